/*
 * An AppCompatImageView that tints its image by applying a color filter of the UI config's primary
 * color once, on construction.
 */
package com.melrarex.dalenyssdk.uiitem;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrarex.dalenyssdk.DALENYSSDK;

public class DPTintedImageView extends AppCompatImageView {
    public DPTintedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorFilter(DALENYSSDK.getInstance().getUIConfig().getPrimaryColor());
    }
}
