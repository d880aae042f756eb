/*
 * Builds a zip archive from files that can be given up front or added one by one before compress
 * is called. Each file becomes one entry named by its bare file name, with no folder path, and its
 * bytes are copied in through StreamUtils.copy.
 */
package com.fourmob.io.zip;

import com.fourmob.io.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
	private static final int bufferSize = 8192;
	private List<File> files;
	private File outputFile;

	public ZipCompressor(File[] files, File outputFile) {
		this.files = new ArrayList<File>(Arrays.asList(files));
		this.outputFile = outputFile;
	}

	public ZipCompressor(File outputFile) {
		this.files = new ArrayList<File>();
		this.outputFile = outputFile;
	}

	public void addFile(File file) {
		this.files.add(file);
	}

	public void compress() throws IOException {
		ZipOutputStream zos = null;

		try {
			// Closing the zip stream in the outer finally block writes the archive's directory;
			// the output file is created or overwritten.
			zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));

			for (File file : files) {
				BufferedInputStream bis = null;

				try {
					bis = new BufferedInputStream(new FileInputStream(file), bufferSize);

					// Entries use only the file name, so two files with the same name in different
					// folders produce a duplicate entry name, which ZipOutputStream rejects with
					// an exception. putNextEntry also ends the previous entry.
					zos.putNextEntry(new ZipEntry(file.getName()));
					StreamUtils.copy(bis, zos);
				} finally { StreamUtils.closeAll(bis); }
			}
		} finally { StreamUtils.closeAll(zos); }
	}
}
