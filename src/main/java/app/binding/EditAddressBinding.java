/*
 * Binds the close button, save button and RecyclerView of R.layout.fragment_edit_address, whose
 * root is a ConstraintLayout. inflate inflates the layout, optionally adds it to parent and
 * delegates to bind; bind checks the three ids in order, throws a NullPointerException naming the
 * first one missing, and otherwise builds the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class EditAddressBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under R.id.btnClose.
   */
  @NonNull
  public final ImageButton closeButton;

  /**
   * Found under R.id.btnSaveAddress.
   */
  @NonNull
  public final Button saveAddressButton;

  @NonNull
  public final RecyclerView recyclerView;

  private EditAddressBinding(@NonNull ConstraintLayout root, @NonNull ImageButton closeButton,
      @NonNull Button saveAddressButton, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.closeButton = closeButton;
    this.saveAddressButton = saveAddressButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditAddressBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnSaveAddress;
      Button saveAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAddressButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only once all three views are found.
      return new EditAddressBinding((ConstraintLayout) rootView, closeButton, saveAddressButton,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; when attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
