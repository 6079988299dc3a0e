/*
 * Collects the child views of the auction card layout (text views, image views, a favourite image
 * button, nested constraint layouts and two plain views) into one holder, so callers reach them as
 * fields. inflate creates the tree and delegates to bind. bind looks up every id in a fixed order
 * and either returns the filled holder or throws on the first view that is absent. The root itself
 * must be a ConstraintLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class AuctionCardCellBinding {
  private final ConstraintLayout rootView;

  public final TextView tvAdDetailAuction;

  public final ImageView ivAdAuction;

  public final TextView tvAdTitleAuction;

  public final View viewBottomAuction;

  /**
   * Same object as the root returned by getRoot, exposed under the card's own name.
   */
  public final ConstraintLayout cardLayout;

  public final TextView tvCategoryAuction;

  public final ImageButton btnFavoriteAuction;

  public final ConstraintLayout clImagesNumberAuction;

  public final ConstraintLayout constraintLayout5;

  public final TextView tvLocationAuction;

  public final TextView tvNumberImagesAuction;

  public final TextView tvPriceAuction;

  public final View viewTopAuction;

  /**
   * Only bind calls this private constructor, so each argument has already been checked to be
   * non-null.
   */
  private AuctionCardCellBinding(ConstraintLayout rootView, ImageButton favoriteButton,
      ConstraintLayout cardLayout, ConstraintLayout imageTitleLayout,
      ConstraintLayout imagesNumberLayout, ConstraintLayout innerLayout,
      ImageView imageView5, ImageView auctionImage, ImageView adIcon, ImageView cameraIcon,
      TextView adDetailText, TextView adTitleText, TextView categoryText,
      TextView locationText, TextView numberImagesText, TextView priceText,
      View bottomDivider, View topDivider) {
    this.rootView = rootView;
    this.btnFavoriteAuction = favoriteButton;
    this.cardLayout = cardLayout;
    this.clImagesNumberAuction = imagesNumberLayout;
    this.constraintLayout5 = innerLayout;
    this.ivAdAuction = adIcon;
    this.tvAdDetailAuction = adDetailText;
    this.tvAdTitleAuction = adTitleText;
    this.tvCategoryAuction = categoryText;
    this.tvLocationAuction = locationText;
    this.tvNumberImagesAuction = numberImagesText;
    this.tvPriceAuction = priceText;
    this.viewBottomAuction = bottomDivider;
    this.viewTopAuction = topDivider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout parameters during inflation, but the view is added only when
   * attachToParent is true. Passing true with a null parent fails at addView.
   */
  public static AuctionCardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auction_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its id into id before searching, and the first null result breaks out of
   * the labelled block to the error path below. Reaching the constructor therefore proves that all
   * sixteen lookups succeeded.
   */
  public static AuctionCardCellBinding bind(View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      // Order matters only for the error text. If both btnFavoriteAuction and tvPriceAuction were
      // missing, the message would name btnFavoriteAuction because its lookup runs first.
      id = R.id.btnFavoriteAuction;
      // findChildViewById returns a plain View, so this cast throws ClassCastException if the id
      // belongs to a view of another class.
      ImageButton favoriteButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // The card layout is the root view itself rather than a child, so it is cast instead of
      // searched for. A root of another type throws ClassCastException here.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      id = R.id.clImageTitle;
      ConstraintLayout imageTitleLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout innerLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageViewAuction;
      ImageView auctionImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (auctionImage == null) {
        break missingId;
      }

      id = R.id.ivAdAuction;
      ImageView adIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ivCameraAuction;
      ImageView cameraIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.tvAdDetailAuction;
      TextView adDetailText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adDetailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleAuction;
      TextView adTitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryAuction;
      TextView categoryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvLocationAuction;
      TextView locationText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesAuction;
      TextView numberImagesText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numberImagesText == null) {
        break missingId;
      }

      id = R.id.tvPriceAuction;
      TextView priceText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The two dividers are typed only as View, so any view class carrying these ids satisfies
      // the lookup.
      id = R.id.viewBottomAuction;
      View bottomDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.viewTopAuction;
      View topDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; it is the same object already passed as
      // cardLayout.
      return new AuctionCardCellBinding((ConstraintLayout) rootView, favoriteButton, cardLayout,
          imageTitleLayout, imagesNumberLayout, innerLayout, imageView5, auctionImage, adIcon,
          cameraIcon, adDetailText, adTitleText, categoryText, locationText, numberImagesText,
          priceText, bottomDivider, topDivider);
    }
    // getResourceName turns the numeric id into its package:type/name text. A tree missing only
    // the price view yields a message ending in id/tvPriceAuction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
