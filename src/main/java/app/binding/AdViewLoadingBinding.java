/*
 * Gives typed access to the progress bar in the fragment_ad_view_section_loading layout, either by
 * inflating that layout through inflate or by wrapping an existing view through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdViewLoadingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A required child: bind throws rather than leave this field null.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  private AdViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root rather than parent. The root is
    // added to parent afterwards only when asked.
    View root = inflater.inflate(R.layout.fragment_ad_view_section_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewLoadingBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        // If the progress bar is absent, control skips the return and reaches the throw with id
        // equal to R.id.loadingIndicator.
        break missingId;
      }

      return new AdViewLoadingBinding((ConstraintLayout) rootView, loadingIndicator);
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
