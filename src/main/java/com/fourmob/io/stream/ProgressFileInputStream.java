/*
 * A file input stream that reports the running total of bytes read to a listener after each array
 * read, and that can be stopped from another thread. cancel sets a volatile flag that the next
 * read checks, and that read throws CancelledException instead of reading. A do-nothing listener
 * is used until one is set.
 */
package com.fourmob.io.stream;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ProgressFileInputStream extends FileInputStream {
	private static final ProgressListener NO_OP_LISTENER = new ProgressListener() {
		@Override
		public void onProgress(final long currentBytes) {
			// do nothing
		}
	};
	private volatile boolean cancelled;
	private long bytesRead = 0;
	private ProgressListener listener = NO_OP_LISTENER;

	public ProgressFileInputStream(final File file)
			throws FileNotFoundException {
		super(file);
	}

	public ProgressFileInputStream(final FileDescriptor fd) {
		super(fd);
	}

	public ProgressFileInputStream(final String path)
			throws FileNotFoundException {
		super(path);
	}

	/**
	 * The listener must not be null, because read calls it without a check.
	 */
	public void setListener(final ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public int read(final byte[] b) throws IOException {
		// Routed through the three-argument read so cancellation and counting also apply to
		// whole-array reads.
		return read(b, 0, b.length);
	}

	@Override
	public int read(final byte[] b, final int offset, final int length)
			throws IOException {
		if (cancelled) {
			throw new CancelledException();
		}
		final int read = super.read(b, offset, length);
		// End of stream returns -1, which is kept out of the total; the listener is still called,
		// with the unchanged total.
		if (read > 0) {
			bytesRead += read;
		}
		listener.onProgress(bytesRead);
		return read;
	}

	public void cancel() {
		cancelled = true;
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

}
