/*
 * Binds the close-button layout. inflate creates it and bind finds the single close ImageButton,
 * returning a holder that exposes it and the ConstraintLayout root, or throwing if the button is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class ScreenToolbar {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  private ScreenToolbar(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.btnClose = closeButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenToolbar inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation; the view is added to parent only when attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.close_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenToolbar bind(@NonNull View rootView) {
    int id;
    // btnClose is the only required view, so any exception from bind names btnClose.
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast needs the bound root to be a ConstraintLayout.
      return new ScreenToolbar((ConstraintLayout) rootView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
