/*
 * Binds the search results screen under a ConstraintLayout root: a save-query Button, a
 * MBDRecyclerView, a SwipeRefreshLayout and a nested sort bar. bind finds each child in order. For
 * the sort bar it hands the found view to SortBarBinding.bind, so the nested layout's views are
 * bound through that class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;

public final class SearchResultsBinding {
  private final ConstraintLayout rootView;

  public final Button saveQueryButton;

  public final MBDRecyclerView resultsRecyclerView;

  /**
   * A nested binding rather than a view; the sort bar's views are reached through it.
   */
  public final SortBarBinding searchListingTop;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private SearchResultsBinding(ConstraintLayout rootView, Button saveQueryButton,
      MBDRecyclerView resultsRecyclerView, SortBarBinding searchListingTop,
      ConstraintLayout rootLayout, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.saveQueryButton = saveQueryButton;
    this.resultsRecyclerView = resultsRecyclerView;
    this.searchListingTop = searchListingTop;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SearchResultsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchResultsBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.btnSaveQuery;
      Button saveQueryButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (saveQueryButton == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      MBDRecyclerView resultsRecyclerView = (MBDRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      // This id marks the top of an included layout, which is looked up as a plain View before
      // being bound as a SortBarBinding.
      id = R.id.searchListingTopCL;
      View searchListingTop = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (searchListingTop == null) {
        break missingId;
      }
      // Any exception from SortBarBinding.bind is not caught here and leaves this method directly.
      // Only null lookups in this method reach the error path below.
      SortBarBinding binding_searchListingTop = SortBarBinding.bind(searchListingTop);

      // The root is also passed as rootLayout, so both constructor arguments refer to the same
      // ConstraintLayout. A root of another type throws ClassCastException here, before the swipe
      // layout is looked up.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.swipeRefreshSearchResults;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new SearchResultsBinding((ConstraintLayout) rootView, saveQueryButton,
          resultsRecyclerView, binding_searchListingTop, rootLayout, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
