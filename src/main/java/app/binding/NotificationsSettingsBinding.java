/*
 * Binds the notifications settings screen: an included alert push settings layout and a
 * failed-state component. inflate creates the tree and passes it to bind. bind wraps the included
 * layout in its own AlertPushSettingsBinding and throws a NullPointerException naming the first
 * required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mbdiffusion.truckscorner.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

import androidx.viewbinding.ViewBindings;

public final class NotificationsSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlertPushSettingsBinding layoutAlertCreateEdit;

  @NonNull
  public final MBDFailedStateComponent failedStateComponent;

  private NotificationsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlertPushSettingsBinding layoutAlertCreateEdit,
      @NonNull MBDFailedStateComponent failedStateComponent) {
    this.rootView = rootView;
    this.layoutAlertCreateEdit = layoutAlertCreateEdit;
    this.failedStateComponent = failedStateComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters unless attachToParent is true, in which case it
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      View layoutAlertCreateEdit;
      // Unlike the other lookups, this one does not record id first. id is assigned only on the
      // failure branch, so the exception still names layoutAlertCreateEdit.
      layoutAlertCreateEdit = ViewBindings.findChildViewById(rootView, R.id.layoutAlertCreateEdit);
      AlertPushSettingsBinding binding_layoutAlertCreateEdit;
      if (layoutAlertCreateEdit != null) {
        // The found subtree becomes a nested binding, so its views are reached through
        // layoutAlertCreateEdit rather than directly.
        binding_layoutAlertCreateEdit = AlertPushSettingsBinding.bind(layoutAlertCreateEdit);
      } else {
        id = R.id.layoutAlertCreateEdit;
        break missingId;
      }

      // The resource id is mbdFailedStateComponent, but the field is failedStateComponent. The
      // cast requires the view to be that component class.
      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedStateComponent = (MBDFailedStateComponent) ViewBindings.findChildViewById(rootView, id);
      if (failedStateComponent == null) {
        break missingId;
      }

      return new NotificationsSettingsBinding((ConstraintLayout) rootView,
          binding_layoutAlertCreateEdit, failedStateComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
