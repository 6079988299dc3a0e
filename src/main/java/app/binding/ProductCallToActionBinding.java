/*
 * Inflates component_product_call_to_action straight into a required parent and binds the
 * description, icon, button and name views found under that parent, which then serves as the
 * binding root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

public final class ProductCallToActionBinding {
  /**
   * After inflate, this is the parent, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MBDButtonComponent button;

  @NonNull
  public final TextView name;

  private ProductCallToActionBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull ImageView icon, @NonNull MBDButtonComponent button, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.button = button;
    this.name = name;
  }

  @NonNull
  public static ProductCallToActionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws NullPointerException with the message parent before anything is
    // inflated.
    Objects.requireNonNull(parent, "parent");
    // Without an attachToRoot argument, inflate attaches the new views to parent, so bind receives
    // parent rather than the inflated root.
    inflater.inflate(R.layout.component_product_call_to_action, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductCallToActionBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mbdButtonComponent;
      // Must be an MBDButtonComponent or a subclass. Another class under this ID fails the generic
      // cast with ClassCastException.
      MBDButtonComponent button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a plain View.
      return new ProductCallToActionBinding(rootView, description, icon, button, name);
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    // For example, if nameTextView alone is missing, the message ends with id/nameTextView. If
    // several are missing, the one looked up first is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
