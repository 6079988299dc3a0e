/*
 * Binds a selection screen layout: a ConstraintLayout holding a failed-state component and a
 * RecyclerView. inflate builds the tree, attaches it only on request and delegates to bind. bind
 * looks up both children and returns a binding only when each exists, otherwise it throws
 * NullPointerException naming the absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

public final class RequestQuotationSelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDFailedStateComponent failedState;

  @NonNull
  public final RecyclerView recyclerView;

  private RequestQuotationSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent failedState, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.failedState = failedState;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps parent's layout params while leaving attachment to
    // the addView step below. That step dereferences parent, so it must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_request_quotation_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestQuotationSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field and ID names differ: failedState comes from mbdFailedStateComponent and recyclerView
      // from requestQuotationSelectionRecyclerView.
      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      id = R.id.requestQuotationSelectionRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root of another type throws
      // ClassCastException here, after the missing-view checks have passed.
      return new RequestQuotationSelectionBinding((ConstraintLayout) rootView, failedState,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
