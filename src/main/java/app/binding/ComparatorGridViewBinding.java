/*
 * Binds the comparator grid's five required views, which are two LinearLayouts, two HScroll views
 * and a VScroll, so callers reach them through final fields. The layout is merged straight into
 * the given parent, and the parent itself becomes the binding's root. bind then searches that
 * parent for the five ids in a fixed order and throws on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.HScroll;
import eu.fenrifen.mbd.frontend.views.VScroll;

import java.util.Objects;

/**
 * View binding for the comparator_grid_view layout, inflated into its parent.
 */
public final class ComparatorGridViewBinding {

  /**
   * This is the parent the layout was inflated into, not a view created by the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout adComparatorLayout;

  @NonNull
  public final HScroll adComparatorScroll;

  @NonNull
  public final LinearLayout specsComparator;

  @NonNull
  public final HScroll specsScrollHorizontal;

  @NonNull
  public final VScroll specsScrollVertical;

  private ComparatorGridViewBinding(@NonNull View rootView,
      @NonNull LinearLayout adComparatorLayout, @NonNull HScroll adComparatorScroll,
      @NonNull LinearLayout specsComparator, @NonNull HScroll specsScrollHorizontal,
      @NonNull VScroll specsScrollVertical) {
    this.rootView = rootView;
    this.adComparatorLayout = adComparatorLayout;
    this.adComparatorScroll = adComparatorScroll;
    this.specsComparator = specsComparator;
    this.specsScrollHorizontal = specsScrollHorizontal;
    this.specsScrollVertical = specsScrollVertical;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComparatorGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches only when parent is non-null, and bind needs parent as its
    // search root, so a null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.comparator_grid_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ComparatorGridViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom. For example, if ad_comparator_scroll_view is absent, id still
    // holds that id at the break, the message names it, and the three later ids are not searched.
    missingId: {
      id = R.id.ad_comparator_linear_layout;
      LinearLayout adComparatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (adComparatorLayout == null) {
        break missingId;
      }

      id = R.id.ad_comparator_scroll_view;
      HScroll adComparatorScroll = ViewBindings.findChildViewById(rootView, id);
      if (adComparatorScroll == null) {
        break missingId;
      }

      id = R.id.specs_comparator;
      LinearLayout specsComparator = ViewBindings.findChildViewById(rootView, id);
      if (specsComparator == null) {
        break missingId;
      }

      id = R.id.specs_comparator_scroll_view_horizontal;
      HScroll specsScrollHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (specsScrollHorizontal == null) {
        break missingId;
      }

      id = R.id.specs_comparator_scroll_view_vertical;
      VScroll specsScrollVertical = ViewBindings.findChildViewById(rootView, id);
      if (specsScrollVertical == null) {
        break missingId;
      }

      return new ComparatorGridViewBinding(rootView, adComparatorLayout, adComparatorScroll,
          specsComparator, specsScrollHorizontal, specsScrollVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
