/*
 * Provides typed references to the favorites page views, a RecyclerView and a SwipeRefreshLayout
 * under a ConstraintLayout root. inflate creates the tree without attaching it, optionally adds it
 * to parent, and binds the tree's own root. bind requires both views and throws a
 * NullPointerException naming the first one it cannot find, checking the RecyclerView first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class FavoritePageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoriteRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshFavorites;

  private FavoritePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoriteRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshFavorites) {
    this.rootView = rootView;
    this.favoriteRecyclerView = favoriteRecyclerView;
    this.swipeRefreshFavorites = swipeRefreshFavorites;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritePageBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // parent while leaving attachment to the flag below; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_favorite_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritePageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favoriteRecyclerView;
      RecyclerView favoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshFavorites;
      SwipeRefreshLayout swipeRefreshFavorites = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFavorites == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; it runs only after both
      // lookups have succeeded.
      return new FavoritePageBinding((ConstraintLayout) rootView, favoriteRecyclerView,
          swipeRefreshFavorites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
