/*
 * Wraps an already inflated badge view. There is no inflate, so the caller supplies a root whose
 * subtree holds badgeCounter, and bind fails at once if it does not.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binding of filters_badge_layout included as a sort bar's filters button: its root is a
 * FrameLayout.
 */
public final class FilterBadgeRootBinding {
  @NonNull
  private final FrameLayout rootView;

  /** The badge with the number of filters set. */
  @NonNull
  public final TextView count;

  private FilterBadgeRootBinding(@NonNull FrameLayout rootView, @NonNull TextView count) {
    this.rootView = rootView;
    this.count = count;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBadgeRootBinding bind(@NonNull View rootView) {
    // The field is named count, but the lookup id is badgeCounter; the layout must keep that id
    // for this lookup to succeed.
    TextView count = ViewBindings.findChildViewById(rootView, R.id.badgeCounter);
    if (count == null) {
      String missingId = rootView.getResources().getResourceName(R.id.badgeCounter);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a FrameLayout.
    return new FilterBadgeRootBinding((FrameLayout) rootView, count);
  }
}
