/*
 * Binds one photo picker grid cell: an image with an overlay view, a closer icon, a retry icon, a
 * loading progress bar and a title. inflate creates the ConstraintLayout cell detached, optionally
 * adds it to parent, and passes it to bind. bind looks up the six children by id in a fixed order
 * and builds the binding only if every one is found, so a layout missing any of them fails at bind
 * time with a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class PhotoPickerGridItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gridCloser;

  @NonNull
  public final ImageView gridImage;

  @NonNull
  public final View gridImageOverlay;

  /**
   * ContentLoadingProgressBar delays showing and keeps itself visible for a minimum time, so show
   * and hide calls on it do not take effect instantly.
   */
  @NonNull
  public final ContentLoadingProgressBar gridProgress;

  @NonNull
  public final ImageView gridRetry;

  @NonNull
  public final TextView gridTitle;

  private PhotoPickerGridItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gridCloser, @NonNull ImageView gridImage,
      @NonNull View gridImageOverlay, @NonNull ContentLoadingProgressBar gridProgress,
      @NonNull ImageView gridRetry, @NonNull TextView gridTitle) {
    this.rootView = rootView;
    this.gridCloser = gridCloser;
    this.gridImage = gridImage;
    this.gridImageOverlay = gridImageOverlay;
    this.gridProgress = gridProgress;
    this.gridRetry = gridRetry;
    this.gridTitle = gridTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPickerGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only provides layout parameters; adding to parent
    // happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.photo_picker_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPickerGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gridCloser;
      ImageView gridCloser = ViewBindings.findChildViewById(rootView, id);
      if (gridCloser == null) {
        break missingId;
      }

      id = R.id.gridImage;
      ImageView gridImage = ViewBindings.findChildViewById(rootView, id);
      if (gridImage == null) {
        break missingId;
      }

      id = R.id.gridImageOverlay;
      View gridImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (gridImageOverlay == null) {
        break missingId;
      }

      id = R.id.gridProgress;
      ContentLoadingProgressBar gridProgress = ViewBindings.findChildViewById(rootView, id);
      if (gridProgress == null) {
        break missingId;
      }

      id = R.id.gridRetry;
      ImageView gridRetry = ViewBindings.findChildViewById(rootView, id);
      if (gridRetry == null) {
        break missingId;
      }

      id = R.id.gridTitle;
      TextView gridTitle = ViewBindings.findChildViewById(rootView, id);
      if (gridTitle == null) {
        break missingId;
      }

      // Reached when all six lookups succeeded; the cast throws ClassCastException if the cell
      // root is not a ConstraintLayout.
      return new PhotoPickerGridItemBinding((ConstraintLayout) rootView, gridCloser, gridImage,
          gridImageOverlay, gridProgress, gridRetry, gridTitle);
    }
    // id is the first missing view; e.g. with gridCloser and gridImage present but
    // gridImageOverlay absent, the message names R.id.gridImageOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
