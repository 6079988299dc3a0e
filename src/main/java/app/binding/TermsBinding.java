/*
 * Binds an existing terms view tree, exposing the data-terms and rights-terms text and layout
 * sections plus a privacy message text. Only bind is provided, so the caller must already hold the
 * inflated view, and there is no getRoot. bind looks up seven IDs in order, including two image
 * views the binding does not keep, and throws a NullPointerException naming the first ID it cannot
 * find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class TermsBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dataTermsText;

  @NonNull
  public final ConstraintLayout dataTermsLayout;

  @NonNull
  public final TextView privacyMessageText;

  @NonNull
  public final TextView rightsTermsText;

  @NonNull
  public final ConstraintLayout rightsTermsLayout;

  /**
   * The two ImageView parameters sit between the others, so the argument order in bind must match
   * this list exactly; only the text views and layouts become fields.
   */
  private TermsBinding(@NonNull View rootView, @NonNull ImageView dataTermsImage,
      @NonNull TextView dataTermsText, @NonNull ConstraintLayout dataTermsLayout,
      @NonNull TextView privacyMessageText, @NonNull ImageView rightsTermsImage,
      @NonNull TextView rightsTermsText, @NonNull ConstraintLayout rightsTermsLayout) {
    this.rootView = rootView;
    this.dataTermsText = dataTermsText;
    this.dataTermsLayout = dataTermsLayout;
    this.privacyMessageText = privacyMessageText;
    this.rightsTermsText = rightsTermsText;
    this.rightsTermsLayout = rightsTermsLayout;
  }

  @NonNull
  public static TermsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names drop the View suffix of the IDs, e.g. R.id.dataTermsTextView fills
      // dataTermsText, so an error message names the ID, not the field.
      id = R.id.dataTermsImageView;
      ImageView dataTermsImage = ViewBindings.findChildViewById(rootView, id);
      if (dataTermsImage == null) {
        break missingId;
      }

      id = R.id.dataTermsTextView;
      TextView dataTermsText = ViewBindings.findChildViewById(rootView, id);
      if (dataTermsText == null) {
        break missingId;
      }

      id = R.id.dataTermsView;
      ConstraintLayout dataTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataTermsLayout == null) {
        break missingId;
      }

      id = R.id.privacyMessageTextView;
      TextView privacyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessageText == null) {
        break missingId;
      }

      id = R.id.rightsTermsImageView;
      ImageView rightsTermsImage = ViewBindings.findChildViewById(rootView, id);
      if (rightsTermsImage == null) {
        break missingId;
      }

      id = R.id.rightsTermsTextView;
      TextView rightsTermsText = ViewBindings.findChildViewById(rootView, id);
      if (rightsTermsText == null) {
        break missingId;
      }

      id = R.id.rightsTermsView;
      ConstraintLayout rightsTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightsTermsLayout == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type may serve as the root.
      return new TermsBinding(rootView, dataTermsImage, dataTermsText, dataTermsLayout,
          privacyMessageText, rightsTermsImage, rightsTermsText, rightsTermsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
