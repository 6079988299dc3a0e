/*
 * One static tint helper that holds no state.
 */
package com.melrarex.dalenyssdk;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Colour helpers for the SDK's views.
 */
public class DPHelperColor {
    /**
     * Tints the drawable with the given colour; a null drawable is left alone.
     */
    public static void setTintColorForDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() keeps the filter off other drawables that share this resource's state;
            // SRC_ATOP keeps the drawable's own alpha.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
