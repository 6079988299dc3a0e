/*
 * Binds a ConstraintLayout toolbar screen and exposes ten child views: a close button, an outlined
 * button, a primary button, an image, an info banner, a title, an actions container and three
 * further text views. inflate builds the tree from FormLayouts.toolbar and passes it to bind. bind
 * searches for the ten children in a fixed order and stops at the first one absent. It then throws
 * a NullPointerException naming that resource, so a holder is built only when every child exists.
 */
package ui.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;
import eu.fenrifen.uicomponents.outlinedbutton.MBDOutlinedButtonComponent;

import forms.FormLayouts;
import forms.FormViewIds;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding {
  private final ConstraintLayout root;

  /**
   * Uses FormViewIds.closeButton, the id ActionRowBinding stores as backButton.
   */
  public final ImageButton closeButton;

  public final MBDOutlinedButtonComponent outlinedButton;

  public final MBDButtonComponent primaryButton;

  public final ImageView imageView;

  public final MBDInfoBannerComponent infoBanner;

  public final TextView titleView;

  public final LinearLayout actionsContainer;

  public final TextView bodyView;

  /**
   * Looked up with FormViewIds.headerText, the id ActionRowBinding binds to its headerView.
   */
  public final TextView footerView;

  /**
   * Looked up with FormViewIds.labelText, the id LabelRowBinding binds to its label.
   */
  public final TextView captionView;

  /**
   * Parameters follow the same order as the lookups in bind; several share the type TextView, so
   * reordering them here without reordering the call in bind would swap fields silently.
   */
  private ToolbarBinding(ConstraintLayout root, ImageButton closeButton,
      MBDOutlinedButtonComponent outlinedButton, MBDButtonComponent primaryButton,
      ImageView imageView, MBDInfoBannerComponent infoBanner, TextView titleView,
      LinearLayout actionsContainer, TextView bodyView, TextView footerView,
      TextView captionView) {
    this.root = root;
    this.closeButton = closeButton;
    this.outlinedButton = outlinedButton;
    this.primaryButton = primaryButton;
    this.imageView = imageView;
    this.infoBanner = infoBanner;
    this.titleView = titleView;
    this.actionsContainer = actionsContainer;
    this.bodyView = bodyView;
    this.footerView = footerView;
    this.captionView = captionView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the view is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(FormLayouts.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is updated before each search, so a break leaves it holding the missing id. Example: if
      // the close, outlined and primary buttons are found but the image is not, id is
      // FormViewIds.toolbarImage and the message names it.
      id = FormViewIds.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = FormViewIds.outlinedButton;
      MBDOutlinedButtonComponent outlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (outlinedButton == null) {
        break missingId;
      }

      id = FormViewIds.toolbarPrimaryButton;
      MBDButtonComponent primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = FormViewIds.toolbarImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = FormViewIds.toolbarInfoBanner;
      MBDInfoBannerComponent infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = FormViewIds.toolbarTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = FormViewIds.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = FormViewIds.bodyText;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      // The field name footerView and the id headerText differ; the lookup uses the id exactly as
      // shown.
      id = FormViewIds.headerText;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = FormViewIds.labelText;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException unless the
      // root is a ConstraintLayout.
      return new ToolbarBinding((ConstraintLayout) rootView, closeButton, outlinedButton, primaryButton, imageView, infoBanner, titleView, actionsContainer, bodyView, footerView, captionView);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource, which would
    // replace the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
