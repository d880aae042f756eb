/*
 * Output counterpart of the progress input stream. Each array write adds its byte count to a
 * running total, reports that total to the listener, and throws CancelledException once cancel has
 * been called.
 */
package com.fourmob.io.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProgressFileOutputStream extends FileOutputStream {
	private static final ProgressListener NO_OP_LISTENER = new ProgressListener() {
		@Override
		public void onProgress(final long currentBytes) {
			// do nothing
		}
	};
	private volatile boolean cancelled;
	private long bytesWritten = 0;
	private ProgressListener listener = NO_OP_LISTENER;

	public ProgressFileOutputStream(final File file)
			throws FileNotFoundException {
		super(file);
	}

	public void setListener(final ProgressListener listener) {
		this.listener = listener;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void write(final byte[] buffer) throws IOException {
		// Goes through the three-argument write so whole-array writes are counted and checked for
		// cancellation.
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(final byte[] buffer, final int byteOffset, final int byteCount)
			throws IOException {
		if (cancelled) {
			throw new CancelledException();
		}
		super.write(buffer, byteOffset, byteCount);
		// The count is added only after the underlying write returns, so a failed write is neither
		// counted nor reported.
		bytesWritten += byteCount;
		listener.onProgress(bytesWritten);
	}

}
