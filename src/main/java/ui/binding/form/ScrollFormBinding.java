/*
 * Binds a scrolling form whose root is a NestedScrollView and exposes seventeen child views as
 * fields. These are two buttons, six text views, a legal footer, two radio buttons, three linear
 * containers, a table, an info banner and a text input. inflate builds the tree from
 * FormLayouts.scrollForm and hands it to bind. bind resolves every child by id in a fixed order.
 * The first id not found ends the lookup and is reported by resource name in a
 * NullPointerException, so a holder exists only when all seventeen children are present.
 */
package ui.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;
import eu.fenrifen.uicomponents.legaltermsfooter.LegalTermsFooterComponent;
import eu.fenrifen.uicomponents.radiobutton.MBDRadioButtonComponent;
import eu.fenrifen.uicomponents.table.MBDTableComponent;
import eu.fenrifen.uicomponents.textinput.MBDTextInputComponent;

import forms.FormLayouts;
import forms.FormViewIds;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding {
  /**
   * The root is the layout's top view itself, taken by cast in bind, not found by lookup.
   */
  private final NestedScrollView root;

  public final MBDButtonComponent primaryButton;

  public final MBDButtonComponent secondaryButton;

  public final TextView titleView;

  public final TextView subtitleView;

  public final LegalTermsFooterComponent legalFooter;

  public final LinearLayout optionsContainer;

  /**
   * firstRadio and firstRadioLabel are looked up separately, so a layout with the radio but
   * without its label still fails to bind.
   */
  public final MBDRadioButtonComponent firstRadio;

  public final TextView firstRadioLabel;

  public final LinearLayout detailsContainer;

  public final MBDRadioButtonComponent secondRadio;

  public final TextView secondRadioLabel;

  public final TextView noticeView;

  public final MBDTableComponent dataTable;

  public final MBDInfoBannerComponent infoBanner;

  /**
   * Resolved from FormViewIds.labelText, an id the other form bindings also use; each lookup
   * searches only the descendants of its own rootView.
   */
  public final TextView summaryView;

  public final LinearLayout summaryContainer;

  public final MBDTextInputComponent inputField;

  /**
   * The argument order matches the order of the lookups in bind and the single constructor call
   * there; reordering parameters of the same type would silently swap fields.
   */
  private ScrollFormBinding(NestedScrollView root, MBDButtonComponent primaryButton,
      MBDButtonComponent secondaryButton, TextView titleView, TextView subtitleView,
      LegalTermsFooterComponent legalFooter, LinearLayout optionsContainer,
      MBDRadioButtonComponent firstRadio, TextView firstRadioLabel, LinearLayout detailsContainer,
      MBDRadioButtonComponent secondRadio, TextView secondRadioLabel, TextView noticeView,
      MBDTableComponent dataTable, MBDInfoBannerComponent infoBanner, TextView summaryView,
      LinearLayout summaryContainer, MBDTextInputComponent inputField) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.legalFooter = legalFooter;
    this.optionsContainer = optionsContainer;
    this.firstRadio = firstRadio;
    this.firstRadioLabel = firstRadioLabel;
    this.detailsContainer = detailsContainer;
    this.secondRadio = secondRadio;
    this.secondRadioLabel = secondRadioLabel;
    this.noticeView = noticeView;
    this.dataTable = dataTable;
    this.infoBanner = infoBanner;
    this.summaryView = summaryView;
    this.summaryContainer = summaryContainer;
    this.inputField = inputField;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; the form is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(FormLayouts.scrollForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup assigns id before searching, so when a break leaves the labelled block, id still
   * holds the id that was missing. Example: if both buttons are found but the title is absent, the
   * block is left with id equal to FormViewIds.formTitle. None of the later fourteen lookups run,
   * and the exception names that title resource.
   */
  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so such a
      // root fails at this first lookup.
      id = FormViewIds.formPrimaryButton;
      MBDButtonComponent primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = FormViewIds.formSecondaryButton;
      MBDButtonComponent secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = FormViewIds.formTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = FormViewIds.formSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = FormViewIds.legalFooter;
      LegalTermsFooterComponent legalFooter = ViewBindings.findChildViewById(rootView, id);
      if (legalFooter == null) {
        break missingId;
      }

      id = FormViewIds.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = FormViewIds.firstRadio;
      MBDRadioButtonComponent firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = FormViewIds.firstRadioLabel;
      TextView firstRadioLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioLabel == null) {
        break missingId;
      }

      id = FormViewIds.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = FormViewIds.secondRadio;
      MBDRadioButtonComponent secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = FormViewIds.secondRadioLabel;
      TextView secondRadioLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioLabel == null) {
        break missingId;
      }

      id = FormViewIds.noticeText;
      TextView noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = FormViewIds.dataTable;
      MBDTableComponent dataTable = ViewBindings.findChildViewById(rootView, id);
      if (dataTable == null) {
        break missingId;
      }

      id = FormViewIds.formInfoBanner;
      MBDInfoBannerComponent infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      // labelText is the fifteenth lookup; reaching it means the fourteen earlier views were all
      // found.
      id = FormViewIds.labelText;
      TextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = FormViewIds.summaryContainer;
      LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = FormViewIds.inputField;
      MBDTextInputComponent inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast throws ClassCastException
      // unless the root is a NestedScrollView.
      return new ScrollFormBinding((NestedScrollView) rootView, primaryButton, secondaryButton, titleView, subtitleView, legalFooter, optionsContainer, firstRadio, firstRadioLabel, detailsContainer, secondRadio, secondRadioLabel, noticeView, dataTable, infoBanner, summaryView, summaryContainer, inputField);
    }
    // getResourceName turns the numeric id into its full resource name and throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
