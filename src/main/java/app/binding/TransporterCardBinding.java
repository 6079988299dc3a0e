/*
 * Binds the transporter card layout, which is inflated directly into a caller-supplied parent that
 * then serves as the binding's root. inflate attaches the layout to parent and calls bind on
 * parent. bind resolves twelve required children by id in a fixed order: a header layout, a logo
 * layout and image, name, address, area and transported material texts, a long information text,
 * and contact email and site buttons. Ten are kept as fields; the two layout containers must exist
 * but are not exposed. The first id not found ends the lookups with a NullPointerException naming
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.largebutton.MBDLargeButtonComponent;

public final class TransporterCardBinding {
  /**
   * When created through inflate this is the caller's parent, not a view made by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final TextView areaTitle;

  @NonNull
  public final MBDLargeButtonComponent contactEmailButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView transporterLongInformationTextView;

  @NonNull
  public final TextView name;

  @NonNull
  public final MBDLargeButtonComponent siteButton;

  @NonNull
  public final TextView transportedMaterialText;

  @NonNull
  public final TextView transportedMaterialTitle;

  private TransporterCardBinding(@NonNull View rootView, @NonNull ConstraintLayout headerCL,
      @NonNull TextView address, @NonNull TextView areaText, @NonNull TextView areaTitle,
      @NonNull MBDLargeButtonComponent contactEmailButton,
      @NonNull ConstraintLayout transporterLogoCL, @NonNull ImageView logoImage,
      @NonNull TextView longInformation, @NonNull TextView name,
      @NonNull MBDLargeButtonComponent siteButton, @NonNull TextView transportedMaterialText,
      @NonNull TextView transportedMaterialTitle) {
    this.rootView = rootView;
    this.address = address;
    this.areaText = areaText;
    this.areaTitle = areaTitle;
    this.contactEmailButton = contactEmailButton;
    this.logoImage = logoImage;
    this.transporterLongInformationTextView = longInformation;
    this.name = name;
    this.siteButton = siteButton;
    this.transportedMaterialText = transportedMaterialText;
    this.transportedMaterialTitle = transportedMaterialTitle;
  }

  @NonNull
  public static TransporterCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front with the message "parent", because parent both receives the inflated views
    // and becomes the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the layout to the non-null parent; its return value is
    // ignored since bind searches parent.
    inflater.inflate(R.layout.component_transporter_card, parent);
    return bind(parent);
  }

  @NonNull
  public static TransporterCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // headerCL is checked first, so a layout lacking it reports R.id.headerCL even if other ids
      // are also absent.
      id = R.id.headerCL;
      ConstraintLayout headerCL = ViewBindings.findChildViewById(rootView, id);
      if (headerCL == null) {
        break missingId;
      }

      id = R.id.transporterAddressTextView;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.transporterAreaTextTextView;
      TextView areaText = ViewBindings.findChildViewById(rootView, id);
      if (areaText == null) {
        break missingId;
      }

      id = R.id.transporterAreaTitleTextView;
      TextView areaTitle = ViewBindings.findChildViewById(rootView, id);
      if (areaTitle == null) {
        break missingId;
      }

      id = R.id.transporterContactEmailButton;
      MBDLargeButtonComponent contactEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailButton == null) {
        break missingId;
      }

      // transporterLogoCL must be present for bind to succeed, but only the logo ImageView looked
      // up next is stored.
      id = R.id.transporterLogoCL;
      ConstraintLayout transporterLogoCL = ViewBindings.findChildViewById(rootView, id);
      if (transporterLogoCL == null) {
        break missingId;
      }

      id = R.id.transporterLogoImageView;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.transporterLongInformationTextView;
      TextView longInformation = ViewBindings.findChildViewById(rootView, id);
      if (longInformation == null) {
        break missingId;
      }

      id = R.id.transporterNameTextView;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.transporterSiteButton;
      MBDLargeButtonComponent siteButton = ViewBindings.findChildViewById(rootView, id);
      if (siteButton == null) {
        break missingId;
      }

      id = R.id.transporterTransportedMaterialTextTextView;
      TextView transportedMaterialText = ViewBindings.findChildViewById(rootView, id);
      if (transportedMaterialText == null) {
        break missingId;
      }

      id = R.id.transporterTransportedMaterialTitleTextView;
      TextView transportedMaterialTitle = ViewBindings.findChildViewById(rootView, id);
      if (transportedMaterialTitle == null) {
        break missingId;
      }

      // All twelve lookups succeeded; unlike the ConstraintLayout-rooted bindings, rootView is
      // kept as a plain View with no cast.
      return new TransporterCardBinding(rootView, headerCL, address, areaText, areaTitle,
          contactEmailButton, transporterLogoCL, logoImage, longInformation, name, siteButton,
          transportedMaterialText, transportedMaterialTitle);
    }
    // id still holds the failing lookup, e.g. R.id.transporterSiteButton when the first nine views
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
