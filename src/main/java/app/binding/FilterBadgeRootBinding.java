package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Binding of filters_badge_layout included as a sort bar's filters button: its root is a
 * FrameLayout.
 */
public final class FilterBadgeRootBinding {
  @NonNull
  private final FrameLayout rootView;

  private FilterBadgeRootBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterBadgeRootBinding bind(@NonNull View rootView) {
    return new FilterBadgeRootBinding((FrameLayout) rootView);
  }
}
