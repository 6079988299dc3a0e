/*
 * Binds a screen layout made of a ConstraintLayout holding a TabLayout and a pager view. inflate
 * creates the tree detached, attaches it only when requested and passes it to bind. bind requires
 * both children and throws otherwise, so a returned binding always carries a non-null tabLayout
 * and viewPager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDViewPager;

public final class FavoritesAlertsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MBDViewPager viewPager;

  private FavoritesAlertsBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull MBDViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesAlertsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from layout IDs: tabLayout comes from tabLayoutFavorites and viewPager
      // from vpFavorite. Renaming either ID in the layout must be matched here.
      id = R.id.tabLayoutFavorites;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vpFavorite;
      MBDViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FavoritesAlertsBinding((ConstraintLayout) rootView, tabLayout, viewPager);
    }
    // Reached only through a break. For example, if the tab strip exists but the pager does not,
    // id still holds vpFavorite and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
