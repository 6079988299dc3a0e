/*
 * Groups drawable and colour resource ids as int constants under short names; the class cannot be
 * instantiated.
 */
package resources;

import com.mbdiffusion.truckscorner.R;

/**
 * Colours and the drawables that colour form rows and components: the field backgrounds for the
 * normal and the error state, check icons, placeholders and button backgrounds.
 */
public final class ColorResources {
  /**
   * normal and fieldBackground hold the same drawable, as do error, fieldErrorBackground and
   * inputBackgroundWarning. Changing one name's value leaves its twins on the old drawable.
   */
  public static final int normal = R.drawable.edit_text_background_enabled;
  public static final int error = R.drawable.bg_input_warning;
  public static final int fieldBackground = R.drawable.edit_text_background_enabled;
  public static final int fieldErrorBackground = R.drawable.bg_input_warning;
  public static final int inputBackground = R.drawable.bg_input;
  public static final int inputBackgroundWarning = R.drawable.bg_input_warning;
  public static final int checkboxChecked = R.drawable.checkbox_checked;
  public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;
  public static final int checkedIcon = R.drawable.ic_option_selected;
  public static final int uncheckedIcon = R.drawable.ic_option_desselected;
  public static final int highlightedIcon = R.drawable.ic_checkbox_selected;
  public static final int placeholder = R.drawable.secondary_placeholder;
  public static final int radioButtonDrawable = R.drawable.ui_radio_button;
  public static final int outlinedBackground = R.drawable.button_white;
  public static final int outlinedPressedBackground = R.drawable.button_white_clicked;
  /**
   * Only these last two are colour ids; every constant above is a drawable id, so each must go to
   * the matching resource lookup.
   */
  public static final int mbdBase = R.color.mbd_base;
  /**
   * This is a different colour resource from listing.model.ColorResources.white, while mbdBase is
   * the same in both classes.
   */
  public static final int white = R.color.dp_white;

  private ColorResources() {
  }
}
