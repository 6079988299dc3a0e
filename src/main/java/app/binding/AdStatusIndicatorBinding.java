/*
 * Binds an ad status indicator layout that is merged straight into a caller's parent view. inflate
 * adds the layout's children to that parent, then bind looks up an icon image and a text view
 * inside it and keeps direct references to both. If either view is missing, binding stops with an
 * exception that names its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mbdiffusion.truckscorner.R;

import java.util.Objects;

public final class AdStatusIndicatorBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind; this class has no getter for
   * it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView textTextView;

  private AdStatusIndicatorBinding(@NonNull View rootView, @NonNull ImageView iconImageView,
      @NonNull TextView textTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.textTextView = textTextView;
  }

  @NonNull
  public static AdStatusIndicatorBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block to the throw below, so when several views are
    // missing, the first one in lookup order is reported.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      return new AdStatusIndicatorBinding(rootView, iconImageView, textTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdStatusIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because inflate is given a non-null root, the views are attached to parent, so bind searches
    // parent rather than a separate root.
    inflater.inflate(R.layout.component_ad_status_indicator, parent);
    return bind(parent);
  }
}
