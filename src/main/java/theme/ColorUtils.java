/*
 * Static color helpers over android.graphics.Color. parseColor throws IllegalArgumentException for
 * a string Color cannot read.
 */
package theme;

import android.graphics.Color;

/**
 * Colors of the consent screens' theme, given as strings such as "#05687b".
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** {@link #parseColor} under the name the consent screens call it by. */
    public static int b(String color) {
        return parseColor(color);
    }

    /** Black or white ("#000000" or "#ffffff"), whichever reads better on the given background color. */
    public static String getContrastColor(String backgroundColor) {
        int color = parseColor(backgroundColor);
        // Weighted brightness from 0 to 1. For "#05687b" it is (0.299×5 + 0.587×104 +
        // 0.114×123)/255 ≈ 0.30, so white is returned.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? "#000000" : "#ffffff";
    }
}
