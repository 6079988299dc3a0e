/*
 * Binds the layout fragment_request_quotation_step1, which holds a failed-state component and a
 * recycler view under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind resolves the failed-state component first and then the recycler view, and returns a
 * binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code fragment_request_quotation_step1.xml}.
 */
public final class RequestQuotationStep1Binding {

  @NonNull private final ConstraintLayout rootView;

  /**
   * Filled from the view with ID mbdFailedStateComponent.
   */
  @NonNull public final MBDFailedStateComponent failedStateComponent;

  /**
   * Filled from the view with ID requestQuotationStep1RecyclerView.
   */
  @NonNull public final RecyclerView quotationStepRecyclerView;

  private RequestQuotationStep1Binding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent failedStateComponent,
      @NonNull RecyclerView quotationStepRecyclerView) {
    this.rootView = rootView;
    this.failedStateComponent = failedStateComponent;
    this.quotationStepRecyclerView = quotationStepRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestQuotationStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout's own root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_request_quotation_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestQuotationStep1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedStateComponent =
          (MBDFailedStateComponent) ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      id = R.id.requestQuotationStep1RecyclerView;
      RecyclerView quotationStepRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quotationStepRecyclerView == null) {
        break missingId;
      }

      return new RequestQuotationStep1Binding((ConstraintLayout) rootView, failedStateComponent,
          quotationStepRecyclerView);
    }
    // If the failed-state component is missing, the recycler view is never looked up, and the
    // message names mbdFailedStateComponent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
