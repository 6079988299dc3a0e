/*
 * Binds the dealers results screen: a sort bar from an included layout, a results list, and the
 * swipe-to-refresh wrapper. inflate creates the tree and defers to bind. bind locates each
 * required view in a fixed order and throws a NullPointerException naming the first missing id.
 * The sort bar is exposed as its own SortBarBinding rather than as a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class DealersResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SortBarBinding dealersTop;

  @NonNull
  public final MBDRecyclerView rvDealersResults;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private DealersResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull SortBarBinding dealersTop,
      @NonNull MBDRecyclerView rvDealersResults, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.dealersTop = dealersTop;
    this.rvDealersResults = rvDealersResults;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealersResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, then added to parent only on request. A null parent
    // together with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.fragment_dealers_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealersResultsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.dealersTopCL;
      View dealersTopCL = ViewBindings.findChildViewById(rootView, id);
      if (dealersTopCL == null) {
        break missingId;
      }
      // The included layout is found by its own id and then handed to the nested binding, which
      // builds dealersTop from that subtree.
      SortBarBinding dealersTop = SortBarBinding.bind(dealersTopCL);

      id = R.id.rvDealersResults;
      MBDRecyclerView rvDealersResults = (MBDRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvDealersResults == null) {
        break missingId;
      }

      // The resource id is swipeRefreshDealersResults even though the field is swipeRefreshLayout.
      // Renaming one does not rename the other.
      id = R.id.swipeRefreshDealersResults;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DealersResultsBinding((ConstraintLayout) rootView, container, dealersTop,
          rvDealersResults, swipeRefreshLayout);
    }
    // id still holds whichever lookup failed last, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
