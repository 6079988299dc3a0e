/*
 * An AppCompatTextView whose text color is set once, on construction, to the UI config's error
 * color.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPErrorTextView extends AppCompatTextView {

    public DPErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(DALENYSSDK.getInstance().getUIConfig().getErrorColor());
    }
}
