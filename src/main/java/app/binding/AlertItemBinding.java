/*
 * Maps the alert_item layout onto typed view fields for one alert row. inflate creates the row
 * detached from parent, optionally adds it, then calls bind. bind checks nine children in a fixed
 * order and either builds the binding from all of them or throws, naming the first one it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

public final class AlertItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bellIcon;

  @NonNull
  public final ImageView checkboxAlerts;

  @NonNull
  public final ConstraintLayout checkboxAreaConstraintLayout;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ConstraintLayout infoAreaConstraintLayout;

  @NonNull
  public final TextView tvAlertCategory;

  @NonNull
  public final TextView tvAlertName;

  @NonNull
  public final TextView tvFrequency;

  /**
   * Bound from the child whose ID is R.id.view, not from an ID named divider.
   */
  @NonNull
  public final View divider;

  /**
   * Parameter names differ from field names. The assignments below pair checkboxIcon with
   * checkboxAlerts, checkboxArea with checkboxAreaConstraintLayout, and the three texts with
   * tvAlertCategory, tvAlertName and tvFrequency.
   */
  private AlertItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bellIcon,
      @NonNull ImageView checkboxIcon, @NonNull ConstraintLayout checkboxArea,
      @NonNull ImageView editButton, @NonNull ConstraintLayout infoArea,
      @NonNull TextView categoryText, @NonNull TextView nameText, @NonNull TextView frequencyText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.bellIcon = bellIcon;
    this.checkboxAlerts = checkboxIcon;
    this.checkboxAreaConstraintLayout = checkboxArea;
    this.editButton = editButton;
    this.infoAreaConstraintLayout = infoArea;
    this.tvAlertCategory = categoryText;
    this.tvAlertName = nameText;
    this.tvFrequency = frequencyText;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, so the returned view is the row itself, which bind expects
    // as rootView. Passing parent still gives the row its layout params.
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertItemBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.bellIcon;
      // findChildViewById is generic, so this assignment casts the result. A child of another view
      // class under this ID throws ClassCastException rather than returning null.
      ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      // Order matters for the error: if both checkboxAlerts and editButton are absent, only
      // checkboxAlerts is reported, because bind stops at the first miss.
      id = R.id.checkboxAlerts;
      ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      id = R.id.checkboxAreaConstraintLayout;
      ConstraintLayout checkboxArea = ViewBindings.findChildViewById(rootView, id);
      if (checkboxArea == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.infoAreaConstraintLayout;
      ConstraintLayout infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.tvAlertCategory;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvAlertName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a root of another type passes every lookup
      // first and then throws ClassCastException.
      return new AlertItemBinding((ConstraintLayout) rootView, bellIcon, checkboxIcon, checkboxArea,
          editButton, infoArea, categoryText, nameText, frequencyText, divider);
    }
    String missingId;
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/tvFrequency when that text is the one missing.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
