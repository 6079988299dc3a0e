/*
 * Collects six views of a comparator ad row into one holder with public fields: a hairline,
 * favorite and delete buttons, an image, a price and a title. inflate merges the layout into a
 * required non-null parent and binds against the parent itself, so the holder's root is that
 * parent rather than a separately inflated view. bind checks the ids in a fixed order and returns
 * only when every one of them is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class ComparatorAdBinding {
  private final View rootView;

  public final View bottomHairline;

  public final ImageButton favoriteButton;

  public final ImageView adImage;

  public final TextView priceText;

  public final TextView titleText;

  public final ImageButton deleteAdButton;

  private ComparatorAdBinding(View rootView, View bottomHairline,
      ImageButton favoriteButton, ImageView adImage, TextView priceText,
      TextView titleText, ImageButton deleteAdButton) {
    this.rootView = rootView;
    this.bottomHairline = bottomHairline;
    this.favoriteButton = favoriteButton;
    this.adImage = adImage;
    this.priceText = priceText;
    this.titleText = titleText;
    this.deleteAdButton = deleteAdButton;
  }

  public static ComparatorAdBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", since the next call needs it
    // both as the attach target and as the root for bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_comparator_ad, parent);
    return bind(parent);
  }

  public static ComparatorAdBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order, and the first absent id ends the block with id still set
    // to it. A layout missing both the price and the title therefore reports only the price.
    missingId: {
      id = R.id.bottom_hairline;
      View bottomHairline = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomHairline == null) {
        break missingId;
      }

      id = R.id.comparator_ad_favorite_button;
      ImageButton favoriteButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.comparator_ad_image_view;
      ImageView adImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.comparator_ad_price;
      TextView priceText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.comparator_ad_title;
      TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.comparator_delete_ad_button;
      ImageButton deleteAdButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteAdButton == null) {
        break missingId;
      }

      return new ComparatorAdBinding(rootView, bottomHairline, favoriteButton, adImage, priceText,
          titleText, deleteAdButton);
    }
    // Turns the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
