/*
 * Holds the colours and logo used to style the SDK's screens. The constructor resolves every
 * default from the library's colour and drawable resources through the given Context, so a usable
 * Context is needed at construction. After that, the values are only read back through getters,
 * and the primary colour is the only one a caller can replace.
 */
package com.melrarex.dalenyssdk.param;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melrarex.dalenyssdk.R;

/**
 * Customize the ui behaviour
 */

public class DPUiConfig {
    /**
     * These ints hold resolved colour values returned by ContextCompat.getColor, not resource ids,
     * so they can be applied to views directly.
     */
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
     * Starts true, and no member of this class changes it, so getShowCvvValidation returns true
     * for every instance.
     */
    private boolean showCvvValidation = true;

    /**
     * configuration constructor for UI configuration
     *
     * @param context the application's context
     */
    public DPUiConfig(Context context) {

        this.primaryColor = ContextCompat.getColor(context, R.color.dpcolorPrimaryDark);
        this.separatorColor = ContextCompat.getColor(context, R.color.dp_light_grey);
        this.buttonTextColor = ContextCompat.getColor(context, R.color.dp_white);
        this.hintColor = ContextCompat.getColor(context, R.color.dp_transparent_grey);
        this.textColor = ContextCompat.getColor(context, R.color.dp_dark_grey);
        this.errorColor = ContextCompat.getColor(context, R.color.dp_red_error);
        this.toolbarColor = ContextCompat.getColor(context, R.color.dp_white);
        this.edittextBackgroundColor = ContextCompat.getColor(context, R.color.dp_white);
        this.screenBackgroundColor = ContextCompat.getColor(context, R.color.dp_white);
        this.logo = ContextCompat.getDrawable(context, R.drawable.dp_logo_melrarex);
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
     * Returns the same instance so calls can be chained, e.g. new
     * DPUiConfig(context).setPrimaryColor(color). It replaces the default taken from
     * dpcolorPrimaryDark in the constructor.
     */
    public DPUiConfig setPrimaryColor(int color) {
        this.primaryColor = color;
        return this;
    }
}
