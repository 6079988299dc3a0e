/*
 * Binds the views of the layout R.layout.ad_options_buy_option_cell, whose root is a LinearLayout,
 * to final fields. inflate inflates that layout, optionally adds it to a parent and then calls
 * bind; bind can also be called on a view that is already inflated. bind looks up 11 child views
 * in a fixed order, throws a NullPointerException naming the first missing id, and otherwise
 * passes them all to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.buyoptionitems.MBDBuyOptionItemsComponent;
import eu.fenrifen.uicomponents.infobanner.MBDInfoBannerComponent;

public final class BuyOptionCellBinding {
  /**
   * The LinearLayout passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MBDInfoBannerComponent dependencyNotice;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView gifImageView;

  @NonNull
  public final MBDBuyOptionItemsComponent itemsContainer;

  @NonNull
  public final TextView itemsPrice;

  @NonNull
  public final TextView itemsTitle;

  @NonNull
  public final LinearLayout itemsTitleContainer;

  @NonNull
  public final ImageView picto;

  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Several arguments share a type (six TextViews, two ImageViews), so their order must match the
   * call in bind or views would land in the wrong fields without any compile error.
   */
  private BuyOptionCellBinding(@NonNull LinearLayout root,
      @NonNull MBDInfoBannerComponent dependencyNotice, @NonNull TextView description,
      @NonNull ImageView gifImageView, @NonNull MBDBuyOptionItemsComponent itemsContainer,
      @NonNull TextView itemsPrice, @NonNull TextView itemsTitle,
      @NonNull LinearLayout itemsTitleContainer, @NonNull ImageView picto,
      @NonNull TextView recommendedText, @NonNull TextView subTitle, @NonNull TextView title) {
    this.root = root;
    this.dependencyNotice = dependencyNotice;
    this.description = description;
    this.gifImageView = gifImageView;
    this.itemsContainer = itemsContainer;
    this.itemsPrice = itemsPrice;
    this.itemsTitle = itemsTitle;
    this.itemsTitleContainer = itemsTitleContainer;
    this.picto = picto;
    this.recommendedText = recommendedText;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BuyOptionCellBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value, the id that failed, is still available
    // after a break.
    int id;
    missingId: {
      // Each step assigns id before the lookup; the first missing view, in this order, is the one
      // reported, even if later views are missing too.
      id = R.id.dependency_notice;
      MBDInfoBannerComponent dependencyNotice = ViewBindings.findChildViewById(rootView, id);
      if (dependencyNotice == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gif_image_view;
      ImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.items_container;
      MBDBuyOptionItemsComponent itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.items_price;
      TextView itemsPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemsPrice == null) {
        break missingId;
      }

      id = R.id.items_title;
      TextView itemsTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemsTitle == null) {
        break missingId;
      }

      id = R.id.items_title_container;
      LinearLayout itemsTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsTitleContainer == null) {
        break missingId;
      }

      id = R.id.picto;
      ImageView picto = ViewBindings.findChildViewById(rootView, id);
      if (picto == null) {
        break missingId;
      }

      id = R.id.recommended_text;
      TextView recommendedText = ViewBindings.findChildViewById(rootView, id);
      if (recommendedText == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after every lookup succeeds, so a root of
      // another type fails with ClassCastException instead of the missing-view error.
      return new BuyOptionCellBinding((LinearLayout) rootView, dependencyNotice, description,
          gifImageView, itemsContainer, itemsPrice, itemsTitle, itemsTitleContainer, picto,
          recommendedText, subTitle, title);
    }
    // Reached only by a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BuyOptionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only supplies layout parameters; attaching is done
    // below by addView so the returned root is the cell, not parent.
    View root = inflater.inflate(R.layout.ad_options_buy_option_cell, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }
}
