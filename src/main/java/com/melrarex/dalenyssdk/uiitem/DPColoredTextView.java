/*
 * An AppCompatTextView whose text color is set once, on construction, to the UI config's primary
 * color.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPColoredTextView extends AppCompatTextView {

    public DPColoredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setTextColor(DALENYSSDK.getInstance().getUIConfig().getPrimaryColor());
    }
}
