/*
 * Wraps a leaderboard cell whose root is a RelativeLayout holding one banner frame, and exposes
 * both to callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mbdiffusion.truckscorner.R;

public final class LeaderboardCellBinding {
  private final RelativeLayout rootView;

  public final FrameLayout leaderboardBanner;

  private LeaderboardCellBinding(RelativeLayout rootView,
      FrameLayout leaderboardBanner) {
    this.rootView = rootView;
    this.leaderboardBanner = leaderboardBanner;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LeaderboardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout parameters, and the flag then decides
    // whether the view is added. A null parent is usable only when the flag is false.
    View root = inflater.inflate(R.layout.leaderboard_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LeaderboardCellBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.leaderboardBanner;
      FrameLayout leaderboardBanner = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leaderboardBanner == null) {
        break missingId;
      }

      // Reached only when the banner frame exists. The root must be a RelativeLayout, or the cast
      // throws.
      return new LeaderboardCellBinding((RelativeLayout) rootView, leaderboardBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
