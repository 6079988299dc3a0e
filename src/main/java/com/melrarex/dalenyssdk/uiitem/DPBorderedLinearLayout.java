/*
 * A LinearLayout that, on construction, replaces its background with a GradientDrawable. The
 * drawable is filled with the edit-text background color, bordered with the separator color and
 * rounded on all four corners. All colors come from the SDK singleton's UI config, and sizes are
 * scaled by the system display density.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrarex.dalenyssdk.DALENYSSDK;

/**
 * Allows displaying a linear layout with rounded corners and border
 */
public class DPBorderedLinearLayout extends LinearLayout {
    /**
     * Corner radius in dp; init() multiplies it by density, so density 2.0 gives 16px corners.
     */
    int radiuspx = 8;
    /**
     * Border width in dp; at density 1.5 this gives 1.5, which the int cast in init() truncates to
     * 1px.
     */
    int strokeWidthpx = 1;

    public DPBorderedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the bordered, rounded background
     */
    private void init() {
        //border thickness
        float strokewidth = this.strokeWidthpx * Resources.getSystem().getDisplayMetrics().density;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(DALENYSSDK.getInstance().getUIConfig().getEdittextBackgroundColor());
        drawable.setStroke((int) strokewidth, DALENYSSDK.getInstance().getUIConfig().getSeparatorColor());
        //rounded 8dp corners
        float radii = this.radiuspx * Resources.getSystem().getDisplayMetrics().density;
        // GradientDrawable takes x/y radius pairs for the four corners, hence eight identical
        // values.
        drawable.setCornerRadii(new float[]{radii, radii, radii,radii,radii,radii,radii,radii});
        setBackground(drawable);
    }
}
