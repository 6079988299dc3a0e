/*
 * Reports actions on alerts (accept, dismiss, snooze, removal by ids and an enabled toggle), each
 * passing along an AlertErrorListener for failures.
 */
package app.alerts2;

import eu.fenrifen.core.models.ModelAlert;

import java.util.List;

public interface AlertListener {

    void onAlertAccepted(ModelAlert alert, AlertErrorListener listener);

    void onAlertToggled(boolean isEnabled, AlertErrorListener listener);

    void onAlertsRemoved(List<Integer> ids, AlertErrorListener listener);

    void onAlertDismissed(ModelAlert alert, AlertErrorListener listener);

    void onAlertSnoozed(ModelAlert alert, AlertErrorListener listener);
}
