/*
 * Binds the image and label of one add-option entry, whose layout is inflated straight into a
 * caller-supplied parent. Because inflate attaches the new children to parent and then binds
 * parent itself, both views are found among the parent's descendants. bind throws with the missing
 * resource name if either view is absent, checking the image first.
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

import java.util.Objects;

public final class AddOptionOptionBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView optionImage;

  @NonNull
  public final TextView optionText;

  private AddOptionOptionBinding(@NonNull View rootView, @NonNull ImageView optionImage,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionImage = optionImage;
    this.optionText = optionText;
  }

  @NonNull
  public static AddOptionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null parent attaches the new views to it, which is why bind is then
    // called on parent rather than on the returned view.
    inflater.inflate(R.layout.add_option_component_option, parent);
    return bind(parent);
  }

  @NonNull
  public static AddOptionOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.optionImage;
      ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
      if (optionImage == null) {
        break missingId;
      }

      id = R.id.optionText;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      return new AddOptionOptionBinding(rootView, optionImage, optionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
