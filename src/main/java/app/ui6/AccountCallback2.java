/*
 * Declares a callback for an updated account wrapper and an Integer position, which may be null.
 */
package app.ui6;

import eu.fenrifen.core.models.ModelAccountWrapper;

public interface AccountCallback2 {

    void onAccountUpdated(ModelAccountWrapper wrapper, Integer position);
}
