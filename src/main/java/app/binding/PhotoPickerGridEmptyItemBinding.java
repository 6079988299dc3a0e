/*
 * Binds the empty-slot item of the photo picker grid, a ConstraintLayout containing one required
 * text view named loadImageIcon. inflate creates the item detached, adds it to parent when asked,
 * and passes the root to bind, which looks up that single child and throws a NullPointerException
 * naming its id if it is absent.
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

import com.mbdiffusion.truckscorner.R;

public final class PhotoPickerGridEmptyItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loadImageIcon;

  private PhotoPickerGridEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadImageIcon) {
    this.rootView = rootView;
    this.loadImageIcon = loadImageIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoPickerGridEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent supplies only layout parameters; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.photo_picker_grid_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPickerGridEmptyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      id = R.id.loadImageIcon;
      TextView loadImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadImageIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new PhotoPickerGridEmptyItemBinding((ConstraintLayout) rootView, loadImageIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
