/*
 * Binds the view_text layout's divider (ResourceIds.labelDivider) and label
 * (ResourceIds.singleLabel) into public final fields. bind throws naming the first ID it cannot
 * find, and inflate attaches the layout to a required parent and binds that parent.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutResources;
import resources.ResourceIds;

public final class ViewTextBinding {
  private final View rootView;

  public final View divider;

  public final TextView label;

  private ViewTextBinding(final View rootView, final View divider, final TextView label) {
    this.rootView = rootView;
    this.divider = divider;
    this.label = label;
  }

  /**
   * The divider is checked first. If it is missing, the label is never looked up and the message
   * names labelDivider.
   */
  public static ViewTextBinding bind(final View view) {
    int id = ResourceIds.labelDivider;
    // The divider is kept as a plain View, so any view class at that ID is accepted without a
    // cast.
    final View divider = ViewBindings.findChildViewById(view, id);
    if (divider != null) {
      id = ResourceIds.singleLabel;
      final TextView label = (TextView) ViewBindings.findChildViewById(view, id);
      if (label != null) {
        return new ViewTextBinding(view, divider, label);
      }
    }
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewTextBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutResources.view_text, parent);
    // Attaches the views to parent before bind searches it.
    return bind(parent);
  }
}
