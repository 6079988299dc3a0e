/*
 * Binds the sign-up mandatory warning item, whose only required child is one text view. inflate
 * builds sign_up_mandatory_warning_item, attaches it to parent only on request, and passes it to
 * bind. bind returns the binding, or throws a NullPointerException naming messageWarningTextView
 * if that id is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class SignUpWarningBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the messageWarningTextView id; the constructor takes it as warningText.
   */
  @NonNull
  public final TextView messageWarningTextView;

  private SignUpWarningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.messageWarningTextView = warningText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.sign_up_mandatory_warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.messageWarningTextView;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type fails with
      // ClassCastException after the lookup passes.
      return new SignUpWarningBinding((ConstraintLayout) rootView, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
