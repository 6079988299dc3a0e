/*
 * Binds one list cell made of an ad image, a favorite button, title, detail, category, location,
 * current and previous price, time-left and image-count texts, plus top and bottom views. inflate
 * creates the cell from its layout and passes the root to bind. bind resolves every ID in a fixed
 * order and fails on the first missing one with an exception naming it. The root is cast to
 * ConstraintLayout twice in bind, and one of those casts ends up in the topLayout field.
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

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code venteflash_list_cell.xml}.
 */
public final class VenteFlashListCellBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageButton btnFavoriteFlash;

  @NonNull public final ConstraintLayout clImagesNumberFlash;

  /**
   * Holds the root view itself, not a child. The constructor stores its rootLayout argument here,
   * and bind passes the cast root as rootLayout, so topLayout and getRoot() return the same
   * object.
   */
  @NonNull public final ConstraintLayout topLayout;

  @NonNull public final ImageView ivAdFlash;

  @NonNull public final TextView tvAdDetailFlash;

  @NonNull public final TextView tvAdTitleFlash;

  @NonNull public final TextView tvCategoryFlash;

  @NonNull public final TextView tvLocationFlash;

  @NonNull public final TextView tvNumberImagesFlash;

  @NonNull public final TextView tvPreviousPriceFlash;

  @NonNull public final TextView tvPriceFlash;

  @NonNull public final TextView tvTimeLeftFlash;

  @NonNull public final View viewBottom;

  @NonNull public final View viewTop;

  /**
   * The argument order must match the call in bind exactly. rootLayout comes third and
   * constraintLayout4 fourth, and both are ConstraintLayouts, so swapping them would compile but
   * change what topLayout holds.
   */
  private VenteFlashListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavoriteFlash, @NonNull ConstraintLayout clImagesNumberFlash,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout constraintLayout4,
      @NonNull ImageView imageView, @NonNull ImageView ivAdFlash, @NonNull ImageView ivCameraFlash,
      @NonNull TextView tvAdDetailFlash, @NonNull TextView tvAdTitleFlash,
      @NonNull TextView tvCategoryFlash, @NonNull TextView tvLocationFlash,
      @NonNull TextView tvNumberImagesFlash, @NonNull TextView tvPreviousPriceFlash,
      @NonNull TextView tvPriceFlash, @NonNull TextView tvTimeLeftFlash, @NonNull View viewBottom,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnFavoriteFlash = btnFavoriteFlash;
    this.clImagesNumberFlash = clImagesNumberFlash;
    this.topLayout = rootLayout;
    this.ivAdFlash = ivAdFlash;
    this.tvAdDetailFlash = tvAdDetailFlash;
    this.tvAdTitleFlash = tvAdTitleFlash;
    this.tvCategoryFlash = tvCategoryFlash;
    this.tvLocationFlash = tvLocationFlash;
    this.tvNumberImagesFlash = tvNumberImagesFlash;
    this.tvPreviousPriceFlash = tvPreviousPriceFlash;
    this.tvPriceFlash = tvPriceFlash;
    this.tvTimeLeftFlash = tvTimeLeftFlash;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VenteFlashListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the cell's own root for bind. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.venteflash_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VenteFlashListCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFavoriteFlash;
      ImageButton btnFavoriteFlash = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteFlash == null) {
        break missingId;
      }

      id = R.id.clImagesNumberFlash;
      ConstraintLayout clImagesNumberFlash =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberFlash == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException after the first two views were found and before constraintLayout4 is
      // checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // constraintLayout4, imageView and ivCameraFlash must exist for bind to succeed, although no
      // field exposes them. Removing any of them from the layout makes every bind throw.
      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivAdFlash;
      ImageView ivAdFlash = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdFlash == null) {
        break missingId;
      }

      id = R.id.ivCameraFlash;
      ImageView ivCameraFlash = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFlash == null) {
        break missingId;
      }

      id = R.id.tvAdDetailFlash;
      TextView tvAdDetailFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailFlash == null) {
        break missingId;
      }

      id = R.id.tvAdTitleFlash;
      TextView tvAdTitleFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleFlash == null) {
        break missingId;
      }

      id = R.id.tvCategoryFlash;
      TextView tvCategoryFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFlash == null) {
        break missingId;
      }

      id = R.id.tvLocationFlash;
      TextView tvLocationFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFlash == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesFlash;
      TextView tvNumberImagesFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesFlash == null) {
        break missingId;
      }

      id = R.id.tvPreviousPriceFlash;
      TextView tvPreviousPriceFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvPriceFlash;
      TextView tvPriceFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvTimeLeftFlash;
      TextView tvTimeLeftFlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeftFlash == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      // viewBottom and viewTop are kept as plain View with no cast, so a view of any type with
      // these IDs is accepted.
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new VenteFlashListCellBinding((ConstraintLayout) rootView, btnFavoriteFlash,
          clImagesNumberFlash, rootLayout, constraintLayout4, imageView, ivAdFlash, ivCameraFlash,
          tvAdDetailFlash, tvAdTitleFlash, tvCategoryFlash, tvLocationFlash, tvNumberImagesFlash,
          tvPreviousPriceFlash, tvPriceFlash, tvTimeLeftFlash, viewBottom, viewTop);
    }
    // Example: a layout that lacks tvPriceFlash but has every view checked before it fails here
    // with a message ending in id/tvPriceFlash. tvTimeLeftFlash and the later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
