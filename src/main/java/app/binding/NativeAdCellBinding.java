/*
 * Binds the views of R.layout.native_list_cell, a list cell built around the Google Mobile Ads
 * NativeAdView and MediaView classes, to final fields. inflate inflates the layout, optionally
 * adds it to parent and then calls bind. bind checks six child ids in order and throws a
 * NullPointerException naming the first missing one; the root view itself is also cast to
 * ConstraintLayout partway through. On success all views go to the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbdiffusion.truckscorner.R;

public final class NativeAdCellBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * A MediaView found under R.id.ivAdNative.
   */
  @NonNull
  public final MediaView ivAdNative;

  /**
   * A NativeAdView found under R.id.nativeAdContainer; it is a child of the root, not the root
   * itself.
   */
  @NonNull
  public final NativeAdView nativeAdContainer;

  @NonNull
  public final TextView tvAdDetailNative;

  @NonNull
  public final TextView tvAdTitleNative;

  @NonNull
  public final TextView tvCategoryNative;

  @NonNull
  public final TextView tvFindUsNative;

  // rootLayout is the root view again and is not stored separately
  private NativeAdCellBinding(@NonNull ConstraintLayout root, @NonNull MediaView mediaView,
      @NonNull NativeAdView nativeAdView, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView detailText, @NonNull TextView titleText, @NonNull TextView categoryText,
      @NonNull TextView findUsText) {
    // Parameter names differ from field names (titleText goes to tvAdTitleNative, and so on); the
    // four TextView arguments share a type, so their order must match the call in bind.
    this.root = root;
    this.ivAdNative = mediaView;
    this.nativeAdContainer = nativeAdView;
    this.tvAdDetailNative = detailText;
    this.tvAdTitleNative = titleText;
    this.tvCategoryNative = categoryText;
    this.tvFindUsNative = findUsText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NativeAdCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAdNative;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      // This cast runs before the text views are looked up, so a root that is not a
      // ConstraintLayout throws ClassCastException here even when some later view is also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // id is set before each lookup so a break reports the view that failed; the first missing
      // one in this order is the one named.
      id = R.id.tvAdDetailNative;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNative;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvCategoryNative;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvFindUsNative;
      TextView findUsText = ViewBindings.findChildViewById(rootView, id);
      if (findUsText == null) {
        break missingId;
      }

      return new NativeAdCellBinding((ConstraintLayout) rootView, mediaView, nativeAdView,
          rootLayout, detailText, titleText, categoryText, findUsText);
    }
    // Reached only through a break; getResourceName gives the full resource name of the missing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NativeAdCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.native_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
