/*
 * Transforms, decodes and saves Android bitmaps. Transform methods return a new Bitmap:
 * toGrayscale and adjustBrightness also recycle their input, so callers must not use it
 * afterwards, while grayscale, scaleToWidth, rotate, crop and toRoundedCorners leave the input
 * alone. decodeSampled and calculateSampleSize pick a BitmapFactory sample size from the image
 * bounds. resizeFile and rotateFile chain decoding, transforming and writeBitmap to rewrite an
 * image file in place.
 */
package com.fourmob.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fourmob.io.StreamUtils;
import com.fourmob.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Bitmap.compress ignores the quality value for PNG, so the default write is lossless, and
     * JPEG_QUALITY only matters if the format is changed.
     */
    private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    private static final int JPEG_QUALITY = 90;

    public static Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        // A mutable ARGB_8888 copy is needed because a Canvas draws only into a mutable bitmap;
        // the copy is then drawn onto itself through a zero-saturation filter.
        Bitmap result = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas c = new Canvas(result);
        c.drawBitmap(result, 0, 0, paint);

        bmpOriginal.recycle();
        return result;
    }

    /**
     * Adds value to each colour channel pixel by pixel with getPixel and setPixel, clamping to
     * 0..255 and keeping alpha. For example, with value 40 a red of 230 becomes 255, and with
     * value -50 a green of 30 becomes 0. No filter is used, so the cost grows with width times
     * height.
     */
    public static Bitmap adjustBrightness(Bitmap src, int value) {
        int width = src.getWidth();
        int height = src.getHeight();
        // Create a mutable empty bitmap
        Bitmap mBitmap = Bitmap.createBitmap(width, height, src.getConfig());
        // Brightness setup
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(x, y);
                // get alpha value
                int A = Color.alpha(pixel);
                // get red value
                int R = Color.red(pixel);
                // get green value
                int G = Color.green(pixel);
                // get blue value
                int B = Color.blue(pixel);

                // apply change to each Red, Green and Blue value
                R += value;
                if (R > 255) { R = 255; } else if (R < 0) { R = 0;  }
                G += value;
                if (G > 255) { G = 255; } else if (G < 0) { G = 0; }
                B += value;
                if (B > 255) {B = 255;} else if (B < 0) {B = 0;}
                // Applying the new red, green and blue value, also untouched the alpha.
                mBitmap.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        // Clear the original bitmap as we don't need it anymore.
        src.recycle();
        // Return final image
        return mBitmap;
    }

    /**
     * Uses the same zero-saturation filter as toGrayscale, but the original stays valid and is not
     * recycled.
     */
    public static Bitmap grayscale(Bitmap original) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        Bitmap dest = original.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);

        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(dest, 0, 0, paint);

        return dest;
    }

    public static Bitmap scaleToWidth(Bitmap original, int newWidth) {
        int width = original.getWidth();
        int height = original.getHeight();

        // Computes the target height, truncated to whole pixels, and turns it into a y scale
        // factor. For 1000x601 and newWidth 300, 1000/300 is about 3.333 and 601 divided by that
        // is about 180.3, truncated to 180. scaleY is then 180/601, giving a 300x180 result with
        // an x scale of 0.3.
        float scaleY = (float) ((int)((float)height / ((float)original.getWidth() / newWidth)));
        scaleY /= height;

        Matrix matrix = new Matrix();
        matrix.postScale((float)newWidth / width, scaleY);

        return Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
    }

    public static Bitmap decodeSampled(File file, int reqWidth, int reqHeight) {
        String imageUrl = file.getPath();

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);

        // Calculate inSampleSize
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Takes effect only in the second decode; RGB_565 drops alpha and stores two bytes per
        // pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        // The height sets the first rounded ratio; if the width still exceeds reqWidth after that,
        // the rounded width ratio replaces it. For a 4000x1000 image and a request of 800x600, the
        // height gives round(1.67) = 2. The expected width of 2000 is still over 800, so the size
        // becomes round(5.0) = 5. BitmapFactory rounds a sample size down to a power of two, so 5
        // decodes as 4.
        if (height > reqHeight) {
            inSampleSize = Math.round((float)height / reqHeight);
        }

        int expectedWidth = width / inSampleSize;

        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float)width / reqWidth);
        }

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded as an image; resizeFile relies on that.
        return BitmapFactory.decodeFile(imageUrl, options);
    }

    /**
     * Rotates through the matrix, and createBitmap sizes the result to the rotated bounds. At 90
     * or 270 degrees width and height swap, and other angles grow the bitmap to fit.
     */
    public static Bitmap rotate(Bitmap original, int degree) {
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(degree);

        return Bitmap.createBitmap(original, 0, 0, width, height, mtx, true);
    }

    /**
     * Parameters are ordered left, top, bottom, right. The check compares only the requested size
     * with the bitmap size. For example, left 10, top 20, bottom 120, right 210 makes a 200x100
     * ARGB_8888 bitmap, drawn from a source rect of the same size, so nothing is scaled.
     */
    public static Bitmap crop(Bitmap bmp, int left, int top, int bottom, int right) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();

        if (width < (right - left) || height < (bottom - top)) {
            throw new IllegalArgumentException("Destination size larget than source size. Cant crop that way.");
        }

        Bitmap croppedBitmap = Bitmap.createBitmap((right - left), (bottom - top), Bitmap.Config.ARGB_8888);
        Rect destRect = new Rect(0, 0, right - left, bottom - top);
        Rect sourceRect = new Rect(left, top, right, bottom);
        Canvas g = new Canvas(croppedBitmap);
        g.drawBitmap(bmp, sourceRect, destRect, new Paint());

        return croppedBitmap;
    }

    /**
     * pixels is the corner radius. An opaque black rounded rectangle is drawn on a cleared
     * transparent canvas as a mask. The bitmap is then drawn with SRC_IN, so only pixels inside
     * the mask keep their colour. The input bitmap is not recycled.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * options must already hold outWidth and outHeight, typically from an inJustDecodeBounds
     * decode. For a 2000x1500 image and a request of 500x500 the ratios are 4 and 3, so 3 is
     * returned; an image within both limits gets 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image
            // with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Errors are logged and swallowed, so the caller gets no failure signal; the stream is closed
     * in the finally block either way.
     */
    public static void writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat, int quality) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            bitmap.compress(compressFormat, quality, out);
        } catch (Exception e) {
            Logger.error("error while writing bitmap to file", e);
        } finally {
            StreamUtils.closeAll(out);
        }
    }

    public static void writeBitmap(Bitmap bitmap, File file) {
        writeBitmap(bitmap, file, DEFAULT_FORMAT, JPEG_QUALITY);
    }

    /**
     * Overwrites the source file with the downsampled image. A file that is no image is left as it
     * is, and an IllegalArgumentException is thrown.
     */
    public static void resizeFile(File file, int width, int height) {
        // The whole image is decoded into memory before writeBitmap opens the same path, because
        // opening the output stream truncates the file.
        Bitmap resized = decodeSampled(file, width, height);
        if (resized == null) {
            throw new IllegalArgumentException("Not an image: " + file);
        }
        // Writes with the default format, so the file holds PNG data whatever its name or earlier
        // format.
        writeBitmap(resized, file);
        resized.recycle();
    }

    public static void rotateFile(File file, int degrees) {
        // Decodes at full size with no options, unlike resizeFile, then writes the rotated copy
        // back as PNG.
        Bitmap bm = BitmapFactory.decodeFile(file.getPath(), null);
        Bitmap rotated = rotate(bm, degrees);
        writeBitmap(rotated, file);
        rotated.recycle();
    }
}
