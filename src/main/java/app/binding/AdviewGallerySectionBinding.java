/*
 * Binds the gallery section layout, whose root view is itself the gallery FrameLayout, so no child
 * lookup is needed. inflate builds the layout detached, adds it to parent when asked, and passes
 * the root to bind, which casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.truckscorner.R;

public final class AdviewGallerySectionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gallerySection;

  private AdviewGallerySectionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gallerySection) {
    this.rootView = rootView;
    this.gallerySection = gallerySection;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviewGallerySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_adview_gallery_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviewGallerySectionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and gallerySection refer to the same FrameLayout; a root of any other type fails
    // this cast with ClassCastException.
    FrameLayout gallerySection = (FrameLayout) rootView;

    return new AdviewGallerySectionBinding((FrameLayout) rootView, gallerySection);
  }
}
