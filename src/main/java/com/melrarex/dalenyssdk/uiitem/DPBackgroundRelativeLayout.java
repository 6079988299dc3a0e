/*
 * A RelativeLayout that, once constructed from XML, paints itself with the screen background color
 * read from the SDK singleton's UI config, which is read only at that moment.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPBackgroundRelativeLayout extends RelativeLayout {
    public DPBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Applies the configured screen background color
     */
    private void init(){
        setBackgroundColor(DALENYSSDK.getInstance().getUIConfig().getScreenBackgroundColor());
    }
}
