/*
 * Draws a map pin by stacking three bitmaps: a base, a pin layer tinted with one color and a dot
 * layer tinted with another. The colors come either from two fixed values or from two
 * ColorStateLists looked up for the drawable's state. A color change only sets a dirty flag. The
 * next draw combines the layers into one cached bitmap, which is then scaled into the bounds using
 * the alpha and color filter set on this drawable.
 */
package com.fourmob.geotasks.ui.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import com.fourmob.geotasks.R;

public class PinDrawable extends Drawable {

	private static final int STATE_UNSET = -1;
	private static final int STATE_SINGLE_COLOR = 1;
	private static final int STATE_TWO_COLOR = 2;

	private static final Paint clearPaint = new Paint();
	static {
		// CLEAR erases pixels, so this paint wipes the reused bitmap before each new composition.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private ColorStateList pinColors, dotColors;
	private int pinColor, dotColor;
	private int cachedPinColor, cachedDotColor;
	/**
	 * Starting as unset makes the first call to setColors or setColorStates always apply.
	 */
	private int mode = STATE_UNSET;
	private boolean dirty;

	private Paint tintPaint;
	private Paint bitmapPaint;

	private Bitmap baseBitmap;
	private Bitmap pinBitmap;
	private Bitmap dotBitmap;
	private Bitmap composedBitmap;

	public PinDrawable(Resources res, int pinColor, int dotColor) {
		tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		loadBitmaps(res);
		setColors(pinColor, dotColor);
	}

	public PinDrawable(Resources res, ColorStateList pinColors, ColorStateList dotColors) {
		tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		loadBitmaps(res);
		setColorStates(pinColors, dotColors);
	}

	public PinDrawable(Resources res, int color) {
		this(res, color, color);
	}

	public PinDrawable(Resources res, ColorStateList colors) {
		this(res, colors, colors);
	}

	private void loadBitmaps(Resources res) {
		baseBitmap = BitmapFactory.decodeResource(res, R.drawable.gd_map_pin_base);
		pinBitmap = BitmapFactory.decodeResource(res, R.drawable.gd_map_pin_pin);
		dotBitmap = BitmapFactory.decodeResource(res, R.drawable.gd_map_pin_dot);
	}

	public void setColors(int pin, int dot) {
		// Unchanged colors in the same mode leave the cached bitmap as it is.
		if (mode != STATE_SINGLE_COLOR || cachedPinColor != pin || cachedDotColor != dot) {
			mode = STATE_SINGLE_COLOR;
			pinColor = pin;
			cachedPinColor = pin;
			dotColor = dot;
			cachedDotColor = dot;
			dirty = true;
		}
	}

	public void setColorStates(ColorStateList pin, ColorStateList dot) {
		// The lists are compared by reference, so a new list with equal colors still forces a
		// recompute.
		if (mode != STATE_TWO_COLOR || pinColors != pin || dotColors != dot) {
			mode = STATE_TWO_COLOR;
			pinColors = pin;
			dotColors = dot;
			dirty = true;
			// The colors are taken from the lists for the current state.
			onStateChange(getState());
		}
	}

	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		// -1 is the Drawable value for having no intrinsic size.
		return baseBitmap != null ? baseBitmap.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return baseBitmap != null ? baseBitmap.getHeight() : -1;
	}

	@Override
	protected boolean onStateChange(int[] state) {
		if (mode == STATE_TWO_COLOR) {
			int pin = Color.BLACK;
			int dot = Color.BLACK;
			if (pinColors != null) {
				// A missing list, or a state the list does not match, gives black.
				pin = pinColors.getColorForState(state, Color.BLACK);
			}
			if (dotColors != null) {
				dot = dotColors.getColorForState(state, Color.BLACK);
			}
			if (pinColor != pin || dotColor != dot) {
				pinColor = pin;
				dotColor = dot;
				dirty = true;
				// Returning true tells the framework that the look changed, so it redraws.
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		if (dirty) {
			if (composedBitmap == null) {
				// Created once at the base bitmap's size and reused for later compositions.
				composedBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			}
			final Canvas composedCanvas = new Canvas(composedBitmap);
			composedCanvas.drawRect(0, 0, composedBitmap.getWidth(), composedBitmap.getHeight(), clearPaint);
			composedCanvas.drawBitmap(baseBitmap, 0, 0, null);
			// A LightingColorFilter with black as the multiplier zeroes each RGB channel and then
			// adds the color, so every pin pixel takes pinColor and keeps its own alpha: a pixel
			// of (200, 100, 50) with 0xFF3366 becomes (255, 51, 102).
			tintPaint.setColorFilter(new LightingColorFilter(Color.BLACK, pinColor));
			composedCanvas.drawBitmap(pinBitmap, 0, 0, tintPaint);
			tintPaint.setColorFilter(new LightingColorFilter(Color.BLACK, dotColor));
			composedCanvas.drawBitmap(dotBitmap, 0, 0, tintPaint);
			dirty = false;
		}
		canvas.drawBitmap(composedBitmap, null, getBounds(), bitmapPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		bitmapPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		bitmapPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
