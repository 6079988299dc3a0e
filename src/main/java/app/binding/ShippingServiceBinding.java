/*
 * Gives typed access to a screen whose root is an MBDScrollView holding four required views: an
 * MBDLargeButtonComponent, an MBDCarrierRegistrationSectionComponent, an
 * MBDTransportServiceComponent and a TextView. inflate builds the tree and passes its root to
 * bind. bind searches the ids in a fixed order and returns a binding only when all four are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.carrierregistrationsection.MBDCarrierRegistrationSectionComponent;
import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;
import eu.fenrifen.mbd.components.transportservice.MBDTransportServiceComponent;
import eu.fenrifen.mbd.frontend.views.MBDScrollView;

/**
 * View binding for the fragment_shipping_service layout.
 */
public final class ShippingServiceBinding {

  @NonNull
  private final MBDScrollView rootView;

  @NonNull
  public final MBDLargeButtonComponent listButton;

  @NonNull
  public final MBDCarrierRegistrationSectionComponent carrierRegistrationSection;

  @NonNull
  public final MBDTransportServiceComponent transportService;

  /**
   * Found under the id textTextView, so the field name differs from the id.
   */
  @NonNull
  public final TextView textView;

  private ShippingServiceBinding(@NonNull MBDScrollView rootView, @NonNull MBDLargeButtonComponent listButton,
      @NonNull MBDCarrierRegistrationSectionComponent carrierRegistrationSection,
      @NonNull MBDTransportServiceComponent transportService, @NonNull TextView textView) {
    this.rootView = rootView;
    this.listButton = listButton;
    this.carrierRegistrationSection = carrierRegistrationSection;
    this.transportService = transportService;
    this.textView = textView;
  }

  @NonNull
  public MBDScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the scroll view rather than parent, which bind
    // needs. addView then attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shipping_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first so the failure path can name the missing view. For example, if
    // mbdTransportServiceComponent is absent, the first two lookups succeed, id holds that id at
    // the break, and textTextView is not searched.
    missingId: {
      id = R.id.listButton;
      MBDLargeButtonComponent listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.mbdCarrierRegistrationSectionComponent;
      MBDCarrierRegistrationSectionComponent carrierRegistrationSection = ViewBindings.findChildViewById(rootView, id);
      if (carrierRegistrationSection == null) {
        break missingId;
      }

      id = R.id.mbdTransportServiceComponent;
      MBDTransportServiceComponent transportService = ViewBindings.findChildViewById(rootView, id);
      if (transportService == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not an MBDScrollView.
      return new ShippingServiceBinding((MBDScrollView) rootView, listButton,
          carrierRegistrationSection, transportService, textView);
    }
    // getResourceName gives a name such as package:id/mbdTransportServiceComponent, which is
    // appended to the message of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
