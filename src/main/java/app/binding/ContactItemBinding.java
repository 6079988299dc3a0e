/*
 * Binds the contact list item layout rooted in a ConstraintLayout and exposes its contact name
 * text. inflate creates the item detached from parent, attaches it only on request, and forwards
 * the root to bind. bind requires the contact image, country, name and number views by id, in that
 * order, before constructing the binding, and otherwise throws a NullPointerException naming the
 * first missing one.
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
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class ContactItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvContactName;

  private ContactItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivContact,
      @NonNull TextView tvContactCountry, @NonNull TextView contactName,
      @NonNull TextView tvContactNumber) {
    this.rootView = rootView;
    this.tvContactName = contactName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent as a source of layout parameters only; with attachToParent true
    // the root is added afterward, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivContact;
      ImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.tvContactCountry;
      TextView tvContactCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvContactCountry == null) {
        break missingId;
      }

      id = R.id.tvContactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.tvContactNumber;
      TextView tvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumber == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast to ConstraintLayout fails with
      // ClassCastException if the item's root is another view type.
      return new ContactItemBinding((ConstraintLayout) rootView, ivContact, tvContactCountry,
          contactName, tvContactNumber);
    }
    // id names the first absent view, e.g. R.id.tvContactCountry when the image is found but the
    // country text is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
