/*
 * Gives typed access to the views of the ad actions bar layout, which holds one
 * MBDAdActionsBarComponent under a ConstraintLayout root. inflate builds the layout without
 * attaching it, adds it to the parent only on request, then hands the layout's own root to bind.
 * bind looks up the required child by ID and either returns a binding holding both views or throws
 * a NullPointerException naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent;

public final class AdActionsBarBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDAdActionsBarComponent adActionsBarComponent;

  private AdActionsBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDAdActionsBarComponent adActionsBarComponent) {
    this.rootView = rootView;
    this.adActionsBarComponent = adActionsBarComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdActionsBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the returned view the layout's own root, so bind searches the new
    // tree rather than the parent; when attachToParent is true, parent must be non-null for
    // addView to succeed.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_actions_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdActionsBarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below, with id
    // still holding the ID that was not found.
    missingId: {
      id = R.id.adActionsBarComponent;
      MBDAdActionsBarComponent adActionsBarComponent = ViewBindings.findChildViewById(rootView, id);
      if (adActionsBarComponent == null) {
        break missingId;
      }

      return new AdActionsBarBinding((ConstraintLayout) rootView, adActionsBarComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
