/*
 * Mixes resource ids with one plain number: defaultSize is a size, and every other constant is a
 * colour resource id.
 */
package resources;

import com.mbdiffusion.truckscorner.R;

/**
 * Default values of the shared components: the text and table colours (colour resources) and the
 * default code of a message result.
 */
public final class ConfigDefaults {
  /** Colour of a StyledText with no variant of its own. */
  public static final int DEFAULT_VARIANT = R.color.grey_text;
  /**
   * An alias of DEFAULT_VARIANT, so both names always hold the same id.
   */
  public static final int defaultVariant = DEFAULT_VARIANT;
  public static final int buttonTextColor = R.color.dp_white;
  /** Text size (sp) of a form button. */
  public static final int defaultSize = 16;
  public static final int highlightColor = R.color.colorPrimary;
  /**
   * The same colour as DEFAULT_VARIANT, but kept as a separate constant, so changing one leaves
   * the other as it was.
   */
  public static final int defaultColor = R.color.grey_text;
  /** Background colour of a message result that names none. */
  public static final int defaultCode = R.color.mbd_grey_3;

  private ConfigDefaults() {
  }
}
