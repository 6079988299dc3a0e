/*
 * An AppCompatButton that styles itself on construction, with no XML color resources needed. First
 * it installs a rounded-rectangle shape as its background. Then it sets a pressed-state tint on
 * that background and matching text colors. The two color lists are mirrored: unpressed shows
 * primary-color background with button-text-color text, and pressed swaps them. All colors come
 * from the SDK singleton's UI config.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPColoredButton extends AppCompatButton {
    /**
     * Corner radius in dp, scaled by system density in setRadius(); density 3.0 gives 24px.
     */
    int radiuspx = 8;

    public DPColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Applies the rounded shape and the configured colors
     */
    private void init(){
        // setRadius() runs first so the tint list set next colors the new shape background.
        this.setRadius();
        this.setBackgroundColors();
        this.setTextColors();
    }

    private void setBackgroundColors(){
        // ColorStateList picks the first matching entry; the second entry matches any non-pressed
        // state, so every state resolves to one of the two colors.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] {-android.R.attr.state_pressed }, // not pressed
        };
        int[] colors = new int[] {
                DALENYSSDK.getInstance().getUIConfig().getButtonTextColor(),
                DALENYSSDK.getInstance().getUIConfig().getPrimaryColor()
        };
        ViewCompat.setBackgroundTintList(this, new ColorStateList(states, colors));
    }

    private void setRadius(){
        //rounded 8dp corners
        float radii = this.radiuspx * Resources.getSystem().getDisplayMetrics().density;
        // Null inset and inner radii give a solid rounded rectangle with no hole.
        RoundRectShape rr = new RoundRectShape(new float[]{radii, radii, radii,radii,radii,radii,radii,radii}, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        setBackgroundDrawable(sd);
    }

    private void setTextColors(){
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] {-android.R.attr.state_pressed }, // not pressed
        };
        // Reverse of the background colors so the text stays readable against the pressed
        // background.
        int[] colors = new int[] {
                DALENYSSDK.getInstance().getUIConfig().getPrimaryColor(),
                DALENYSSDK.getInstance().getUIConfig().getButtonTextColor()
        };
        this.setTextColor(new ColorStateList(states, colors));
    }


}
