/*
 * Receives failure reports for accepting, snoozing, dismissing, loading and removing alerts, each
 * paired with the affected alert, results or ids and an Error.
 */
package app.alerts2;

import eu.fenrifen.core.models.ModelAlert;
import eu.fenrifen.mbd.backend.models.ModelAlertsResults;

import java.util.List;

public interface AlertErrorListener {

    void onAcceptError(ModelAlert acceptedAlert, Error message);

    void onSnoozeError(ModelAlert snoozedAlert, Error message);

    void onDismissError(ModelAlert dismissedAlert, Error message);

    void onAlertsLoadError(ModelAlertsResults modelAlertsResults, Error message);

    void onRemoveError(List<Integer> ids, Error message);

}
