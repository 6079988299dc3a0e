/*
 * Binds a component layout that is merged into a caller's parent. inflate adds a button component
 * and a text view to that parent, and bind finds both inside it. The parent then serves as the
 * binding's root. A missing child raises a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.uicomponents.button.MBDButtonComponent;

import java.util.Objects;

public final class ComponentAddOptionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDButtonComponent actionButton;

  @NonNull
  public final TextView text;

  private ComponentAddOptionBinding(@NonNull View rootView,
      @NonNull MBDButtonComponent actionButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.text = text;
  }

  @NonNull
  public static ComponentAddOptionBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.mbdButtonComponent;
      // A view with this id that is not an MBDButtonComponent causes a ClassCastException rather
      // than the missing-view error.
      MBDButtonComponent actionButton = (MBDButtonComponent) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView text = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ComponentAddOptionBinding(rootView, actionButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ComponentAddOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check comes first because inflate and bind both depend on parent; a null parent fails
    // here with the message "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.component_add_option, parent);
    return bind(parent);
  }
}
