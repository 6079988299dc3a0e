/*
 * Wraps an already inflated alert push settings view. bind casts the root to ConstraintLayout,
 * checks eight children in order, and builds a binding exposing the frequency button, the email
 * icon, both switches and both labels. There is no inflate, so the caller must create the view
 * tree and pass its root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AlertPushSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button frequencyButton;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final Switch emailSwitch;

  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final TextView pushLabel;

  private AlertPushSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout alertSettingsLayout, @NonNull ConstraintLayout alertPushLayout,
      @NonNull Button frequencyButton, @NonNull ImageView emailIcon, @NonNull ImageView pushIcon,
      @NonNull Switch emailSwitch, @NonNull Switch pushSwitch, @NonNull TextView emailLabel,
      @NonNull TextView pushLabel) {
    this.rootView = rootView;
    this.frequencyButton = frequencyButton;
    this.emailIcon = emailIcon;
    this.emailSwitch = emailSwitch;
    this.pushSwitch = pushSwitch;
    this.emailLabel = emailLabel;
    this.pushLabel = pushLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertPushSettingsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException even if every child exists.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.clAlertPush;
      // clAlertPush and ivAlertPush are required as well: if either is missing, bind throws naming
      // it.
      ConstraintLayout clAlertPush = ViewBindings.findChildViewById(rootView, id);
      if (clAlertPush == null) {
        break missingId;
      }

      id = R.id.frequencyButton;
      Button frequencyButton = ViewBindings.findChildViewById(rootView, id);
      if (frequencyButton == null) {
        break missingId;
      }

      id = R.id.ivAlertEmail;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.ivAlertPush;
      ImageView pushIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushIcon == null) {
        break missingId;
      }

      id = R.id.switchAlertEmail;
      // The field type is android.widget.Switch, so a view of any class outside that hierarchy
      // under this ID fails the generic cast with ClassCastException.
      Switch emailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailSwitch == null) {
        break missingId;
      }

      id = R.id.switchAlertPush;
      Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.tvAlertEmail;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.tvAlertPush;
      TextView pushLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushLabel == null) {
        break missingId;
      }

      // rootLayout is passed as both the root and the alertSettingsLayout argument, so both refer
      // to the same view.
      return new AlertPushSettingsBinding(rootLayout, rootLayout, clAlertPush, frequencyButton,
          emailIcon, pushIcon, emailSwitch, pushSwitch, emailLabel, pushLabel);
    }
    // Reached only through a break, with id naming the first child not found. For example, it is
    // R.id.switchAlertEmail if that switch is absent while the four earlier children exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
