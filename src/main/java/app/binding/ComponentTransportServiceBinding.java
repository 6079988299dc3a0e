/*
 * Gives typed access to a transport-service layout merged into the caller's parent, with an
 * MBDButtonComponent and a LinearLayout that are both required. inflate attaches the layout to the
 * parent, and bind searches that parent, returning a binding only when both views are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

/**
 * View binding for the component_transport_service layout, inflated into its parent.
 */
public final class ComponentTransportServiceBinding {

  /**
   * The parent given to inflate, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDButtonComponent requestQuotationButton;

  @NonNull
  public final LinearLayout transportServiceLayout;

  private ComponentTransportServiceBinding(@NonNull View rootView,
      @NonNull MBDButtonComponent requestQuotationButton,
      @NonNull LinearLayout transportServiceLayout) {
    this.rootView = rootView;
    this.requestQuotationButton = requestQuotationButton;
    this.transportServiceLayout = transportServiceLayout;
  }

  @NonNull
  public static ComponentTransportServiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent and returns it, so the result is not needed;
    // bind receives parent directly.
    inflater.inflate(R.layout.component_transport_service, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTransportServiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the failure path after the break can name the missing view.
    // For example, it names transportServiceLL when only the button was found.
    missingId: {
      id = R.id.requestQuotationButton;
      MBDButtonComponent requestQuotationButton = ViewBindings.findChildViewById(rootView, id);
      if (requestQuotationButton == null) {
        break missingId;
      }

      id = R.id.transportServiceLL;
      LinearLayout transportServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (transportServiceLayout == null) {
        break missingId;
      }

      return new ComponentTransportServiceBinding(rootView, requestQuotationButton,
          transportServiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
