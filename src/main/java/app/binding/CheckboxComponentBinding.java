/*
 * Binds a checkbox layout's image view and text view into one holder with public fields. inflate
 * adds the layout's views directly into the given parent and then binds against that parent, so
 * the parent acts as the root. bind can also be called on any view that already contains both ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class CheckboxComponentBinding {
  private final View rootView;

  public final ImageView checkboxImageView;

  public final TextView textView;

  private CheckboxComponentBinding(View rootView, ImageView checkboxImageView,
      TextView textView) {
    this.rootView = rootView;
    this.checkboxImageView = checkboxImageView;
    this.textView = textView;
  }

  public static CheckboxComponentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent fails here with the message "parent", because the call below attaches into it
    // and bind then searches it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_checkbox, parent);
    return bind(parent);
  }

  public static CheckboxComponentBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first view that is absent.
    // If only textView is missing, the image lookup passes and textView is the id reported.
    missingId: {
      id = R.id.checkboxImageView;
      ImageView checkboxImageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkboxImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CheckboxComponentBinding(rootView, checkboxImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
