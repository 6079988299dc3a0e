// Stand-in for the consent SDK's two-state switch (io.didomi.sdk.switchlibrary, not served by any
// registry): an AppCompat switch whose thumb and track colors are set per state.
package io.didomi.sdk.switchlibrary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class RMSwitch extends SwitchCompat {
    private static final int[][] STATES = {{android.R.attr.state_checked}, {}};

    private long animationDuration = 150;
    private int toggleChecked;
    private int toggleNotChecked;
    private int bkgChecked;
    private int bkgNotChecked;

    public RMSwitch(Context context) {
        super(context);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }

    public void setSwitchToggleCheckedColor(int color) {
        toggleChecked = color;
        setThumbTintList(new ColorStateList(STATES, new int[]{toggleChecked, toggleNotChecked}));
    }

    public void setSwitchToggleNotCheckedColor(int color) {
        toggleNotChecked = color;
        setThumbTintList(new ColorStateList(STATES, new int[]{toggleChecked, toggleNotChecked}));
    }

    public void setSwitchBkgCheckedColor(int color) {
        bkgChecked = color;
        setTrackTintList(new ColorStateList(STATES, new int[]{bkgChecked, bkgNotChecked}));
    }

    public void setSwitchBkgNotCheckedColor(int color) {
        bkgNotChecked = color;
        setTrackTintList(new ColorStateList(STATES, new int[]{bkgChecked, bkgNotChecked}));
    }
}
