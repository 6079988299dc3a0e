/*
 * Gives typed access to a list cell whose ConstraintLayout root holds a required FrameLayout and a
 * required ImageView. inflate builds the cell and hands its root to bind, which finds both
 * children or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * View binding for the parallax_list_cell layout.
 */
public final class ParallaxListCellBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout parallaxBanner;

  @NonNull
  public final ImageView parallaxImageView;

  private ParallaxListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout parallaxBanner, @NonNull ImageView parallaxImage) {
    this.rootView = rootView;
    this.parallaxBanner = parallaxBanner;
    this.parallaxImageView = parallaxImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParallaxListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the cell's own root, which bind needs. With attachToParent true
    // the cell is attached afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.parallax_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParallaxListCellBinding bind(@NonNull View rootView) {
    int id;
    // parallax_banner is searched first. If it is absent, id still holds it at the break and
    // parallaxImageView is not searched at all.
    missingId: {
      id = R.id.parallax_banner;
      FrameLayout parallaxBanner = ViewBindings.findChildViewById(rootView, id);
      if (parallaxBanner == null) {
        break missingId;
      }

      id = R.id.parallaxImageView;
      ImageView parallaxImage = ViewBindings.findChildViewById(rootView, id);
      if (parallaxImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ParallaxListCellBinding((ConstraintLayout) rootView, parallaxBanner, parallaxImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
