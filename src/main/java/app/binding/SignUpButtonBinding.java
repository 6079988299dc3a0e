/*
 * Wraps a sign-up item whose ConstraintLayout root holds a single button component, and exposes
 * that button to callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

public final class SignUpButtonBinding {
  private final ConstraintLayout rootView;

  public final MBDButtonComponent signUpRegisterButton;

  private SignUpButtonBinding(ConstraintLayout rootView,
      MBDButtonComponent signUpRegisterButton) {
    this.rootView = rootView;
    this.signUpRegisterButton = signUpRegisterButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignUpButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the flag alone decides attachment. A null parent is acceptable only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.sign_up_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignUpButtonBinding bind(View rootView) {
    int id;
    // With only one required view, a missing signUpRegisterButton is the only way to reach the
    // exception below.
    missingId: {
      id = R.id.signUpRegisterButton;
      MBDButtonComponent signUpRegisterButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (signUpRegisterButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new SignUpButtonBinding((ConstraintLayout) rootView, signUpRegisterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
