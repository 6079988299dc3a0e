/*
 * Binds the nine named views of the gallery section component: an add-photo component, a preview
 * line, three buttons, a view pager, a close icon, a scrim image and an image counter. The layout
 * is merged into the parent passed to inflate, so that parent becomes the binding's root and the
 * search root for bind. bind checks each ID in turn and returns a populated binding only when all
 * nine are present; otherwise it throws with the resource name of the first one missing, so no
 * field is ever left null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent;
import eu.fenrifen.mbd.frontend.views.MBDViewPager;

import java.util.Objects;

public final class GallerySectionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDAddOptionComponent addPhotoComponent;

  @NonNull
  public final View bottomImagesPreviewLine;

  @NonNull
  public final Button comparatorButton;

  @NonNull
  public final Button favoriteButton;

  @NonNull
  public final MBDViewPager gallery;

  @NonNull
  public final ImageView galleryClose;

  @NonNull
  public final ImageView scrimView;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TextView tvImagesCounter;

  private GallerySectionBinding(@NonNull View rootView,
      @NonNull MBDAddOptionComponent addPhotoComponent, @NonNull View bottomImagesPreviewLine,
      @NonNull Button comparatorButton, @NonNull Button favoriteButton,
      @NonNull MBDViewPager gallery, @NonNull ImageView galleryClose, @NonNull ImageView scrimView,
      @NonNull Button shareButton, @NonNull TextView tvImagesCounter) {
    this.rootView = rootView;
    this.addPhotoComponent = addPhotoComponent;
    this.bottomImagesPreviewLine = bottomImagesPreviewLine;
    this.comparatorButton = comparatorButton;
    this.favoriteButton = favoriteButton;
    this.gallery = gallery;
    this.galleryClose = galleryClose;
    this.scrimView = scrimView;
    this.shareButton = shareButton;
    this.tvImagesCounter = tvImagesCounter;
  }

  /**
   * There is no attachToParent flag: the layout is always added to parent, so parent must be
   * non-null and the caller never receives a detached tree.
   */
  @NonNull
  public static GallerySectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the layout is attached to it and bind then searches
    // it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_gallery_section, parent);
    return bind(parent);
  }

  @NonNull
  public static GallerySectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first null leaves this block, so the order decides
    // which ID is reported when several are missing; e.g. with both gallery and shareButton
    // absent, the message names gallery.
    missingId: {
      id = R.id.addPhotoComponent;
      MBDAddOptionComponent addPhotoComponent = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoComponent == null) {
        break missingId;
      }

      id = R.id.bottomImagesPreviewLine;
      View bottomImagesPreviewLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomImagesPreviewLine == null) {
        break missingId;
      }

      id = R.id.comparatorButton;
      Button comparatorButton = ViewBindings.findChildViewById(rootView, id);
      if (comparatorButton == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      Button favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.gallery;
      MBDViewPager gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.galleryClose;
      ImageView galleryClose = ViewBindings.findChildViewById(rootView, id);
      if (galleryClose == null) {
        break missingId;
      }

      id = R.id.scrimView;
      ImageView scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tvImagesCounter;
      TextView tvImagesCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvImagesCounter == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so every public field of the binding
      // is set.
      return new GallerySectionBinding(rootView, addPhotoComponent, bottomImagesPreviewLine,
          comparatorButton, favoriteButton, gallery, galleryClose, scrimView, shareButton,
          tvImagesCounter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
