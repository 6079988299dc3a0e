package com.melrarex.dalenyssdk.param;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.a_2;

import com.melrarex.dalenyssdk.R;

/**
 * Customize the ui behaviour
 */

public class DPUiConfig {
    private int primaryColor;
    private int separatorColor;
    private int buttonTextColor;
    private int hintColor;
    private int textColor;
    private int errorColor;
    private int toolbarColor;
    private int edittextBackgroundColor;
    private int screenBackgroundColor;
    private Drawable logo;
    /**
     * This flag has no setter, so it is always true.
     */
    private boolean showCvvValidation = true;

    /**
     * configuration constructor for UI configuration
     *
     * @param context the application's context
     */
    public DPUiConfig(Context context) {

        this.primaryColor = a_2.d(context, R.color.dpcolorPrimaryDark);
        this.separatorColor = a_2.d(context, R.color.dp_light_grey);
        this.buttonTextColor = a_2.d(context, R.color.dp_white);
        this.hintColor = a_2.d(context, R.color.dp_transparent_grey);
        this.textColor = a_2.d(context, R.color.dp_dark_grey);
        this.errorColor = a_2.d(context, R.color.dp_red_error);
        this.toolbarColor = a_2.d(context, R.color.dp_white);
        this.edittextBackgroundColor = a_2.d(context, R.color.dp_white);
        this.screenBackgroundColor = a_2.d(context, R.color.dp_white);
        this.logo = a_2.f(context, R.drawable.dp_logo_melrarex);
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getEdittextBackgroundColor() {
        return edittextBackgroundColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public Drawable getLogo() {
        return logo;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getScreenBackgroundColor() {
        return screenBackgroundColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public boolean getShowCvvValidation() {
        return showCvvValidation;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * Returns this so calls can be chained onto the constructor.
     */
    public DPUiConfig setPrimaryColor(int color) {
        this.primaryColor = color;
        return this;
    }
}
