/*
 * Binds the two labels of the two_text layout. firstText comes from ResourceIds.firstLabel and
 * secondText from ResourceIds.thirdLabel. inflate attaches the layout to a required parent and
 * binds that parent.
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

public final class TwoTextBinding2 {
  private final View rootView;

  public final TextView firstText;

  public final TextView secondText;

  private TwoTextBinding2(final View rootView, final TextView firstText,
      final TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * The second lookup runs only if the first view exists. On any null, control reaches the throw
   * with id still naming the ID that failed.
   */
  public static TwoTextBinding2 bind(final View view) {
    int id = ResourceIds.firstLabel;
    final TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
    if (firstText != null) {
      // The field secondText is filled from the ID named thirdLabel.
      id = ResourceIds.thirdLabel;
      final TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
      if (secondText != null) {
        return new TwoTextBinding2(view, firstText, secondText);
      }
    }
    // The message gives the package:type/entry name of the missing ID.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TwoTextBinding2 inflate(final LayoutInflater inflater, final ViewGroup parent) {
    // The layout is attached to parent, so a null parent is refused here.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(LayoutResources.two_text, parent);
    return bind(parent);
  }
}
