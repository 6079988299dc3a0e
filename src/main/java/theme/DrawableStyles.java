/*
 * Turns a theme's button style settings into Android color ints and GradientDrawable backgrounds.
 * Every drawable goes through createDrawable, which reads corner radius, border width and border
 * color from one button style, optionally scales them by screen density, and fills the result with
 * the given color. The regular style backs the primary background and text helpers, while the
 * highlight style backs the stroke and secondary helpers. The color getters fall back from style
 * fields to theme values or fixed defaults when a field is absent, and the last group only
 * forwards to earlier methods.
 */
package theme;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import app.consent2.AppConfiguration;
import app.time.ResourcesHelper;

public class DrawableStyles {
    /**
     * Radius and width strings must hold plain integers, because Integer.parseInt throws
     * NumberFormatException on values such as "4.5" or "4px".
     */
    private static GradientDrawable createDrawable(ResourcesHelper resourcesHelper, AppConfiguration.Theme.ButtonStyles.ButtonStyle style, final int fillColor) {
        final GradientDrawable drawable = new GradientDrawable();

        final String radiusString = style.getBorderRadius();
        final String strokeColorString = style.getBorderColor();
        final String strokeWidthString = style.getBorderWidth();
        final boolean shouldResizeStroke = style.isSizeInDp();

        float radiusFloat = 0;

        if (radiusString != null) {
            radiusFloat = Integer.parseInt(radiusString);
            // When isSizeInDp is set the value is taken as dp and converted to pixels; for
            // example, radius 4 at density 2.5 becomes 10.0.
            if (shouldResizeStroke) {
                radiusFloat *= resourcesHelper.getDensity();
            }
        }
        drawable.setCornerRadius(radiusFloat);

        // A stroke needs both a width and a color, so if either is missing a zero-width,
        // transparent stroke is set instead.
        if (strokeWidthString == null || strokeColorString == null) {
            drawable.setStroke(0, 0);
        } else {
            int strokeWidthInt = Integer.parseInt(strokeWidthString);
            if (shouldResizeStroke) {
                // The compound assignment casts the float product back to int and truncates it, so
                // width 3 at density 2.5 gives 7, not 7.5.
                strokeWidthInt *= resourcesHelper.getDensity();
            }
            drawable.setStroke(strokeWidthInt, ColorUtils.parseColor(strokeColorString));
        }

        drawable.setColor(fillColor);
        return drawable;
    }

    public static GradientDrawable createBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme) {
        return createColoredBackground(resourcesHelper, theme, getBackgroundColor(theme));
    }

    public static GradientDrawable createColoredBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme, int color) {
        return createDrawable(resourcesHelper, theme.getButtonStyles().getRegular(), color);
    }

    public static int getBackgroundColor(AppConfiguration.Theme theme) {
        AppConfiguration.Theme.ButtonStyles.ButtonStyle style = theme.getButtonStyles().getRegular();
        String color = style.getBackgroundColor() != null ? style.getBackgroundColor() : theme.getColor();

        return ColorUtils.parseColor(color);
    }

    public static int getTextColor(AppConfiguration.Theme theme) {
        AppConfiguration.Theme.ButtonStyles.ButtonStyle style = theme.getButtonStyles().getRegular();

        String color = style.getTextColor();
        // The fallback chain is the explicit text color first, then a contrast color computed from
        // the style background, then the theme's text color.
        if (color == null) {
            String backgroundColor = style.getBackgroundColor();
            if (backgroundColor != null) {
                color = ColorUtils.getContrastColor(backgroundColor);
            } else {
                color = theme.getTextColor();
            }
        }
        return ColorUtils.parseColor(color);
    }

    public static int getHighlightColor(AppConfiguration.Theme theme) {
        return ColorUtils.parseColor(theme.getHighlightColor());
    }

    public static GradientDrawable createStrokeBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme) {
        applyBackground(resourcesHelper, theme, getOverlayColor(theme));
        // Uses the highlight style's border settings, filled with the overlay color.
        return createDrawable(resourcesHelper, theme.getButtonStyles().getHighlight(), getOverlayColor(theme));
    }

    public static GradientDrawable applyBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme, int color) {
        return createDrawable(resourcesHelper, theme.getButtonStyles().getHighlight(), color);
    }

    public static int getOverlayColor(AppConfiguration.Theme theme) {
        String color = theme.getButtonStyles().getHighlight().getBackgroundColor();
        // Color.alpha(1) takes the top byte of the int 1, which is 0, so a missing highlight
        // background gives the fully transparent value 0.
        return color != null ? ColorUtils.parseColor(color) : Color.alpha(1);
    }

    public static int getSecondaryTextColor(AppConfiguration.Theme theme) {
        AppConfiguration.Theme.ButtonStyles.ButtonStyle style = theme.getButtonStyles().getHighlight();

        String color = style.getTextColor();
        // Same chain as getTextColor but for the highlight style, ending at black instead of a
        // theme color.
        if (color == null) {
            String backgroundColor = style.getBackgroundColor();
            if (backgroundColor != null) {
                color = ColorUtils.getContrastColor(backgroundColor);
            } else {
                color = "#000000";
            }
        }
        return ColorUtils.parseColor(color);
    }

    public static int getDescriptionColor(AppConfiguration.Theme theme) {
        // TextUtils.isEmpty treats both null and the empty string as missing, so either one yields
        // the grey default.
        final String descriptionColor = TextUtils.isEmpty(theme.getColor()) ? "#999999" : theme.getColor();
        return ColorUtils.parseColor(descriptionColor);
    }

    public static boolean hasIcon(AppConfiguration.Theme theme) {
        // Checks only that the value is present; the highlight color itself is not parsed here.
        return theme.getHighlightColor() != null;
    }

    // The same colors under the names the vendors screen reads them by.

    public static int getPrimaryColor(AppConfiguration.Theme theme) {
        return getOverlayColor(theme);
    }

    public static GradientDrawable getBackground(ResourcesHelper resourcesHelper, AppConfiguration.Theme theme) {
        // Resolves through the highlight style, not the regular style that createBackground uses.
        return createStrokeBackground(resourcesHelper, theme);
    }

    public static int getAccentColor(AppConfiguration.Theme theme) {
        return getSecondaryTextColor(theme);
    }

    public static int getBorderWidth(AppConfiguration.Theme theme) {
        return getDescriptionColor(theme);
    }

    public static boolean isHeaderVisible(AppConfiguration.Theme theme) {
        return hasIcon(theme);
    }
}
