/*
 * Wraps a layout whose root view is itself an ImageView, so no child lookup is needed and bind
 * only casts the given view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

/**
 * View binding for the photo_insertion_item layout, whose root is the image itself.
 */
public final class PhotoInsertionItemBinding {

  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, so getRoot and this field both return the one ImageView.
   */
  @NonNull
  public final ImageView image;

  private PhotoInsertionItemBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoInsertionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_insertion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoInsertionItemBinding bind(@NonNull View rootView) {
    // With no id lookup there is no missing-id path. A null view fails here with the message
    // rootView, and a view that is not an ImageView fails on the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    ImageView image = (ImageView) rootView;
    return new PhotoInsertionItemBinding((ImageView) rootView, image);
  }
}
