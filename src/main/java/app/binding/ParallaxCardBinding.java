/*
 * Wraps the parallax card cell. inflate creates the layout, and bind looks up the banner frame and
 * then the image view under the root, returning a holder with both or throwing for the first id
 * not found. Callers take the views from the public fields and the root from getRoot.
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

public final class ParallaxCardBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout parallaxBanner;

  @NonNull
  public final ImageView parallaxImageView;

  private ParallaxCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout parallaxBanner, @NonNull ImageView parallaxImage) {
    this.rootView = rootView;
    this.parallaxBanner = parallaxBanner;
    // The constructor argument parallaxImage is stored under the field name parallaxImageView.
    this.parallaxImageView = parallaxImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParallaxCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, once, and only if
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.parallax_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParallaxCardBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    // If both views are absent, parallax_banner is reported because it is checked first;
    // parallaxImageView is named only when the banner exists.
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

      // The cast requires the root to be a ConstraintLayout.
      return new ParallaxCardBinding((ConstraintLayout) rootView, parallaxBanner, parallaxImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
