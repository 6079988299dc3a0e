/*
 * Binds the insertion options item layout, a ConstraintLayout holding a close icon, a divider, an
 * icon, a title, a RecyclerView of items and a validation button. inflate creates the layout
 * detached, optionally adds it to parent, and hands the root to bind. bind resolves seven children
 * by id in a fixed order, including fade_img, which is checked but not kept as a field, and throws
 * a NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class InsertionOptionsItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconIv;

  /**
   * The binding only locates this list; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView itemsRv;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button validationBtn;

  private InsertionOptionsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIv, @NonNull View divider, @NonNull ImageView fadeImg,
      @NonNull ImageView iconIv, @NonNull RecyclerView itemsRv, @NonNull TextView titleTextView,
      @NonNull Button validationBtn) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.divider = divider;
    this.iconIv = iconIv;
    this.itemsRv = itemsRv;
    this.titleTextView = titleTextView;
    this.validationBtn = validationBtn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertionOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater uses parent only for layout parameters; adding to
    // parent is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_insertion_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertionOptionsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // fade_img must exist even though no field keeps it; if the layout drops it, bind throws
      // with this id.
      id = R.id.fade_img;
      ImageView fadeImg = ViewBindings.findChildViewById(rootView, id);
      if (fadeImg == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.items_rv;
      RecyclerView itemsRv = ViewBindings.findChildViewById(rootView, id);
      if (itemsRv == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.validation_btn;
      Button validationBtn = ViewBindings.findChildViewById(rootView, id);
      if (validationBtn == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast requires the layout root to be a
      // ConstraintLayout.
      return new InsertionOptionsItemBinding((ConstraintLayout) rootView, closeIv, divider,
          fadeImg, iconIv, itemsRv, titleTextView, validationBtn);
    }
    // id holds the first failing lookup, e.g. R.id.items_rv when the four views before it were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
