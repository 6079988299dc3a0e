/*
 * Adapts the sync service's SyncCallback to two settable completions, one for each kind of answer.
 * The service argument is ignored, and the response and error are passed on as received.
 */
package sync

import app.network.sync.SyncCallback
import app.network.sync.SyncService
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

/**
 * A SyncCallback that hands each answer of the sync service (a rubric's publish form, a rubric's
 * brands) to the completion set for it; an answer with no completion set is dropped.
 */
class SyncCallbacks : SyncCallback {
    private var rubricCallback: ((ModelPublishRubric?, Error?) -> Unit)? = null
    private var brandsCallback: ((ModelSyncBrands?, Error?) -> Unit)? = null

    /**
     * Replaces any earlier completion. The completion stays set after being called, so later
     * rubric answers reach it too; brands work the same way.
     */
    fun setRubricCallback(callback: (ModelPublishRubric?, Error?) -> Unit) {
        rubricCallback = callback
    }

    fun setBrandsCallback(callback: (ModelSyncBrands?, Error?) -> Unit) {
        brandsCallback = callback
    }

    override fun onBrandsSynced(service: SyncService, response: ModelSyncBrands?, error: Error?) {
        brandsCallback?.invoke(response, error)
    }

    override fun onRubricPublished(service: SyncService, response: ModelPublishRubric?, error: Error?) {
        rubricCallback?.invoke(response, error)
    }
}
