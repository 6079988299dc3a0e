/*
 * Binds the messages listing layout: a refreshable list plus an empty-results panel with its text.
 * inflate builds fragment_messages_listing, attaches it to parent only on request, and passes the
 * root to bind. bind looks up four ids in a fixed order and stops at the first absent one. The
 * result is either a binding whose four fields all hold views or a NullPointerException naming the
 * missing id. The root is cast to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.frontend.views.MBDRecyclerView;

public final class MessagesListingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the emptyResultsLL id.
   */
  @NonNull
  public final LinearLayout emptyResultsLayout;

  /**
   * Bound from the emptyResultsTextView id.
   */
  @NonNull
  public final TextView emptyResultsText;

  /**
   * Refresh container around the list, bound from the messagesListingSwipeRefresh id.
   */
  @NonNull
  public final SwipeRefreshLayout messagesSwipeRefresh;

  @NonNull
  public final MBDRecyclerView messagesRecyclerView;

  private MessagesListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout emptyResultsLayout, @NonNull TextView emptyResultsText,
      @NonNull SwipeRefreshLayout messagesSwipeRefresh,
      @NonNull MBDRecyclerView messagesRecyclerView) {
    this.rootView = rootView;
    this.emptyResultsLayout = emptyResultsLayout;
    this.emptyResultsText = emptyResultsText;
    this.messagesSwipeRefresh = messagesSwipeRefresh;
    this.messagesRecyclerView = messagesRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is left to the check below, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_messages_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesListingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is recorded before its lookup, so the label break carries the failing id out; if
    // only messagesRecyclerView is absent, the three earlier lookups succeed and the message names
    // messagesRecyclerView.
    missingId: {
      id = R.id.emptyResultsLL;
      LinearLayout emptyResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsLayout == null) {
        break missingId;
      }

      id = R.id.emptyResultsTextView;
      TextView emptyResultsText = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsText == null) {
        break missingId;
      }

      id = R.id.messagesListingSwipeRefresh;
      SwipeRefreshLayout messagesSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (messagesSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      MBDRecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed.
      return new MessagesListingBinding((ConstraintLayout) rootView, emptyResultsLayout,
          emptyResultsText, messagesSwipeRefresh, messagesRecyclerView);
    }
    // id still holds the lookup that returned null, which getResourceName turns into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
