/*
 * Wraps an existing welcome contact view, exposing its photo, contact name and welcome text. bind
 * is the only entry point, so the caller supplies the inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class WelcomeContactBinding {
  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView welcomeText;

  private WelcomeContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout welcomeLayout, @NonNull ImageView photo,
      @NonNull TextView contactName, @NonNull TextView welcomeText) {
    this.photo = photo;
    this.contactName = contactName;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public static WelcomeContactBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when all children are present.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.ivWelcomePhoto;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The contact name lookup runs second, so if the photo is also absent, only ivWelcomePhoto
      // is reported.
      id = R.id.tvWecomeContactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.tvWelcome;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The root is passed both as rootView and as welcomeLayout.
      return new WelcomeContactBinding(rootLayout, rootLayout, photo, contactName,
          welcomeText);
    }
    String missingId;
    missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id names the first of the three children not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
