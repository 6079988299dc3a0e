/*
 * Binds a sign-up conditions item: a checkbox image, a conditions message and a warning text under
 * a ConstraintLayout root. inflate creates the item detached, adds it to the parent on request,
 * and binds the new root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class SignUpConditionsBinding {
  private final ConstraintLayout rootView;

  public final ImageView checkbox;

  public final TextView messageConditionsTextView;

  public final TextView warningTextView;

  /**
   * The text parameters are stored under the TextView-suffixed field names, which match the ids
   * they were found by.
   */
  private SignUpConditionsBinding(ConstraintLayout rootView, ImageView checkbox,
      TextView messageConditionsText, TextView warningText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.messageConditionsTextView = messageConditionsText;
    this.warningTextView = warningText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignUpConditionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_up_conditions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpConditionsBinding bind(View rootView) {
    int id;
    // Ids are checked in the order checkbox, message, warning. The id variable is set before each
    // lookup, so a break reports the first one missing; for example, warningTextView is reported
    // when only it is absent.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.messageConditionsTextView;
      TextView messageConditionsText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageConditionsText == null) {
        break missingId;
      }

      id = R.id.warningTextView;
      TextView warningText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new SignUpConditionsBinding((ConstraintLayout) rootView, checkbox,
          messageConditionsText, warningText);
    }
    // Builds the message from the missing id's resource name and throws NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
