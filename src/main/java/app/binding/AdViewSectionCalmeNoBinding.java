/*
 * Holds typed references to a section whose root is a ConstraintLayout and whose one required
 * child is an MBDCalmeNoSectionComponent. inflate creates the view tree and passes its root to
 * bind. bind looks the child up once and either returns a binding with it set or throws, so a
 * returned binding never carries a null component.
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

import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent;

/**
 * View binding for the fragment_ad_view_section_related_ads layout.
 */
public final class AdViewSectionCalmeNoBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDCalmeNoSectionComponent calmeNoComponent;

  private AdViewSectionCalmeNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDCalmeNoSectionComponent calmeNo) {
    this.rootView = rootView;
    this.calmeNoComponent = calmeNo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewSectionCalmeNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root, which bind needs, while parent still
    // supplies its layout params. addView then attaches the root, so attachToParent true with a
    // null parent throws.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_related_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSectionCalmeNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calmeNoComponent;
      MBDCalmeNoSectionComponent calmeNo = ViewBindings.findChildViewById(rootView, id);
      if (calmeNo == null) {
        break missingId;
      }

      return new AdViewSectionCalmeNoBinding((ConstraintLayout) rootView, calmeNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
