package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.melrarex.dalenyssdk.DALENYSSDK;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * To change the colors of a FloatingActionButton and manage its different states,
 * we often have to create a file in the values folder with specific colors.
 * Instead, we can directly change the colors of the components in the java code.
 */
public class DPColoredFloatingActionButton extends FloatingActionButton {
    public DPColoredFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Applies the configured colors
     */
    private void init() {
        setBackgroundColors();
        // Tints the icon with the button text color, which is also the pressed background, so the
        // icon blends in while pressed.
        setColorFilter(DALENYSSDK.getInstance().getUIConfig().getButtonTextColor());
    }

    /**
     * Allows you to change the colors of the FloatingActionButton in each of its states
     */
    private void setBackgroundColors() {
        // The pressed state is listed first because a ColorStateList uses the first matching state
        // set.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed}, // pressed
                new int[] {-android.R.attr.state_pressed }, // not pressed
        };
        int[] colors = new int[] {
                DALENYSSDK.getInstance().getUIConfig().getButtonTextColor(),
                DALENYSSDK.getInstance().getUIConfig().getPrimaryColor()
        };
        setBackgroundTintList(new ColorStateList(states, colors));
    }
}
