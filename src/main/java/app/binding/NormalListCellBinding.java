/*
 * Gives typed access to the views of a list cell rooted in a ConstraintLayout: ad image, favorite
 * button, title, detail, category, location, price, an hourly-price text inside its own container,
 * an image counter and two plain views. bind checks sixteen child IDs in a fixed order and stops
 * at the first one absent, and only then runs the constructor. inflate builds the tree, attaches
 * it when asked and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class NormalListCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteNormal;

  @NonNull
  public final TextView tvCategoryNormal;

  @NonNull
  public final ConstraintLayout clImagesNumberNormal;

  @NonNull
  public final ConstraintLayout clPriceRental;

  /**
   * Not found by ID: bind assigns the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constrainRootView;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final TextView tvLocationNormal;

  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final TextView tvAdDetailNormal;

  @NonNull
  public final TextView tvAdTitleNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final TextView tvPriceHourNormal;

  @NonNull
  public final View viewBottomNormal;

  @NonNull
  public final View viewTopNormal;

  /**
   * Arguments are matched to fields by position in bind's call, not by name. The many
   * ConstraintLayout, ImageView and TextView parameters mean a swapped pair would compile and bind
   * the wrong view.
   */
  private NormalListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavorite, @NonNull ConstraintLayout clImagesNumberNormal,
      @NonNull ConstraintLayout constrainRootView, @NonNull ConstraintLayout clPriceRental,
      @NonNull ImageView imageView, @NonNull ImageView ivAdNormal,
      @NonNull ImageView ivCameraNormal, @NonNull TextView tvAdDetailNormal,
      @NonNull TextView tvAdTitleNormal, @NonNull TextView category, @NonNull TextView location,
      @NonNull TextView tvNumberImagesNormal, @NonNull TextView tvPriceHourNormal,
      @NonNull TextView price, @NonNull View viewBottomNormal, @NonNull View viewTopNormal) {
    this.rootView = rootView;
    this.btnFavoriteNormal = btnFavorite;
    this.clImagesNumberNormal = clImagesNumberNormal;
    this.constrainRootView = constrainRootView;
    this.clPriceRental = clPriceRental;
    this.ivAdNormal = ivAdNormal;
    this.tvAdDetailNormal = tvAdDetailNormal;
    this.tvAdTitleNormal = tvAdTitleNormal;
    // The parameters category, location and price feed fields whose names carry a tv prefix and
    // Normal suffix, matching the layout IDs tvCategoryNormal, tvLocationNormal and tvPriceNormal.
    this.tvCategoryNormal = category;
    this.tvLocationNormal = location;
    this.tvNumberImagesNormal = tvNumberImagesNormal;
    this.tvPriceHourNormal = tvPriceHourNormal;
    this.tvPriceNormal = price;
    this.viewBottomNormal = viewBottomNormal;
    this.viewTopNormal = viewTopNormal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only shapes the layout params. The root stays detached until the optional
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.normal_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalListCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFavoriteNormal;
      ImageButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout clImagesNumberNormal = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberNormal == null) {
        break missingId;
      }

      // Cast before the remaining lookups. Once the first two succeed, a root that is not a
      // ConstraintLayout throws ClassCastException here rather than reaching the missing-view
      // error.
      ConstraintLayout constrainRootView = (ConstraintLayout) rootView;

      // clPriceRental and tvPriceHourNormal are required like every other child, so a cell layout
      // without them fails to bind instead of leaving those fields null.
      id = R.id.clPriceRental;
      ConstraintLayout clPriceRental = ViewBindings.findChildViewById(rootView, id);
      if (clPriceRental == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView ivAdNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivAdNormal == null) {
        break missingId;
      }

      id = R.id.ivCameraNormal;
      ImageView ivCameraNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraNormal == null) {
        break missingId;
      }

      id = R.id.tvAdDetailNormal;
      TextView tvAdDetailNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailNormal == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNormal;
      TextView tvAdTitleNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleNormal == null) {
        break missingId;
      }

      id = R.id.tvCategoryNormal;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tvLocationNormal;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView tvNumberImagesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesNormal == null) {
        break missingId;
      }

      id = R.id.tvPriceHourNormal;
      TextView tvPriceHourNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHourNormal == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // viewBottomNormal and viewTopNormal are typed as plain View, so any widget class with these
      // IDs passes. The typed lookups above cast implicitly and throw ClassCastException on a
      // class mismatch.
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

      return new NormalListCellBinding((ConstraintLayout) rootView, btnFavorite,
          clImagesNumberNormal, constrainRootView, clPriceRental, imageView, ivAdNormal,
          ivCameraNormal, tvAdDetailNormal, tvAdTitleNormal, category, location,
          tvNumberImagesNormal, tvPriceHourNormal, price, viewBottomNormal, viewTopNormal);
    }
    // id still holds the ID of the lookup that broke out. For example, a missing tvPriceNormal
    // reports that name, and the two later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
