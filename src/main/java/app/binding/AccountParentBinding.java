/*
 * Wraps the account parent layout so callers reach its child container as a typed field instead of
 * looking it up by id. inflate builds the view tree and passes it to bind, which checks that the
 * required view exists. If the view is missing, bind throws a NullPointerException naming the
 * missing id. getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

public final class AccountParentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout accountChildContainer;

  private AccountParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout accountChildContainer) {
    this.rootView = rootView;
    this.accountChildContainer = accountChildContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters. Attaching
    // happens afterwards through addView, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_account_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountParentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.accountChildContainer;
      FrameLayout accountChildContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (accountChildContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new AccountParentBinding((ConstraintLayout) rootView, accountChildContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
