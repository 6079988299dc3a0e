/*
 * Holds the form layouts' view ids as public constants, each copied from the generated R.id field
 * of the same name, so code can reach the form views through this one holder. A value only matches
 * a view inside an inflated layout that declares that id.
 */
package forms;

import com.mbdiffusion.truckscorner.R;

/** View ids of the form layouts, under the names their bindings use. */
public final class FormViewIds {
  /**
   * The action row's button and the container of the actions.
   */
  public static final int actionButton = R.id.actionButton;
  public static final int actionsContainer = R.id.actionsContainer;
  public static final int bodyText = R.id.bodyText;
  public static final int closeButton = R.id.closeButton;
  public static final int dataTable = R.id.dataTable;
  public static final int detailsContainer = R.id.detailsContainer;
  /**
   * Each of the two radio choices has its own id and a separate label view id.
   */
  public static final int firstRadio = R.id.firstRadio;
  public static final int firstRadioLabel = R.id.firstRadioLabel;
  /**
   * Ids at form level: the info banner, the primary and secondary buttons, the subtitle and the
   * title.
   */
  public static final int formInfoBanner = R.id.formInfoBanner;
  public static final int formPrimaryButton = R.id.formPrimaryButton;
  public static final int formSecondaryButton = R.id.formSecondaryButton;
  public static final int formSubtitle = R.id.formSubtitle;
  public static final int formTitle = R.id.formTitle;
  /**
   * The header's image and its text.
   */
  public static final int headerImage = R.id.headerImage;
  public static final int headerText = R.id.headerText;
  public static final int inputField = R.id.inputField;
  public static final int labelText = R.id.labelText;
  public static final int legalFooter = R.id.legalFooter;
  public static final int noticeText = R.id.noticeText;
  public static final int optionsContainer = R.id.optionsContainer;
  public static final int outlinedButton = R.id.outlinedButton;
  public static final int scrollView = R.id.scrollView;
  public static final int secondRadio = R.id.secondRadio;
  public static final int secondRadioLabel = R.id.secondRadioLabel;
  public static final int summaryContainer = R.id.summaryContainer;
  /**
   * The toolbar ids follow the form ones: image, info banner, primary button and title.
   */
  public static final int toolbarImage = R.id.toolbarImage;
  public static final int toolbarInfoBanner = R.id.toolbarInfoBanner;
  public static final int toolbarPrimaryButton = R.id.toolbarPrimaryButton;
  public static final int toolbarTitle = R.id.toolbarTitle;
  public static final int valueText = R.id.valueText;

  /**
   * Private, so the class cannot be instantiated.
   */
  private FormViewIds() {
  }
}
