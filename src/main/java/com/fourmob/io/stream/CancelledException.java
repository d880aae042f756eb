/*
 * Unchecked exception thrown by the progress streams once they are cancelled. Because it is a
 * RuntimeException, it passes through read and write calls without changing their declared
 * IOException signatures.
 */
package com.fourmob.io.stream;

public class CancelledException extends RuntimeException {
	private static final long serialVersionUID = 2692826465905242073L;

	public CancelledException() {
	}

	public CancelledException(String detailMessage) {
		super(detailMessage);
	}

	public CancelledException(Throwable throwable) {
		super(throwable);
	}

	public CancelledException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
