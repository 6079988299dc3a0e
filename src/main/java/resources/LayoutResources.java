/*
 * Maps short names to layout resource ids as constants. The private constructor blocks instances,
 * and nothing here inflates a layout.
 */
package resources;

import com.mbdiffusion.truckscorner.R;

/** Layouts of the shared form and row views, under the names their bindings use. */
public final class LayoutResources {
  public static final int buttonCard = R.layout.button_card;
  /**
   * Names mix camelCase and snake_case. Each snake_case name repeats its layout name exactly,
   * while a camelCase name may point at a layout named differently.
   */
  public static final int double_edit_info = R.layout.double_edit_info;
  public static final int dualSection = R.layout.dual_section;
  public static final int edit_image_info = R.layout.edit_image_info;
  public static final int edit_info = R.layout.edit_info;
  public static final int edit_text_info = R.layout.edit_text_info;
  public static final int iconTitleItem = R.layout.icon_title_item;
  public static final int imageCaption = R.layout.image_caption;
  public static final int imageText = R.layout.image_text;
  public static final int imageTwoText = R.layout.image_two_text;
  public static final int infoHelperCard = R.layout.info_helper_card;
  public static final int infoHelperRow = R.layout.info_helper_row;
  public static final int info_button = R.layout.info_button;
  public static final int info_image = R.layout.info_image;
  public static final int inputField = R.layout.input_field;
  public static final int inputForm = R.layout.input_form;
  /**
   * singleText and single_text point at different layouts, view_single_text and single_text, and
   * the same goes for twoText and two_text. The spelling decides which layout is used.
   */
  public static final int singleText = R.layout.view_single_text;
  public static final int single_text = R.layout.single_text;
  public static final int textOnly = R.layout.text_only;
  public static final int twoText = R.layout.view_two_text;
  public static final int two_text = R.layout.two_text;
  public static final int view_text = R.layout.view_text;

  private LayoutResources() {
  }
}
