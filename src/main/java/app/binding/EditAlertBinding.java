/*
 * Exposes the views of the alert editing screen: a save button, an embedded push-settings section
 * and a failed-state component, all under a ConstraintLayout root. inflate produces the detached
 * tree and passes it to bind, which looks the views up in a fixed order and stops at the first
 * absent one. The embedded section is not stored as a raw view but wrapped in its own
 * AlertPushSettingsBinding, so callers reach its children through that nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

public final class EditAlertBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveAlert;

  @NonNull
  public final AlertPushSettingsBinding layoutAlertEdit;

  @NonNull
  public final MBDFailedStateComponent mbdFailedStateComponent;

  private EditAlertBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSaveAlert,
      @NonNull AlertPushSettingsBinding layoutAlertEdit,
      @NonNull MBDFailedStateComponent mbdFailedStateComponent) {
    this.rootView = rootView;
    this.btnSaveAlert = btnSaveAlert;
    this.layoutAlertEdit = layoutAlertEdit;
    this.mbdFailedStateComponent = mbdFailedStateComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditAlertBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnSaveAlert;
      Button btnSaveAlert = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAlert == null) {
        break missingId;
      }

      // The included section is first found as a plain View and only then wrapped, so a missing
      // include is reported here under its own ID.
      id = R.id.layoutAlertEdit;
      View layoutAlertEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlertEdit == null) {
        break missingId;
      }
      AlertPushSettingsBinding binding_layoutAlertEdit = AlertPushSettingsBinding.bind(layoutAlertEdit);

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent mbdFailedStateComponent = ViewBindings.findChildViewById(rootView, id);
      if (mbdFailedStateComponent == null) {
        break missingId;
      }

      return new EditAlertBinding((ConstraintLayout) rootView, btnSaveAlert,
          binding_layoutAlertEdit, mbdFailedStateComponent);
    }
    // id holds whichever lookup failed, e.g. if btnSaveAlert is found but layoutAlertEdit is not,
    // the message names the layoutAlertEdit resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
