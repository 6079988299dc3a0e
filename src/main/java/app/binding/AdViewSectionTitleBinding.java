/*
 * Holds typed references to a section whose root is a ConstraintLayout and whose one required
 * child is a FrameLayout title container. inflate builds the tree and hands its root to bind,
 * which finds the container or throws.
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

/**
 * View binding for the fragment_ad_view_section_title layout.
 */
public final class AdViewSectionTitleBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout titleContainer;

  private AdViewSectionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.titleContainer = titleContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_view_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, after the break, the failure path knows which view was
    // missing. getResourceName turns that id into a name such as package:id/titleContainer.
    missingId: {
      id = R.id.titleContainer;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new AdViewSectionTitleBinding((ConstraintLayout) rootView, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
