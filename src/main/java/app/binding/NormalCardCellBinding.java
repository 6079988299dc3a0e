/*
 * Binds the views of the normal card cell layout: a favorite image button, several text views,
 * image views and nested layout sections under a ConstraintLayout root. inflate builds the cell
 * detached, optionally attaches it, and binds its root. bind looks up sixteen IDs in a fixed order
 * and throws on the first one missing. The root is exposed both through getRoot and through the
 * cardLayout field, and three looked-up views must exist but have no field, so the binding has
 * fourteen public view fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class NormalCardCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteNormal;

  @NonNull
  public final ConstraintLayout clImagesNumberNormal;

  /**
   * Set to the same ConstraintLayout as rootView, so getRoot() and cardLayout return one object.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout clPriceRental;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final TextView tvAdDetailNormal;

  @NonNull
  public final TextView tvAdTitleNormal;

  @NonNull
  public final TextView tvCategoryNormal;

  @NonNull
  public final TextView tvLocationNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final TextView tvPriceHourNormal;

  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final View viewBottomNormal;

  @NonNull
  public final View viewTopNormal;

  /**
   * Takes eighteen positional arguments matched by position to the call in bind, so reordering
   * either side still compiles but swaps same-typed views, such as the many TextViews.
   */
  private NormalCardCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton favoriteButton, @NonNull ConstraintLayout imageTitleLayout,
      @NonNull ConstraintLayout imagesNumberLayout,
      @NonNull ConstraintLayout cardLayout, @NonNull ConstraintLayout priceRentalLayout,
      @NonNull ImageView imageViewNormal, @NonNull ImageView adImage, @NonNull ImageView cameraImage,
      @NonNull TextView adDetailText, @NonNull TextView adTitleText, @NonNull TextView categoryText,
      @NonNull TextView locationText, @NonNull TextView imagesNumberText,
      @NonNull TextView priceHourText, @NonNull TextView priceText, @NonNull View viewBottomNormal,
      @NonNull View viewTopNormal) {
    this.rootView = rootView;
    this.btnFavoriteNormal = favoriteButton;
    this.clImagesNumberNormal = imagesNumberLayout;
    this.cardLayout = cardLayout;
    this.clPriceRental = priceRentalLayout;
    this.ivAdNormal = adImage;
    this.tvAdDetailNormal = adDetailText;
    this.tvAdTitleNormal = adTitleText;
    this.tvCategoryNormal = categoryText;
    this.tvLocationNormal = locationText;
    this.tvNumberImagesNormal = imagesNumberText;
    this.tvPriceHourNormal = priceHourText;
    this.tvPriceNormal = priceText;
    this.viewBottomNormal = viewBottomNormal;
    this.viewTopNormal = viewTopNormal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalCardCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent; parent is passed even when not attaching so
    // the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.normal_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalCardCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFavoriteNormal;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // clImageTitle, imageViewNormal and ivCameraNormal must be present for bind to succeed, even
      // though the binding exposes no field for them.
      id = R.id.clImageTitle;
      ConstraintLayout imageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout imagesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here once the first three views have been found, before clPriceRental
      // is checked.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.clPriceRental;
      ConstraintLayout priceRentalLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceRentalLayout == null) {
        break missingId;
      }

      id = R.id.imageViewNormal;
      ImageView imageViewNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNormal == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivCameraNormal;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.tvAdDetailNormal;
      TextView adDetailText = ViewBindings.findChildViewById(rootView, id);
      if (adDetailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNormal;
      TextView adTitleText = ViewBindings.findChildViewById(rootView, id);
      if (adTitleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryNormal;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvLocationNormal;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView imagesNumberText = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberText == null) {
        break missingId;
      }

      id = R.id.tvPriceHourNormal;
      TextView priceHourText = ViewBindings.findChildViewById(rootView, id);
      if (priceHourText == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.viewBottomNormal;
      View viewBottomNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomNormal == null) {
        break missingId;
      }

      id = R.id.viewTopNormal;
      View viewTopNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNormal == null) {
        break missingId;
      }

      // Argument order must mirror the constructor's parameter list exactly; e.g. swapping
      // adTitleText and categoryText compiles but binds tvAdTitleNormal to the category view.
      return new NormalCardCellBinding(rootView2, favoriteButton, imageTitleLayout,
          imagesNumberLayout, rootView2, priceRentalLayout, imageViewNormal, adImage, cameraImage,
          adDetailText, adTitleText, categoryText, locationText, imagesNumberText, priceHourText,
          priceText, viewBottomNormal, viewTopNormal);
    }
    // When several views are missing, the one earliest in the lookup order above is named, e.g.
    // btnFavoriteNormal before viewTopNormal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
