/*
 * Unpacks a zip stream entry by entry into an output folder, working as an iterator: hasNext moves
 * to the next entry and next writes that entry out. The calls must alternate. Each hasNext reads
 * past the current entry, so calling it twice skips one, and next without a preceding true hasNext
 * has no current entry. Errors are logged rather than thrown: a failed entry read ends the
 * iteration, and a failed extraction returns null. close deletes the whole output folder, so
 * extracted files must be used or moved before then.
 */
package com.fourmob.io.zip;

import com.fourmob.files.FileUtils;
import com.fourmob.io.StreamUtils;
import com.fourmob.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor implements Iterator {
	private static final int bufferSize = 8192;
	/**
	 * One buffer and one stream serve every entry, so an instance must not extract from several
	 * threads at once.
	 */
	private byte[] buffer = new byte[bufferSize];

	private ZipInputStream zipStream;
	private File outputDir;
	private ZipEntry currentEntry;

	public ZipExtractor(InputStream is, File outputDir) {
		this.zipStream = new ZipInputStream(new BufferedInputStream(is));
		this.outputDir = outputDir;

		outputDir.mkdirs();
	}

	@Override
	public boolean hasNext() {
		boolean hasNext = false;

		try {
			// On an IOException the field keeps its previous entry and the false result ends
			// iteration.
			currentEntry = zipStream.getNextEntry();
			if (null != currentEntry) {
				hasNext = true;
			}
		} catch (IOException e) {
			Logger.error(this, "error while getting next entry", e);
		}

		return hasNext;
	}

	public File extractNextEntry() {
		FileOutputStream fos = null;

		try {
			String filename = currentEntry.getName();
			File outputFile = new File(outputDir, filename);
			// reject entries that would be written outside the output directory
			if (!outputFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
				throw new IOException("zip entry outside of output directory: " + filename);
			}
			// A folder entry is made as a folder, and a file's folders are made before it.
			if (currentEntry.isDirectory()) {
				outputFile.mkdirs();
				return outputFile;
			}
			outputFile.getParentFile().mkdirs();
			fos = new FileOutputStream(outputFile);

			int len = 0;
			// Reads only to the end of the current entry, because ZipInputStream returns -1 at
			// each entry boundary.
			while ((len = zipStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			return outputFile;
		} catch (IOException e) {
			Logger.error(this, "error while writing zip entry to file", e);
		} finally {
			try {
				// Closing the entry in finally positions the stream for the next hasNext, even
				// when writing failed.
				zipStream.closeEntry();
			} catch (IOException e) {
				Logger.error(this, "error while closing zip entry", e);
			}
			StreamUtils.closeAll(fos);
		}

		return null;
	}

	public void close() {
		// Deletes everything extracted so far, then closes the zip stream, which also closes the
		// stream passed to the constructor.
		FileUtils.deleteRecursively(outputDir);

		try {
			zipStream.close();
		} catch (IOException e) {
			Logger.error(this, "error while closing zip", e);
		}
	}

	@Override
	public Object next() {
		// Returns the extracted file, the created folder for a folder entry, or null on failure.
		return extractNextEntry();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
