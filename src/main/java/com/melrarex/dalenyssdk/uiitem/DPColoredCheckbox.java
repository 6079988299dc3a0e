package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.melrarex.dalenyssdk.DALENYSSDK;

/**
 * To change the colors of a Checkbox and manage its different states,
 * we often have to create a file in the values folder with specific colors.
 * Instead, we can directly change the colors of the components in the java code.
 */
public class DPColoredCheckbox extends AppCompatCheckBox {

    public DPColoredCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Applies the configured colors
     */
    private void init() {
        // Checked and unchecked both map to the primary color, so the box tint stays the same in
        // either state.
        setBackgroundColors();
        setTextColor(DALENYSSDK.getInstance().getUIConfig().getTextColor());
    }

    /**
     * Allows you to change the colors of the Chekcbox in each of its states
     */
    private void setBackgroundColors() {
        // States and colors are matched by index, so both arrays must stay the same length and
        // order.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] {-android.R.attr.state_checked }, // not checked
        };
        int[] colors = new int[] {
                DALENYSSDK.getInstance().getUIConfig().getPrimaryColor(),
                DALENYSSDK.getInstance().getUIConfig().getPrimaryColor()
        };
        CompoundButtonCompat.setButtonTintList(this, new ColorStateList(states, colors));
    }
}
