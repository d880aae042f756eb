/*
 * Exercises the file, directory, stream and zip helpers on real files in a temporary folder,
 * running under Robolectric for the Android context and the external storage state. In the first
 * progress test one listener list is shared by the writing and the reading stream, so the expected
 * list holds both streams' totals in call order. The zip tests build archives either with
 * ZipCompressor or directly with ZipOutputStream, then walk them with ZipExtractor's hasNext and
 * extractNextEntry.
 */
package com.fourmob.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import com.fourmob.files.AppDirectories;
import com.fourmob.files.FileUtils;
import com.fourmob.io.stream.CancelledException;
import com.fourmob.io.stream.ProgressFileInputStream;
import com.fourmob.io.stream.ProgressFileOutputStream;
import com.fourmob.io.stream.ProgressListener;
import com.fourmob.io.zip.ZipCompressor;
import com.fourmob.io.zip.ZipExtractor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesAndStreamsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes the text as UTF-8 and returns the same file, so a call can sit inside a declaration.
	 */
	private File write(File file, String content) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void copiesReadsSizesAndDeletesFiles() throws IOException {
		// The folder holds 5 bytes in a.txt and 3 in sub/b.JPG, so getSize must recurse to reach
		// 8. The upper-case extension still maps to image/jpeg.
		File dir = tmp.newFolder("dir");
		File a = write(new File(dir, "a.txt"), "hello");
		new File(dir, "sub").mkdir();
		write(new File(dir, "sub/b.JPG"), "abc");

		File copy = new File(tmp.getRoot(), "copy.txt");
		FileUtils.copyFile(a, copy);
		assertEquals("hello", new String(FileUtils.readBytes(copy), "UTF-8"));
		// A missing file reads as null rather than throwing.
		assertNull(FileUtils.readBytes(new File(dir, "missing")));
		assertEquals(8, FileUtils.getSize(dir));
		assertEquals("image/jpeg", FileUtils.getMimeType(new File(dir, "sub/b.JPG")));
		assertEquals(copy, FileUtils.fileFromUri(FileUtils.getUriString(copy)));

		// clearDirectory empties the folder but keeps it, whereas deleteRecursively removes the
		// folder itself.
		FileUtils.clearDirectory(dir);
		assertTrue(dir.exists());
		assertEquals(0, dir.list().length);
		FileUtils.deleteRecursively(dir);
		assertFalse(dir.exists());
	}

	@Test
	public void appDirectoriesNeedWritableExternalStorage() {
		// Without mounted external storage there is no app folder and the result is null. Once
		// storage is mounted, the folder is created under Android/data/ followed by the package
		// name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(AppDirectories.getAppDir(context));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = AppDirectories.getAppDir(context);
		assertTrue(dir.isDirectory());
		assertTrue(dir.getPath().endsWith("/Android/data/com.fourmob.geotasks"));
		assertEquals(new File(dir, "img"), AppDirectories.getImageDir(context));
		assertTrue(AppDirectories.getTempFile(context, null).getName().startsWith("temp_"));
	}

	@Test
	public void streamUtilsCopiesAndClosesEverything() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 20000 bytes is more than the 8192-byte chunks the copy reads in, so the returned count
		// adds up several reads.
		assertEquals(20000, StreamUtils.copy(new ByteArrayInputStream(new byte[20000]), out));
		assertEquals(20000, out.size());

		File file = write(tmp.newFile(), "data");
		assertEquals(4, StreamUtils.copyFile(file, new File(tmp.getRoot(), "copy")));
		// closeAll is handed a null entry here, and the test only requires that it does not throw.
		StreamUtils.closeAll(null, out);
	}

	@Test
	public void progressStreamsReportRunningTotalsUntilCancelled() throws IOException {
		// Totals run per stream. Writes of 3 and 4 report 3 and 7. Reads of up to 5 from the
		// 7-byte file then report 5, then 7, and 7 again at end of file, where nothing more is
		// read.
		final List<Long> progress = new ArrayList<Long>();
		ProgressListener listener = new ProgressListener() {
			@Override
			public void onProgress(long currentBytes) {
				progress.add(currentBytes);
			}
		};
		File file = tmp.newFile();
		ProgressFileOutputStream out = new ProgressFileOutputStream(file);
		out.setListener(listener);
		out.write(new byte[3], 0, 3);
		out.write(new byte[4], 0, 4);
		// After cancel the next write or read throws CancelledException, so a copy loop stops at
		// its next chunk.
		out.cancel();
		try {
			out.write(new byte[1], 0, 1);
			fail();
		} catch (CancelledException expected) {
		}
		out.close();

		ProgressFileInputStream in = new ProgressFileInputStream(file);
		in.setListener(listener);
		in.read(new byte[5], 0, 5);
		in.read(new byte[5], 0, 5);
		in.read(new byte[5], 0, 5);
		assertEquals(java.util.Arrays.asList(3L, 7L, 5L, 7L, 7L), progress);
		in.cancel();
		try {
			in.read(new byte[1], 0, 1);
			fail();
		} catch (CancelledException expected) {
		}
		in.close();
	}

	@Test
	public void progressStreamsReportAndCancelThroughStreamUtilsCopy() throws IOException {
		final List<Long> progress = new ArrayList<Long>();
		File file = tmp.newFile();
		ProgressFileOutputStream out = new ProgressFileOutputStream(file);
		out.setListener(new ProgressListener() {
			@Override
			public void onProgress(long currentBytes) {
				progress.add(currentBytes);
			}
		});
		// A single write of 20000 bytes reports once, with 20000. The reading listener cancels on
		// its first report, so the copy's first 8192-byte read is the only one reported and the
		// second read throws.
		out.write(new byte[20000]);
		out.close();

		final ProgressFileInputStream in = new ProgressFileInputStream(file);
		in.setListener(new ProgressListener() {
			@Override
			public void onProgress(long currentBytes) {
				progress.add(currentBytes);
				in.cancel();
			}
		});
		try {
			StreamUtils.copy(in, new ByteArrayOutputStream());
			fail();
		} catch (CancelledException expected) {
		}
		in.close();
		assertEquals(java.util.Arrays.asList(20000L, 8192L), progress);
	}

	@Test
	public void zipThenExtractGivesBackTheSameFiles() throws IOException {
		File a = write(tmp.newFile("a.txt"), "first");
		File b = write(tmp.newFile("b.txt"), "second");
		File zip = new File(tmp.getRoot(), "out.zip");
		// Entries come back in the order the files were given, each extracted under its plain
		// name.
		new ZipCompressor(new File[] {a, b}, zip).compress();

		File outDir = new File(tmp.getRoot(), "extracted");
		ZipExtractor extractor = new ZipExtractor(new FileInputStream(zip), outDir);
		List<String> contents = new ArrayList<String>();
		while (extractor.hasNext()) {
			File extracted = extractor.extractNextEntry();
			contents.add(extracted.getName() + "=" + new String(FileUtils.readBytes(extracted), "UTF-8"));
		}
		assertEquals(java.util.Arrays.asList("a.txt=first", "b.txt=second"), contents);
		extractor.close();
		// The test expects close to remove the extraction folder along with what was extracted
		// into it.
		assertFalse(outDir.exists());
	}

	@Test
	public void extractorMakesTheFoldersOfItsEntries() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		// The directory entry yields a folder. The nested file entry still extracts, although its
		// parent folder docs/a has no entry of its own.
		zos.putNextEntry(new ZipEntry("docs/"));
		zos.putNextEntry(new ZipEntry("docs/a/b.txt"));
		zos.write('b');
		zos.close();

		File outDir = new File(tmp.getRoot(), "x");
		ZipExtractor extractor = new ZipExtractor(new ByteArrayInputStream(bytes.toByteArray()), outDir);
		assertTrue(extractor.hasNext());
		assertTrue(extractor.extractNextEntry().isDirectory());
		assertTrue(extractor.hasNext());
		assertEquals("b", new String(FileUtils.readBytes(extractor.extractNextEntry()), "UTF-8"));
	}

	@Test
	public void extractorRefusesEntriesOutsideItsFolder() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		// An entry whose name climbs out of the output folder yields null instead of a file, and
		// nothing is written beside the folder.
		zos.putNextEntry(new ZipEntry("../evil.txt"));
		zos.write(1);
		zos.close();

		File outDir = new File(tmp.getRoot(), "x");
		ZipExtractor extractor = new ZipExtractor(new ByteArrayInputStream(bytes.toByteArray()), outDir);
		assertTrue(extractor.hasNext());
		assertNull(extractor.extractNextEntry());
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}
}
