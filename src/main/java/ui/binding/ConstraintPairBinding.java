/*
 * Binds a ConstraintLayout root holding a pair of FrameLayouts, resolved by the ids
 * pairPrimaryFrame and pairSecondaryFrame. inflate builds the tree from Category.constraintPair
 * and then calls bind. bind searches for the primary frame first and the secondary frame second,
 * and stops at the first one missing. The error it then throws names that missing resource, so no
 * holder is ever built with a null frame.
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

public final class ConstraintPairBinding {
  private final ConstraintLayout root;

  public final FrameLayout primaryFrame;

  public final FrameLayout secondaryFrame;

  private ConstraintPairBinding(ConstraintLayout root, FrameLayout primaryFrame,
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
  public static ConstraintPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so parent only supplies layout parameters; it is attached
    // only when attachToParent is true.
    View root = inflater.inflate(Category.constraintPair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintPairBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Example: if pairPrimaryFrame is found but pairSecondaryFrame is not, id equals
      // pairSecondaryFrame when the block is left, and the exception names that entry.
      id = ContainerIds.pairPrimaryFrame;
      FrameLayout primaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (primaryFrame == null) {
        break missingId;
      }

      id = ContainerIds.pairSecondaryFrame;
      FrameLayout secondaryFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFrame == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ConstraintPairBinding((ConstraintLayout) rootView, primaryFrame, secondaryFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
