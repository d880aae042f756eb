/*
 * Runs the bitmap helpers on solid-colour bitmaps in native graphics mode, so that pixels are
 * really drawn and read back. The colour tests read single pixels, and the geometric tests check
 * only the resulting sizes. The file tests write a PNG and decode it, or feed a non-image to the
 * resizer.
 */
package com.fourmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every pixel has the same colour, so any one pixel stands for the whole result.
	 */
	private static Bitmap filled(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void colourTransformsChangeEveryPixel() {
		Bitmap gray = BitmapUtils.grayscale(filled(4, 4, Color.RED));
		int pixel = gray.getPixel(1, 1);
		assertEquals(Color.red(pixel), Color.green(pixel));
		assertEquals(Color.green(pixel), Color.blue(pixel));

		Bitmap source = filled(2, 2, Color.rgb(230, 100, 10));
		// Each channel gains 40 and is clamped at 255: 230 becomes 255, 100 becomes 140 and 10
		// becomes 50. The source is recycled afterwards, so callers must not reuse it.
		Bitmap brighter = BitmapUtils.adjustBrightness(source, 40);
		assertEquals(Color.rgb(255, 140, 50), brighter.getPixel(0, 0));
		assertTrue(source.isRecycled());

		Bitmap rounded = BitmapUtils.toRoundedCorners(filled(20, 20, Color.BLUE), 8);
		// With an 8 px radius the corner pixel is cut away to transparent, while the centre keeps
		// its colour.
		assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
		assertEquals(Color.BLUE, rounded.getPixel(10, 10));
	}

	@Test
	public void geometricTransformsGiveTheExpectedSizes() {
		// Height follows the width ratio: 750 × 400 / 1000 = 300.
		Bitmap scaled = BitmapUtils.scaleToWidth(filled(1000, 750, Color.GREEN), 400);
		assertEquals(400, scaled.getWidth());
		assertEquals(300, scaled.getHeight());

		Bitmap rotated = BitmapUtils.rotate(filled(30, 10, Color.GREEN), 90);
		assertEquals(10, rotated.getWidth());
		assertEquals(30, rotated.getHeight());

		// The expected sizes are 25 − 5 wide and 15 − 5 high, so the fourth argument bounds the
		// width and the third the height.
		Bitmap cropped = BitmapUtils.crop(filled(30, 30, Color.GREEN), 5, 5, 15, 25);
		assertEquals(20, cropped.getWidth());
		assertEquals(10, cropped.getHeight());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesACropLargerThanTheSource() {
		// The third argument, 20, runs past the 10-pixel source.
		BitmapUtils.crop(filled(10, 10, Color.GREEN), 0, 0, 20, 5);
	}

	@Test
	public void decodesAWrittenFileDownsampled() throws IOException {
		File file = tmp.newFile("big.png");
		BitmapUtils.writeBitmap(filled(400, 300, Color.YELLOW), file);

		Bitmap sampled = BitmapUtils.decodeSampled(file, 100, 100);
		assertEquals(100, sampled.getWidth());
		assertEquals(75, sampled.getHeight());

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.outWidth = 400;
		bounds.outHeight = 300;
		// For a 400 × 300 source and a 100 × 100 target, the expected 3 is the smaller of the two
		// ratios 400 / 100 and 300 / 100.
		assertEquals(3, BitmapUtils.calculateSampleSize(bounds, 100, 100));
	}

	@Test
	public void resizingAFileThatIsNoImageFailsAndKeepsIt() throws IOException {
		File file = tmp.newFile("notes.png");
		Files.write(file.toPath(), "no image".getBytes("UTF-8"));
		try {
			BitmapUtils.resizeFile(file, 10, 10);
			org.junit.Assert.fail();
		} catch (IllegalArgumentException expected) {
		}
		// The failed resize leaves the file's bytes untouched.
		assertEquals("no image", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}
}
