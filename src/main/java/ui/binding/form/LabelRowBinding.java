/*
 * Binds a LinearLayout row holding a label text view and a value text view, inflated from
 * FormLayouts.labelRow. bind looks up the label first and the value second. If either is absent,
 * bind throws a NullPointerException that names the resource of the first missing id, so a layout
 * lacking either view never yields a holder.
 */
package ui.binding.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import forms.FormLayouts;
import forms.FormViewIds;
import androidx.viewbinding.ViewBindings;

public final class LabelRowBinding {
  private final LinearLayout root;

  /**
   * Found by FormViewIds.labelText; other bindings look up the same id within their own trees.
   */
  public final TextView labelView;

  public final TextView valueView;

  private LabelRowBinding(LinearLayout root, TextView labelView, TextView valueView) {
    this.root = root;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LabelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the row is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(FormLayouts.labelRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Because id is assigned before each search, a break leaves it naming the view not found.
      // Example: if the label exists but the value does not, id is FormViewIds.valueText.
      id = FormViewIds.labelText;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = FormViewIds.valueText;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new LabelRowBinding((LinearLayout) rootView, labelView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
