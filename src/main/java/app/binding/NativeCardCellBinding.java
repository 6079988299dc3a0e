/*
 * Binds the native ad card cell: the ad container, a media view, and four text views for title,
 * detail, category and find-us text. inflate builds the tree and defers to bind. bind requires
 * seven views in a fixed order and throws a NullPointerException naming the first missing one. The
 * binding keeps six of them as public fields, with getRoot returning the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbdiffusion.truckscorner.R;

import androidx.viewbinding.ViewBindings;

public final class NativeCardCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediaView ivAdNative;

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

  /**
   * Parameters arrive in the same order bind finds them. The MediaView becomes ivAdNative, and the
   * text views map to the fields ending in Native.
   */
  private NativeCardCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clImageTitle, @NonNull MediaView adMedia,
      @NonNull NativeAdView nativeAdContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView adDetail, @NonNull TextView adTitle,
      @NonNull TextView adCategory, @NonNull TextView adFindUs) {
    this.rootView = rootView;
    this.ivAdNative = adMedia;
    this.nativeAdContainer = nativeAdContainer;
    this.tvAdDetailNative = adDetail;
    this.tvAdTitleNative = adTitle;
    this.tvCategoryNative = adCategory;
    this.tvFindUsNative = adFindUs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCardCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached only on request. Passing attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.native_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeCardCellBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // clImageTitle must exist for bind to succeed, even though no field exposes it. Removing it
      // from the layout makes every bind throw.
      id = R.id.clImageTitle;
      ConstraintLayout clImageTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clImageTitle == null) {
        break missingId;
      }

      // The id is ivAdNative but the view is an ad-library MediaView, not an image view. The cast
      // throws ClassCastException if the layout holds a different type there.
      id = R.id.ivAdNative;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // The NativeAdView is found as a descendant of the root, not as the root itself.
      id = R.id.nativeAdContainer;
      NativeAdView nativeAdContainer = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      // Casting the root here means a non-ConstraintLayout root throws ClassCastException only
      // after the first three lookups have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tvAdDetailNative;
      TextView adDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adDetail == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNative;
      TextView adTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryNative;
      TextView adCategory = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adCategory == null) {
        break missingId;
      }

      id = R.id.tvFindUsNative;
      TextView adFindUs = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adFindUs == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, the same object as rootLayout.
      return new NativeCardCellBinding((ConstraintLayout) rootView, clImageTitle, adMedia,
          nativeAdContainer, rootLayout, adDetail, adTitle, adCategory, adFindUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
