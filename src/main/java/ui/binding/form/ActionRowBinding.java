/*
 * Binds a ConstraintLayout row that contains an action button, an image button, an image, a nested
 * scroll view and two text views. inflate builds the row from FormLayouts.actionRow and hands it
 * to bind. bind looks up the six children in a fixed order and stops at the first one that is
 * absent. It then throws a NullPointerException with that resource's name. Only a layout holding
 * all six children yields a holder.
 */
package ui.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import forms.FormLayouts;
import forms.FormViewIds;
import androidx.viewbinding.ViewBindings;

public final class ActionRowBinding {
  private final ConstraintLayout root;

  public final MBDButtonComponent actionButton;

  /**
   * Looked up with the id FormViewIds.closeButton, the same id ToolbarBinding uses for its
   * closeButton.
   */
  public final ImageButton backButton;

  /**
   * Looked up with FormViewIds.headerText, which ToolbarBinding binds to its footerView.
   */
  public final TextView headerView;

  /**
   * Looked up with FormViewIds.labelText, the id LabelRowBinding uses for its label.
   */
  public final TextView detailView;

  private ActionRowBinding(ConstraintLayout root, MBDButtonComponent actionButton,
      ImageButton backButton, ImageView imageView, NestedScrollView scrollView, TextView headerView,
      TextView detailView) {
    this.root = root;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.headerView = headerView;
    this.detailView = detailView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the view is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(FormLayouts.actionRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id changes before every lookup, so when a break leaves the block it holds the id that was
      // missing. Example: if the action button and close button are found but the header image is
      // not, id is FormViewIds.headerImage and the message names that resource.
      id = FormViewIds.actionButton;
      MBDButtonComponent actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = FormViewIds.closeButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The image and scroll view must be present for binding to succeed, just like the views held
      // in fields.
      id = FormViewIds.headerImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = FormViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = FormViewIds.headerText;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = FormViewIds.labelText;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      // All six found views are passed in; the cast throws ClassCastException unless the root is a
      // ConstraintLayout.
      return new ActionRowBinding((ConstraintLayout) rootView, actionButton, backButton, imageView, scrollView, headerView, detailView);
    }
    // getResourceName turns the numeric id into its full name and throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
