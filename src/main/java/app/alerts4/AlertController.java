/*
 * Declares an alert controller contract: boolean queries report enabled, visible, dismissed,
 * showing, confirmed, loading, ready and cancelable state, a callback is set and read back, and
 * alerts are shown by type with an int title, handled with notification content, or shown from a
 * model.
 */
package app.alerts4;

import eu.fenrifen.core.models.ModelAlert;

import notification.NotificationContent;
import notification.alert.NotificationPayload;

public interface AlertController {

    boolean isEnabled();

    boolean isVisible();

    boolean isDismissed();

    void setCallback(AlertCallback callback);

    void showAlert(AlertType type, int title);

    boolean isShowing();

    AlertCallback getCallback();

    boolean isConfirmed();

    boolean isLoading();

    boolean isReady();

    void handleResult(AlertType alert, NotificationContent message);

    boolean isCancelable();

    void showModel(NotificationPayload parent, ModelAlert model);
}
