/*
 * Holds typed references to the views of the ad listing screen layout, so callers need no id
 * lookups of their own. inflate builds the tree from fragment_account_ad_listing, adds it to a
 * parent if asked, and passes it to bind. bind looks up five required children by id in a fixed
 * order. It either returns a binding in which every field holds a view or throws a
 * NullPointerException naming the first id it could not find. The root must be a ConstraintLayout,
 * because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;

public final class AccountAdListingBinding {
  /**
   * Root of the inflated tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button insertionButton;

  @NonNull
  public final LinearLayout emptyResultsLayout;

  @NonNull
  public final MBDRecyclerView myAdsRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView emptyResultsText;

  private AccountAdListingBinding(@NonNull ConstraintLayout rootView, @NonNull Button insertionButton,
      @NonNull LinearLayout emptyResultsLayout, @NonNull MBDRecyclerView myAdsRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView emptyResultsText) {
    this.rootView = rootView;
    this.insertionButton = insertionButton;
    this.emptyResultsLayout = emptyResultsLayout;
    this.myAdsRecyclerView = myAdsRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyResultsText = emptyResultsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAdListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view; the add happens below only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_ad_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAdListingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed; if
    // btnInsertion is found but clEmptyResults is not, the message names clEmptyResults and the
    // three later ids are never checked.
    missingId: {
      id = R.id.btnInsertion;
      Button insertionButton = ViewBindings.findChildViewById(rootView, id);
      if (insertionButton == null) {
        break missingId;
      }

      id = R.id.clEmptyResults;
      LinearLayout emptyResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsLayout == null) {
        break missingId;
      }

      id = R.id.myAdsRecyclerView;
      MBDRecyclerView myAdsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myAdsRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshMyAds;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEmptyResultsText;
      TextView emptyResultsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsText == null) {
        break missingId;
      }

      return new AccountAdListingBinding((ConstraintLayout) rootView, insertionButton,
          emptyResultsLayout, myAdsRecyclerView, swipeRefreshLayout, emptyResultsText);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/name
    // form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
