/*
 * Generic one-method interface for handing a result of type E back to a caller.
 */
package com.fourmob.android;

public interface Callback<E> {
	void onResult(E result);
}
