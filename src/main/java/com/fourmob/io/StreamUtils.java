/*
 * Stream helpers shared by the file, asset and zip code: a buffered copy loop, a file-to-file copy
 * built on it, and a close that tolerates nulls for use in finally blocks.
 */
package com.fourmob.io;

import com.fourmob.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
	private static final int bufferSize = 8192;

	/**
	 * The target file is created or overwritten, and the number of bytes copied is returned.
	 */
	public static int copyFile(File f1, File f2) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(f1);
			fos = new FileOutputStream(f2);
			return copy(fis, fos);
		} finally { closeAll(fis, fos); }
	}

	/**
	 * Copies in 8192-byte chunks until end of stream and returns the byte total. Neither stream is
	 * flushed or closed, so the caller keeps ownership of both.
	 */
	public static int copy(InputStream in, OutputStream out) throws IOException {
		int totalCount = 0;
		int readCount = 0;

		byte[] buffer = new byte[bufferSize];

		while (true) {
			readCount = in.read(buffer);
			if (-1 == readCount) {
				break;
			}

			out.write(buffer, 0, readCount);
			totalCount += readCount;
		}

		return totalCount;
	}

	/**
	 * Closes in argument order and skips nulls; a failed close is logged and the remaining ones
	 * are still closed.
	 */
	public static void closeAll(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					Logger.info("error while closing closeables", e);
				}
			}
		}
	}
}
