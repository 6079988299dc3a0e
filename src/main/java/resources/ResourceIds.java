/*
 * Re-exports view ids as int constants under the same names as their R.id entries, and the private
 * constructor keeps it from being instantiated. Because each constant mirrors the id of the same
 * name, renaming an id in a layout means renaming it here too. Each value is whatever id the
 * resource build assigns. The constants are sorted by name.
 */
package resources;

import com.mbdiffusion.truckscorner.R;

/** View ids of the shared form and row layouts, under the names their bindings and the form factory use. */
public final class ResourceIds {
  /**
   * Keep the alphabetical order when adding a constant, so a second entry for the same id shows up
   * next to the first.
   */
  public static final int actionButton = R.id.actionButton;
  public static final int buttonCaption = R.id.buttonCaption;
  public static final int caption = R.id.caption;
  public static final int captionImage = R.id.captionImage;
  public static final int cardIcon = R.id.cardIcon;
  public static final int cardImage = R.id.cardImage;
  public static final int cardTitle = R.id.cardTitle;
  public static final int defaultId = R.id.defaultId;
  public static final int divider = R.id.divider;
  /**
   * The double-edit labels run from first to third only.
   */
  public static final int doubleEditFirstLabel = R.id.doubleEditFirstLabel;
  public static final int doubleEditSecondLabel = R.id.doubleEditSecondLabel;
  public static final int doubleEditThirdLabel = R.id.doubleEditThirdLabel;
  public static final int fieldCounter = R.id.fieldCounter;
  public static final int fieldError = R.id.fieldError;
  public static final int fieldHint = R.id.fieldHint;
  public static final int fieldLabel = R.id.fieldLabel;
  /**
   * The plain label series runs from firstLabel to sixthLabel, spread through the list by
   * alphabetical order.
   */
  public static final int fifthLabel = R.id.fifthLabel;
  public static final int firstInput = R.id.firstInput;
  public static final int firstLabel = R.id.firstLabel;
  public static final int firstSection = R.id.firstSection;
  public static final int firstValue = R.id.firstValue;
  public static final int formContainer = R.id.formContainer;
  public static final int formHint = R.id.formHint;
  public static final int formIcon = R.id.formIcon;
  public static final int formLabel = R.id.formLabel;
  public static final int fourthLabel = R.id.fourthLabel;
  public static final int iconImage = R.id.iconImage;
  public static final int iconText = R.id.iconText;
  public static final int infoContainer = R.id.infoContainer;
  /**
   * The info label series stops at the fifth, so there is no info counterpart to sixthLabel.
   */
  public static final int infoFifthLabel = R.id.infoFifthLabel;
  public static final int infoFirstLabel = R.id.infoFirstLabel;
  public static final int infoFourthLabel = R.id.infoFourthLabel;
  public static final int infoHelper = R.id.infoHelper;
  public static final int infoImage = R.id.infoImage;
  public static final int infoSecondLabel = R.id.infoSecondLabel;
  public static final int infoThirdLabel = R.id.infoThirdLabel;
  /**
   * input, inputContainer and inputText are three separate ids, so a lookup by one never finds a
   * view that carries another.
   */
  public static final int input = R.id.input;
  public static final int inputContainer = R.id.inputContainer;
  public static final int inputText = R.id.inputText;
  public static final int itemIcon = R.id.itemIcon;
  public static final int itemTitle = R.id.itemTitle;
  public static final int labelDivider = R.id.labelDivider;
  public static final int leadingImage = R.id.leadingImage;
  public static final int leadingText = R.id.leadingText;
  public static final int linkId = R.id.linkId;
  public static final int listId = R.id.listId;
  public static final int passwordId = R.id.passwordId;
  public static final int phoneId = R.id.phoneId;
  public static final int primaryText = R.id.primaryText;
  public static final int rangeId = R.id.rangeId;
  public static final int rowContainer = R.id.rowContainer;
  public static final int rowLabel = R.id.rowLabel;
  public static final int rowValue = R.id.rowValue;
  public static final int secondInput = R.id.secondInput;
  public static final int secondLabel = R.id.secondLabel;
  public static final int secondSection = R.id.secondSection;
  public static final int secondValue = R.id.secondValue;
  public static final int secondaryText = R.id.secondaryText;
  public static final int sectionHeader = R.id.sectionHeader;
  public static final int singleLabel = R.id.singleLabel;
  /**
   * Shares its name with LayoutResources.singleText, which is a layout id. The two ints are
   * unrelated, so the class a caller imports decides which one it gets.
   */
  public static final int singleText = R.id.singleText;
  public static final int sixthLabel = R.id.sixthLabel;
  /**
   * Holds a view id, unrelated to the subtitle property of the consent list rows.
   */
  public static final int subtitle = R.id.subtitle;
  public static final int textIcon = R.id.textIcon;
  public static final int textId = R.id.textId;
  public static final int thirdLabel = R.id.thirdLabel;

  private ResourceIds() {
  }
}
