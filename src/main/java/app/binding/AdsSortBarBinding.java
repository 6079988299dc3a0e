/*
 * Gathers the sort bar's filter button, select-all icon, sort button and ad-count text from a view
 * that is already inflated, so it offers bind but no inflate or root accessor. Two of these are
 * themselves wrapped by nested bindings built on the child view found here. Each lookup runs in
 * order, and the first missing one ends bind with an exception.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding holding the filter, select-all, sort and ad count views.
 */
public final class AdsSortBarBinding {

  @NonNull public final FilterBadgeRootBinding filtersButton;

  @NonNull public final ImageView selectAllButton;

  @NonNull public final SortViewBinding sortButton;

  @NonNull public final TextView adsNumberText;

  private AdsSortBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterBadgeRootBinding filtersButton, @NonNull ImageView selectAllButton,
      @NonNull SortViewBinding sortButton, @NonNull TextView adsNumberText) {
    this.filtersButton = filtersButton;
    this.selectAllButton = selectAllButton;
    this.sortButton = sortButton;
    this.adsNumberText = adsNumberText;
  }

  @NonNull
  public static AdsSortBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonFilters;
      View buttonFilters = ViewBindings.findChildViewById(rootView, id);
      if (buttonFilters == null) {
        break missingId;
      }
      // The nested bind runs before the select-all lookup, so a view missing inside the filter
      // badge throws from FilterBadgeRootBinding.bind before the later IDs here are checked.
      FilterBadgeRootBinding filtersButton = FilterBadgeRootBinding.bind(buttonFilters);

      id = R.id.buttonSelectAllAds;
      ImageView selectAllButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.buttonSort;
      View buttonSort = ViewBindings.findChildViewById(rootView, id);
      if (buttonSort == null) {
        break missingId;
      }
      SortViewBinding sortButton = SortViewBinding.bind(buttonSort);

      id = R.id.tvAdsNumber;
      TextView adsNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adsNumberText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after
      // every view was found.
      return new AdsSortBarBinding((ConstraintLayout) rootView, filtersButton, selectAllButton,
          sortButton, adsNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
