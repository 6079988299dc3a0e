/*
 * Keeps only the root FrameLayout of layout_filters_menu. No child views are looked up, so bind
 * cannot fail on a missing id. inflate creates the view and hands it to bind, which stores it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

/**
 * Binding of layout_filters_menu: the filters button shown in a toolbar menu; its root is frameLayoutFilters.
 */
public final class LayoutFiltersMenuBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutFiltersMenuBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFiltersMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the view is left detached and its root layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_filters_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersMenuBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout makes this cast throw ClassCastException.
    return new LayoutFiltersMenuBinding((FrameLayout) rootView);
  }
}
