/*
 * Gives typed access to the single required child of the location-section layout, a
 * MBDLocationSectionComponent, under a ConstraintLayout root. inflate builds the view tree and
 * passes it to bind. bind can also be called alone on a tree inflated elsewhere, and in both cases
 * the holder is returned only after the child has been found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.location.MBDLocationSectionComponent;

public final class AdViewSectionLocationBinding {
  private final ConstraintLayout rootView;

  public final MBDLocationSectionComponent locationSection;

  private AdViewSectionLocationBinding(ConstraintLayout rootView,
      MBDLocationSectionComponent locationSection) {
    this.rootView = rootView;
    this.locationSection = locationSection;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating against the parent with attachToRoot false gives the root its layout parameters
   * without adding it. The addView call follows by hand, so passing true for attachToParent needs
   * a non-null parent.
   */
  public static AdViewSectionLocationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_view_section_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdViewSectionLocationBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.locationSectionComponent;
      MBDLocationSectionComponent locationSection =
          (MBDLocationSectionComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      return new AdViewSectionLocationBinding((ConstraintLayout) rootView, locationSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
