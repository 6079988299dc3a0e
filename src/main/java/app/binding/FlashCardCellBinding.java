/*
 * Gives typed access to the views of a card cell rooted in a ConstraintLayout: ad image, favorite
 * button, title, detail, category, location, current and previous price, time-left text, an image
 * counter and two plain views. bind checks seventeen child IDs in a fixed order and stops at the
 * first one absent. Only when every lookup succeeds does it call the private constructor, which
 * copies views into public fields. inflate is a convenience that builds the tree, attaches it if
 * asked and delegates to bind.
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

public final class FlashCardCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdFlash;

  @NonNull
  public final TextView tvAdDetailFlash;

  @NonNull
  public final TextView tvAdTitleFlash;

  @NonNull
  public final ImageButton btnFavoriteFlash;

  @NonNull
  public final TextView tvCategoryFlash;

  @NonNull
  public final ConstraintLayout clImagesNumberFlash;

  @NonNull
  public final TextView tvNumberImagesFlash;

  @NonNull
  public final TextView tvLocationFlash;

  @NonNull
  public final TextView tvPreviousPriceFlash;

  @NonNull
  public final TextView tvPriceFlash;

  /**
   * Not found by ID: bind fills this with the root view itself, so it is the same object that
   * getRoot returns, exposed under this name.
   */
  @NonNull
  public final ConstraintLayout rootViewCast;

  @NonNull
  public final TextView tvTimeLeftFlash;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  /**
   * Arguments arrive by position from the call in bind. Many parameters share a type
   * (ConstraintLayout, ImageView, TextView), so a reordered pair still compiles and silently puts
   * the wrong view in a field.
   */
  private FlashCardCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavorite, @NonNull ConstraintLayout clImageTitle,
      @NonNull ConstraintLayout clImagesNumberFlash, @NonNull ConstraintLayout rootViewCast,
      @NonNull ConstraintLayout constraintLayout5, @NonNull ImageView imageViewFlash,
      @NonNull ImageView adImage, @NonNull ImageView ivCameraFlash, @NonNull TextView adDetail,
      @NonNull TextView adTitle, @NonNull TextView category, @NonNull TextView location,
      @NonNull TextView imagesNumber, @NonNull TextView previousPrice, @NonNull TextView price,
      @NonNull TextView timeLeft, @NonNull View viewBottom, @NonNull View viewTop) {
    this.rootView = rootView;
    // Several parameter names are shorter than their fields (adImage, adDetail, category,
    // imagesNumber). For example, ivAdFlash is bind's eighth argument counting the root, and it
    // lands here as adImage.
    this.ivAdFlash = adImage;
    this.tvAdDetailFlash = adDetail;
    this.tvAdTitleFlash = adTitle;
    this.btnFavoriteFlash = btnFavorite;
    this.tvCategoryFlash = category;
    this.clImagesNumberFlash = clImagesNumberFlash;
    this.rootViewCast = rootViewCast;
    this.tvNumberImagesFlash = imagesNumber;
    this.tvLocationFlash = location;
    this.tvPreviousPriceFlash = previousPrice;
    this.tvPriceFlash = price;
    this.tvTimeLeftFlash = timeLeft;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashCardCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params during inflation. Attachment is a separate
    // addView step that requires a non-null parent once attachToParent is true.
    View root = inflater.inflate(R.layout.venteflash_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashCardCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFavoriteFlash;
      // findChildViewById is generic, so the declared local type drives an implicit cast. A view
      // with this ID but of another class throws ClassCastException instead of returning null.
      ImageButton btnFavoriteFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteFlash == null) {
        break missingId;
      }

      id = R.id.clImageTitle;
      ConstraintLayout clImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (clImageTitle == null) {
        break missingId;
      }

      id = R.id.clImagesNumberFlash;
      ConstraintLayout clImagesNumberFlash = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberFlash == null) {
        break missingId;
      }

      // This cast runs after the first three lookups succeed and before any later ID is checked. A
      // root that is not a ConstraintLayout fails here even if every remaining child exists.
      ConstraintLayout rootViewCast = (ConstraintLayout) rootView;

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.imageViewFlash;
      ImageView imageViewFlash = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFlash == null) {
        break missingId;
      }

      id = R.id.ivAdFlash;
      ImageView ivAdFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivAdFlash == null) {
        break missingId;
      }

      id = R.id.ivCameraFlash;
      ImageView ivCameraFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraFlash == null) {
        break missingId;
      }

      id = R.id.tvAdDetailFlash;
      TextView tvAdDetailFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailFlash == null) {
        break missingId;
      }

      id = R.id.tvAdTitleFlash;
      TextView tvAdTitleFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleFlash == null) {
        break missingId;
      }

      id = R.id.tvCategoryFlash;
      TextView tvCategoryFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFlash == null) {
        break missingId;
      }

      id = R.id.tvLocationFlash;
      TextView tvLocationFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFlash == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesFlash;
      TextView tvNumberImagesFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesFlash == null) {
        break missingId;
      }

      id = R.id.tvPreviousPriceFlash;
      TextView tvPreviousPriceFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvPriceFlash;
      TextView tvPriceFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvTimeLeftFlash;
      TextView tvTimeLeftFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeftFlash == null) {
        break missingId;
      }

      // viewBottom and viewTop are declared as plain View, so a widget of any class carrying these
      // IDs satisfies the lookup.
      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new FlashCardCellBinding((ConstraintLayout) rootView, btnFavoriteFlash,
          clImageTitle, clImagesNumberFlash, rootViewCast, constraintLayout5, imageViewFlash,
          ivAdFlash, ivCameraFlash, tvAdDetailFlash, tvAdTitleFlash, tvCategoryFlash,
          tvLocationFlash, tvNumberImagesFlash, tvPreviousPriceFlash, tvPriceFlash,
          tvTimeLeftFlash, viewBottom, viewTop);
    }
    // Because id is reassigned before every lookup, it holds the first failing ID and no later
    // one. For example, a layout missing tvPriceFlash reports that name even if tvTimeLeftFlash is
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
