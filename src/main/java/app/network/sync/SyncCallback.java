/*
 * Receives the results of SyncService's two operations; each call passes the service, a response
 * model and an Error.
 */
package app.network.sync;

import eu.fenrifen.mbd.backend.models.ModelSyncBrands;
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric;

public interface SyncCallback {
    void onBrandsSynced(SyncService service, ModelSyncBrands response, Error error);
    void onRubricPublished(SyncService service, ModelPublishRubric response, Error error);
}
