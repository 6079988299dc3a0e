/*
 * Binds a title layout whose views go straight into an existing parent instead of getting their
 * own root. inflate adds the layout's contents to parent, then bind finds the divider and the
 * title text under parent and throws naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class ComponentTitleBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  private ComponentTitleBinding(@NonNull View rootView, @NonNull View divider,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.title = title;
  }

  @NonNull
  public static ComponentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent,
    // so the lookups in bind search parent itself.
    inflater.inflate(R.layout.component_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ComponentTitleBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds its resource id for the exception below.
    int id;
    missingId: {
      id = R.id.divider;
      // The divider is checked before titleTextView, so if both are absent only divider is
      // reported.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is kept as whatever view was passed in, with no cast, so any view holding both
      // children can be bound.
      return new ComponentTitleBinding(rootView, divider, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
