/*
 * Binds the single label of the single_text layout, found by ResourceIds.singleLabel, and throws
 * with that ID's resource name if it is absent. inflate attaches the layout to a required parent
 * and binds the parent.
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

public final class SingleTextBinding2 {
  private final View rootView;

  public final TextView label;

  private SingleTextBinding2(final View rootView, final TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  public static SingleTextBinding2 bind(final View view) {
    // Only one lookup is made, so the ID can be final and is the one named on failure.
    final int id = ResourceIds.singleLabel;
    final TextView label = (TextView) ViewBindings.findChildViewById(view, id);
    if (label == null) {
      final String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new SingleTextBinding2(view, label);
  }

  public static SingleTextBinding2 inflate(final LayoutInflater inflater, final ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the views to parent, which then serves as the root that bind searches.
    inflater.inflate(LayoutResources.single_text, parent);
    return bind(parent);
  }
}
