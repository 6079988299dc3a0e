/*
 * Receives an updated user wrapper together with an accompanying message string.
 */
package app.usermodel;

import eu.fenrifen.core.models.ModelUserWrapper;

public interface UserModelListener {
    void onUserUpdated(ModelUserWrapper user, String message);
}
