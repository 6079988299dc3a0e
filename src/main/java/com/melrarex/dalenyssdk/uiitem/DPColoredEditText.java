/*
 * An AppCompatEditText that, on construction, builds a rounded, bordered GradientDrawable
 * background. It also sets its hint and text colors. Fill, border, hint and text colors all come
 * from the SDK singleton's UI config. Sizes are dp values scaled by the system display density.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPColoredEditText extends AppCompatEditText {
    /**
     * Corner radius in dp, turned into pixels in init().
     */
    int radiuspx = 8;
    /**
     * Border width in dp; the int cast in init() truncates fractional pixel widths.
     */
    int strokeWidthpx = 1;

    public DPColoredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the bordered, rounded background and applies the configured colors
     */
    private void init(){
        //border thickness
        float strokeWidth = this.strokeWidthpx * Resources.getSystem().getDisplayMetrics().density;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(DALENYSSDK.getInstance().getUIConfig().getEdittextBackgroundColor());
        // The stroke is drawn inside the drawable's bounds using the separator color.
        drawable.setStroke((int) strokeWidth, DALENYSSDK.getInstance().getUIConfig().getSeparatorColor());
        //border radius
        float radii = this.radiuspx * Resources.getSystem().getDisplayMetrics().density;
        drawable.setCornerRadii(new float[]{radii, radii, radii,radii,radii,radii,radii,radii});

        setBackgroundDrawable(drawable);
        setHintTextColor(DALENYSSDK.getInstance().getUIConfig().getHintColor());
        setTextColor(DALENYSSDK.getInstance().getUIConfig().getTextColor());
    }
}
