/*
 * Wraps the publicity section layout, whose one required child is the container frame. inflate
 * builds the layout and bind resolves that child, throwing with the id's name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdViewPublicityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout publicityContainer;

  private AdViewPublicityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout publicityContainer) {
    this.rootView = rootView;
    this.publicityContainer = publicityContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewPublicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater does not attach the view itself, so it is added to parent at most
    // once, here, and only when attachToParent is true. A null parent must therefore come with
    // false.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_publicity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewPublicityBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id on the lookup that failed, and the message below names
    // it; here that can only be publicityContainer.
    missingId: {
      id = R.id.publicityContainer;
      FrameLayout publicityContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicityContainer == null) {
        break missingId;
      }

      // The cast needs the given root to be a ConstraintLayout.
      return new AdViewPublicityBinding((ConstraintLayout) rootView, publicityContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
