/*
 * Binds a button layout holding a title text, a description text and an icon, whose children are
 * inflated straight into a parent the caller supplies. Because of that, the binding's root is the
 * parent itself, and bind searches that parent's children for the three IDs. The class offers no
 * getRoot accessor.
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

import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code component_partner_actions_button.xml}.
 */
public final class PartnerActionsButtonBinding {

  @NonNull private final View rootView;

  @NonNull public final TextView descriptionText;

  @NonNull public final ImageView icon;

  @NonNull public final TextView titleText;

  private PartnerActionsButtonBinding(@NonNull View rootView,
      @NonNull TextView descriptionText, @NonNull ImageView icon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.titleText = titleText;
  }

  /**
   * Inflate {@code component_partner_actions_button.xml} into {@code parent}. The result
   * of the inflation is added as child/children of {@code parent}.
   *
   * @throws NullPointerException if {@code parent} is {@code null}
   */
  @NonNull
  public static PartnerActionsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated children to parent, so no separate addView is
    // needed, and parent becomes the root passed to bind.
    inflater.inflate(R.layout.component_partner_actions_button, parent);
    return bind(parent);
  }

  @NonNull
  public static PartnerActionsButtonBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches each child of rootView in order and returns the first match. If
    // this layout is inflated twice into one parent, the binding therefore refers to the views
    // from the earlier inflation.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type works.
      return new PartnerActionsButtonBinding(rootView, descriptionText, icon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
