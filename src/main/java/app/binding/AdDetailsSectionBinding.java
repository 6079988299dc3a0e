/*
 * Binds the fragment_ad_view_section_details layout to typed fields: inflate builds the view tree
 * and passes its root to bind, which finds the details section child and wraps both in an
 * instance.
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

import eu.fenrifen.mbd.components.details.MBDDetailsSectionComponent;

public final class AdDetailsSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDDetailsSectionComponent detailsSection;

  private AdDetailsSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDDetailsSectionComponent detailsSection) {
    this.rootView = rootView;
    this.detailsSection = detailsSection;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdDetailsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and if attachToParent
    // is true, a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdDetailsSectionBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.detailsSectionComponent;
      MBDDetailsSectionComponent detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        // Leaves the block with id still set to the lookup that failed, so the throw below names
        // that ID.
        break missingId;
      }

      // The root is cast after the lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException only once the child is found.
      return new AdDetailsSectionBinding((ConstraintLayout) rootView, detailsSection);
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
