/*
 * Holds the views of a legal-terms item: two selectable message rows, each with a layout and a
 * text, plus a privacy text. inflate builds the item detached, optionally adds it to the parent,
 * and binds the new root. bind verifies seven ids in order, the two image views first, and builds
 * the holder only when all of them are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class LegalTermsItemBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout layoutFirstSelectableMessage;

  public final ConstraintLayout layoutSecondSelectableMessage;

  public final TextView tvFirstSelectableMessage;

  public final TextView tvPrivacyMessage;

  public final TextView tvSecondSelectableMessage;

  private LegalTermsItemBinding(ConstraintLayout rootView,
      ImageView ivFirstSelectableMessage, ImageView ivSecondSelectableMessage,
      ConstraintLayout layoutFirstSelectableMessage,
      ConstraintLayout layoutSecondSelectableMessage,
      TextView tvFirstSelectableMessage, TextView tvPrivacyMessage,
      TextView tvSecondSelectableMessage) {
    this.rootView = rootView;
    this.layoutFirstSelectableMessage = layoutFirstSelectableMessage;
    this.layoutSecondSelectableMessage = layoutSecondSelectableMessage;
    this.tvFirstSelectableMessage = tvFirstSelectableMessage;
    this.tvPrivacyMessage = tvPrivacyMessage;
    this.tvSecondSelectableMessage = tvSecondSelectableMessage;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LegalTermsItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag, so the parent is used only for layout parameters here. With
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.legal_terms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LegalTermsItemBinding bind(View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the first absent view. A
    // layout with no ivFirstSelectableMessage fails at the very first check, before any other id
    // is examined.
    missingId: {
      id = R.id.ivFirstSelectableMessage;
      ImageView ivFirstSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivFirstSelectableMessage == null) {
        break missingId;
      }

      id = R.id.ivSecondSelectableMessage;
      ImageView ivSecondSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivSecondSelectableMessage == null) {
        break missingId;
      }

      // The row layouts are looked up after both images, so a missing image is reported ahead of a
      // missing layout.
      id = R.id.layoutFirstSelectableMessage;
      ConstraintLayout layoutFirstSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutFirstSelectableMessage == null) {
        break missingId;
      }

      id = R.id.layoutSecondSelectableMessage;
      ConstraintLayout layoutSecondSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutSecondSelectableMessage == null) {
        break missingId;
      }

      id = R.id.tvFirstSelectableMessage;
      TextView tvFirstSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvFirstSelectableMessage == null) {
        break missingId;
      }

      id = R.id.tvPrivacyMessage;
      TextView tvPrivacyMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyMessage == null) {
        break missingId;
      }

      id = R.id.tvSecondSelectableMessage;
      TextView tvSecondSelectableMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvSecondSelectableMessage == null) {
        break missingId;
      }

      // All seven views are present at this point. The root cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new LegalTermsItemBinding((ConstraintLayout) rootView, ivFirstSelectableMessage,
          ivSecondSelectableMessage, layoutFirstSelectableMessage, layoutSecondSelectableMessage,
          tvFirstSelectableMessage, tvPrivacyMessage, tvSecondSelectableMessage);
    }
    // getResourceName yields a package:type/entry string for the failing id, and that string
    // becomes the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
