/*
 * Gives typed access to a ConstraintLayout screen with a required ImageButton,
 * MBDFailedStateComponent and RecyclerView. inflate builds the tree and passes its root to bind,
 * which looks up the three ids in order and returns a binding only if all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

/**
 * View binding for the fragment_sign_up layout.
 */
public final class SignUpBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id btnClose; failedState and signUpList likewise come from the ids
   * mbdFailedStateComponent and signUpRecyclerView.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MBDFailedStateComponent failedState;

  @NonNull
  public final RecyclerView signUpList;

  private SignUpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull MBDFailedStateComponent failedState, @NonNull RecyclerView signUpList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.failedState = failedState;
    this.signUpList = signUpList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the new root for bind. The manual addView then attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpBinding bind(@NonNull View rootView) {
    int id;
    // For example, if btnClose is found but mbdFailedStateComponent is not, id holds the latter at
    // the break, signUpRecyclerView is never searched, and the message names
    // mbdFailedStateComponent.
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      id = R.id.signUpRecyclerView;
      RecyclerView signUpList = ViewBindings.findChildViewById(rootView, id);
      if (signUpList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new SignUpBinding((ConstraintLayout) rootView, closeButton, failedState, signUpList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
