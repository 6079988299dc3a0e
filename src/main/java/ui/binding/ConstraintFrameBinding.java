/*
 * Binds a layout whose root is a ConstraintLayout with two FrameLayout children and exposes those
 * children as fields. inflate builds the view tree from Category.constraintFrame and passes it to
 * bind. bind looks up each child by id in a fixed order and builds the holder only when both are
 * found. When a child is absent, bind throws a NullPointerException that names the resource of the
 * first id not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.Category;
import app.resources.ContainerIds;
import androidx.viewbinding.ViewBindings;

public final class ConstraintFrameBinding {
  private final ConstraintLayout root;

  public final FrameLayout primaryFrame;

  public final FrameLayout secondaryFrame;

  private ConstraintFrameBinding(ConstraintLayout root, FrameLayout primaryFrame,
      FrameLayout secondaryFrame) {
    this.root = root;
    this.primaryFrame = primaryFrame;
    this.secondaryFrame = secondaryFrame;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConstraintFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout parameters without
    // adding the view; the view is added below only when attachToParent is true.
    View root = inflater.inflate(Category.constraintFrame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found,
      // and the message below names it.
      id = ContainerIds.primaryFrame;
      FrameLayout primaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (primaryFrame == null) {
        break missingId;
      }

      id = ContainerIds.secondaryFrame;
      FrameLayout secondaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is any view type other than
      // ConstraintLayout.
      return new ConstraintFrameBinding((ConstraintLayout) rootView, primaryFrame, secondaryFrame);
    }
    // getResourceName turns the numeric id into its full resource name and throws
    // Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
