/*
 * Binds one ad list cell made of image views, text views, a linear layout and nested
 * ConstraintLayout containers under a ConstraintLayout root. inflate creates the cell from its
 * layout and passes the root to bind. bind resolves every required child in a fixed order and
 * throws on the first one that is missing. bind also requires some views that are not exposed as
 * fields, so the layout must keep them for bind to succeed. The binding only holds references, and
 * the views belong to whatever hierarchy the root is attached to.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code normal_my_ad_list_cell.xml}.
 */
public final class NormalMyAdListCellBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView checkbox;

  @NonNull public final ConstraintLayout clImagesNumberNormal;

  @NonNull public final ImageView ivAdNormal;

  @NonNull public final ImageView ivState;

  /**
   * Filled from the view with ID oldPriceFlashTextView, which bind passes in as oldPriceText.
   */
  @NonNull public final TextView oldPriceFlashTextView;

  /**
   * Filled from the view with ID optionsLL, which bind passes in as optionsLayout.
   */
  @NonNull public final LinearLayout optionsLL;

  /**
   * Filled from the view with ID selected, which bind passes in as selectedIcon.
   */
  @NonNull public final ImageView selected;

  /**
   * Filled from the child with ID topCL, passed in as topLayout; it is a child found by lookup,
   * not the root.
   */
  @NonNull public final ConstraintLayout topCL;

  @NonNull public final TextView tvCalls;

  @NonNull public final TextView tvCreation;

  @NonNull public final TextView tvExpiration;

  @NonNull public final TextView tvMsgs;

  @NonNull public final TextView tvNumberImagesNormal;

  @NonNull public final TextView tvPriceNormal;

  @NonNull public final TextView tvRubric;

  @NonNull public final TextView tvState;

  @NonNull public final TextView tvTitle;

  @NonNull public final TextView tvViews;

  /**
   * The argument order must match the call at the end of bind exactly. Many neighbouring
   * parameters share a type, so a swap would still compile but wire the wrong view into a field.
   */
  private NormalMyAdListCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomCL, @NonNull ImageView checkbox,
      @NonNull ConstraintLayout clImagesNumberNormal, @NonNull ImageView ivAdNormal,
      @NonNull ImageView ivCalls, @NonNull ImageView ivCameraNormal, @NonNull ImageView ivMsgs,
      @NonNull ImageView ivState, @NonNull ImageView ivViews, @NonNull TextView oldPriceText,
      @NonNull LinearLayout optionsLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView selectedIcon, @NonNull ConstraintLayout topLayout,
      @NonNull TextView tvCalls, @NonNull TextView tvCreation, @NonNull TextView tvExpiration,
      @NonNull TextView tvMsgs, @NonNull TextView tvNumberImagesNormal,
      @NonNull TextView tvPriceNormal, @NonNull TextView tvRubric, @NonNull TextView tvState,
      @NonNull TextView tvTitle, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.clImagesNumberNormal = clImagesNumberNormal;
    this.ivAdNormal = ivAdNormal;
    this.ivState = ivState;
    this.oldPriceFlashTextView = oldPriceText;
    this.optionsLL = optionsLayout;
    this.selected = selectedIcon;
    this.topCL = topLayout;
    this.tvCalls = tvCalls;
    this.tvCreation = tvCreation;
    this.tvExpiration = tvExpiration;
    this.tvMsgs = tvMsgs;
    this.tvNumberImagesNormal = tvNumberImagesNormal;
    this.tvPriceNormal = tvPriceNormal;
    this.tvRubric = tvRubric;
    this.tvState = tvState;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NormalMyAdListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the cell's own root, which bind needs. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.normal_my_ad_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NormalMyAdListCellBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, and id then names the view that was not found.
    missingId: {
      // bottomCL, ivCalls, ivCameraNormal, ivMsgs and ivViews are checked here like every other
      // ID, so a layout without any one of them makes bind throw even though no field exposes
      // them.
      id = R.id.bottomCL;
      ConstraintLayout bottomCL = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomCL == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout clImagesNumberNormal =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberNormal == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView ivAdNormal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdNormal == null) {
        break missingId;
      }

      id = R.id.ivCalls;
      ImageView ivCalls = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCalls == null) {
        break missingId;
      }

      id = R.id.ivCameraNormal;
      ImageView ivCameraNormal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCameraNormal == null) {
        break missingId;
      }

      id = R.id.ivMsgs;
      ImageView ivMsgs = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMsgs == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView ivState = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.ivViews;
      ImageView ivViews = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivViews == null) {
        break missingId;
      }

      id = R.id.oldPriceFlashTextView;
      TextView oldPriceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.optionsLL;
      LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the earlier IDs were all found. The same object is cast
      // again in the return below.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.selected;
      ImageView selectedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.topCL;
      ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvCalls;
      TextView tvCalls = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCalls == null) {
        break missingId;
      }

      id = R.id.tvCreation;
      TextView tvCreation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCreation == null) {
        break missingId;
      }

      id = R.id.tvExpiration;
      TextView tvExpiration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpiration == null) {
        break missingId;
      }

      id = R.id.tvMsgs;
      TextView tvMsgs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMsgs == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView tvNumberImagesNormal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesNormal == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView tvPriceNormal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNormal == null) {
        break missingId;
      }

      id = R.id.tvRubric;
      TextView tvRubric = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRubric == null) {
        break missingId;
      }

      id = R.id.tvState;
      TextView tvState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      return new NormalMyAdListCellBinding((ConstraintLayout) rootView, bottomCL, checkbox,
          clImagesNumberNormal, ivAdNormal, ivCalls, ivCameraNormal, ivMsgs, ivState, ivViews,
          oldPriceText, optionsLayout, rootLayout, selectedIcon, topLayout, tvCalls, tvCreation,
          tvExpiration, tvMsgs, tvNumberImagesNormal, tvPriceNormal, tvRubric, tvState, tvTitle,
          tvViews);
    }
    // Because lookups stop at the first null, if both ivCalls and tvTitle were absent, the message
    // would name ivCalls, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
