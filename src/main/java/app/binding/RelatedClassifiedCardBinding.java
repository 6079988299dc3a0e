/*
 * Binds a card layout inflated straight into a parent, exposing the thumbnail, title, price,
 * location and image-count views. inflate requires a parent, fills it and binds the parent. bind
 * searches under whatever view it is given and requires eight children, of which six become
 * fields, with the price TextView exposed as priceLabel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class RelatedClassifiedCardBinding {
  /**
   * Kept for the binding's lifetime but not exposed, as there is no getRoot. After inflate it is
   * the caller's parent.
   */
  private final View rootView;

  public final TextView locationText;

  public final ConstraintLayout numberImagesContainer;

  public final TextView numberImagesText;

  public final TextView priceLabel;

  public final ImageView thumbnail;

  public final TextView titleText;

  private RelatedClassifiedCardBinding(View rootView, ImageView cameraIcon,
      ConstraintLayout normalLayout, TextView locationText,
      ConstraintLayout numberImagesContainer, TextView numberImagesText,
      TextView priceText, ImageView thumbnail, TextView titleText) {
    this.rootView = rootView;
    this.locationText = locationText;
    this.numberImagesContainer = numberImagesContainer;
    this.numberImagesText = numberImagesText;
    this.priceLabel = priceText;
    this.thumbnail = thumbnail;
    this.titleText = titleText;
  }

  /**
   * There is no attachToParent flag: the layout always goes into parent, which must not be null.
   */
  public static RelatedClassifiedCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_related_classified_card, parent);
    return bind(parent);
  }

  /**
   * Eight ids are looked up under rootView in a fixed order. The first missing one ends the
   * labelled block and is named in the thrown NullPointerException.
   */
  public static RelatedClassifiedCardBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      // The camera icon and the clNormal layout are required even though no field holds them, so a
      // layout without either fails to bind.
      id = R.id.camera_icon;
      ImageView cameraIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.clNormal;
      ConstraintLayout normalLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.location_label;
      TextView locationText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.number_images_container;
      ConstraintLayout numberImagesContainer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numberImagesContainer == null) {
        break missingId;
      }

      id = R.id.number_images_label;
      TextView numberImagesText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numberImagesText == null) {
        break missingId;
      }

      // The view found under price_label is stored in the priceLabel field.
      id = R.id.price_label;
      TextView priceText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RelatedClassifiedCardBinding(rootView, cameraIcon, normalLayout, locationText,
          numberImagesContainer, numberImagesText, priceText, thumbnail, titleText);
    }
    // For a layout missing only number_images_label, the message ends with id/number_images_label,
    // because id was set just before that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
