/*
 * Answers layout and geometry questions: device class and orientation read from boolean resources,
 * hit tests in screen coordinates, touch-area expansion, and conversions between pixels and dp
 * based on display density.
 */
package com.fourmob.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import com.fourmob.geotasks.R;

public class ViewUtils {

    private static boolean getResourceBoolean(Context context, int resource) {
        return context.getResources().getBoolean(resource);
    }

    /**
     * Tablet and landscape are just the negations of isPhone and isPortrait, so the two boolean
     * resources decide all four answers.
     */
    public static boolean isTablet(Context context) {
        return !isPhone(context);
    }

    public static boolean isPhone(Context context) {
        return getResourceBoolean(context, R.bool.isPhone);
    }

    public static boolean isLandscape(Context context) {
        return !isPortrait(context);
    }

    public static boolean isPortrait(Context context) {
        return getResourceBoolean(context, R.bool.isPortrait);
    }

    public static void expandTouchArea(final Context context, final View parentView, final View touchArea, int borderTouchSize) {
        // borderTouchSize is divided by the density factor before use; at 320 dpi the factor is
        // 2.0, so 20 becomes 10 pixels on each side.
        final int expandBy = (int)pxToDp(context, borderTouchSize);

        // Posted to the parent's message queue so the hit rect is read later, once the view has
        // normally been laid out. A parent holds one TouchDelegate, so a second call on the same
        // parent replaces the first.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();

                touchArea.getHitRect(bounds);

                bounds.right += expandBy;
                bounds.bottom += expandBy;
                bounds.left -= expandBy;
                bounds.top -= expandBy;

                parentView.setTouchDelegate(new TouchDelegate(bounds, touchArea));
            }
        });
    }

    /**
     * x and y are screen coordinates, compared with the view's on-screen position, and edges count
     * as inside: with the view at x 100 and 50 wide, x = 150 is still a hit. A null view returns
     * false.
     */
    public static boolean isPointInView(int x, int y, View view) {
        boolean result = false;

        if (view != null) {
            int[] l = new int[2];

            view.getLocationOnScreen(l);

            if (x >= l[0] && y >= l[1] && x <= (l[0] + view.getWidth()) && y <= (l[1] + view.getHeight())) {
                result = true;
            }
        }

        return result;
    }

    public static float pxToDp(Context context, int pixels) {
        Resources r = context.getResources();
        // densityDpi divided by the baseline DENSITY_DEFAULT gives the scale; at 480 dpi it is
        // 3.0, so 30 pixels give 10 dp.
        return pixels / (r.getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, the inverse of
        // pxToDp.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
