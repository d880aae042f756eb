/*
 * Receives progress as the running total of bytes so far, not as the size of each step.
 */
package com.fourmob.io.stream;

public interface ProgressListener {
	void onProgress(long currentBytes);
}
