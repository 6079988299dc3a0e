/*
 * Wraps the ad gallery layout so callers reach its MBDGallerySectionComponent through a typed
 * field instead of repeated lookups. inflate creates the view tree detached from any parent,
 * attaches it only when asked, and delegates to bind. bind either finds the component and pairs it
 * with the ConstraintLayout root or throws naming the absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.gallery.MBDGallerySectionComponent;

public final class AdGalleryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDGallerySectionComponent gallerySectionComponent;

  private AdGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDGallerySectionComponent gallerySectionComponent) {
    this.rootView = rootView;
    this.gallerySectionComponent = gallerySectionComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdGalleryBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return to the code after this block, where id names the
    // resource that could not be found, e.g. R.id.gallerySectionComponent.
    missingId: {
      id = R.id.gallerySectionComponent;
      MBDGallerySectionComponent gallerySectionComponent = ViewBindings.findChildViewById(rootView, id);
      if (gallerySectionComponent == null) {
        break missingId;
      }

      return new AdGalleryBinding((ConstraintLayout) rootView, gallerySectionComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
