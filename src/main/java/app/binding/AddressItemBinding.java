/*
 * Binds a four-line address layout rooted in a ConstraintLayout, exposing the postal code,
 * state-and-country and two street TextViews. inflate builds the tree and hands it to bind. bind
 * checks the children one by one and constructs the binding only when all four exist, so code
 * holding an instance can use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AddressItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressPostalCode;

  @NonNull
  public final TextView addressStateCountry;

  @NonNull
  public final TextView addressStreet;

  @NonNull
  public final TextView addressStreet2;

  private AddressItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressPostalCode, @NonNull TextView addressStateCountry,
      @NonNull TextView addressStreet, @NonNull TextView addressStreet2) {
    this.rootView = rootView;
    this.addressPostalCode = addressPostalCode;
    this.addressStateCountry = addressStateCountry;
    this.addressStreet = addressStreet;
    this.addressStreet2 = addressStreet2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params and leaves the root detached. The
    // optional addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.address_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its target ID in id, so when a break happens id names the first
      // missing view. For example, a layout lacking addressStreet fails with that name, and
      // addressStreet2 is never searched.
      id = R.id.addressPostalCode;
      TextView addressPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (addressPostalCode == null) {
        break missingId;
      }

      id = R.id.addressStateCountry;
      TextView addressStateCountry = ViewBindings.findChildViewById(rootView, id);
      if (addressStateCountry == null) {
        break missingId;
      }

      id = R.id.addressStreet;
      TextView addressStreet = ViewBindings.findChildViewById(rootView, id);
      if (addressStreet == null) {
        break missingId;
      }

      id = R.id.addressStreet2;
      TextView addressStreet2 = ViewBindings.findChildViewById(rootView, id);
      if (addressStreet2 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new AddressItemBinding((ConstraintLayout) rootView, addressPostalCode,
          addressStateCountry, addressStreet, addressStreet2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
