/*
 * Binds a destination list item: a ConstraintLayout root with a check icon, a phone icon and a
 * name text. inflate builds the item, adds it to parent only when attachToParent is true, and
 * passes the root to bind. bind resolves the three children and wraps them with the root. Any
 * missing child makes bind throw a NullPointerException naming that child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

public final class DestinationItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDestinationCheck;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView tvDestinationName;

  private DestinationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIcon, @NonNull ImageView phoneIcon, @NonNull TextView name) {
    this.rootView = rootView;
    this.ivDestinationCheck = checkIcon;
    this.phoneIcon = phoneIcon;
    this.tvDestinationName = name;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DestinationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent must be non-null here and supplies layout parameters only; this call does not attach
    // the view.
    View root = inflater.inflate(R.layout.destination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DestinationItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // The three lookups run in the order check icon, phone icon, name; the first one that returns
    // null leaves its id in id for the message.
    missingId: {
      id = R.id.ivDestinationCheck;
      ImageView checkIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.phoneIcon;
      ImageView phoneIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.tvDestinationName;
      TextView name = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new DestinationItemBinding((ConstraintLayout) rootView, checkIcon, phoneIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
