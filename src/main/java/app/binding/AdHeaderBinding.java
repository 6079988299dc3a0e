/*
 * Holds typed references to the views of the ad header layout, which is inflated directly into a
 * caller-supplied parent instead of a root of its own. inflate adds the layout's views to parent
 * and then hands parent to bind, so the parent itself becomes the binding's root view. bind looks
 * up five required child views by id and builds the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AdHeaderBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView adTypeImage;

  @NonNull
  public final TextView adFinance;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private AdHeaderBinding(@NonNull View rootView, @NonNull TextView finance,
      @NonNull TextView price, @NonNull TextView title, @NonNull ImageView adTypeImage,
      @NonNull LinearLayout options) {
    this.rootView = rootView;
    this.adFinance = finance;
    this.price = price;
    this.title = title;
    this.adTypeImage = adTypeImage;
    this.options = options;
  }

  @NonNull
  public static AdHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", since the layout would have
    // nowhere to attach and parent also becomes the root handed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout's views to parent; the
    // returned view is ignored because the lookups run against parent.
    inflater.inflate(R.layout.component_ad_header, parent);
    return bind(parent);
  }

  @NonNull
  public static AdHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.adFinance;
      TextView finance = ViewBindings.findChildViewById(rootView, id);
      if (finance == null) {
        break missingId;
      }

      id = R.id.adPrice;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ad_type_image;
      ImageView adTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (adTypeImage == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      return new AdHeaderBinding(rootView, finance, price, title, adTypeImage, options);
    }
    // Reached only through a break, with id holding the first lookup that returned null; e.g. if
    // adFinance exists but adPrice does not, id is R.id.adPrice and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
