/*
 * Binds the ad location section layout, which is inflated straight into the caller's parent so
 * that parent acts as the root. inflate attaches the layout to parent and then calls bind on
 * parent. bind resolves the address description text, the see-address button and the background
 * image by id, in that order, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdLocationSectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView addressBackground;

  @NonNull
  public final TextView addressDescription;

  @NonNull
  public final Button seeAddressButton;

  private AdLocationSectionBinding(@NonNull View rootView,
      @NonNull TextView addressDescription, @NonNull Button seeAddressButton,
      @NonNull ImageView addressBackground) {
    this.rootView = rootView;
    this.addressDescription = addressDescription;
    this.seeAddressButton = seeAddressButton;
    this.addressBackground = addressBackground;
  }

  @NonNull
  public static AdLocationSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, so the bind call that follows can find them among
    // parent's descendants.
    inflater.inflate(R.layout.component_ad_location_section, parent);
    return bind(parent);
  }

  @NonNull
  public static AdLocationSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressShortDescription;
      TextView addressDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressDescription == null) {
        break missingId;
      }

      id = R.id.btnSeeAddress;
      Button seeAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAddressButton == null) {
        break missingId;
      }

      id = R.id.ivAdAddressBackground;
      ImageView addressBackground = ViewBindings.findChildViewById(rootView, id);
      if (addressBackground == null) {
        break missingId;
      }

      return new AdLocationSectionBinding(rootView, addressDescription, seeAddressButton,
          addressBackground);
    }
    // id still holds the lookup that failed, so a missing btnSeeAddress yields a message ending in
    // that button's resource name, even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
