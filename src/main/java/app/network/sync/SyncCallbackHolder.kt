/*
 * Adapts the SyncCallback interface to two optional lambdas, forwarding each result and error pair
 * and dropping the service argument.
 */
package app.network.sync

import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

class SyncCallbackHolder : SyncCallback {

    private var rubricCallback: ((ModelPublishRubric?, Error?) -> Unit)? = null

    private var brandsCallback: ((ModelSyncBrands?, Error?) -> Unit)? = null

    override fun onBrandsSynced(service: SyncService, brands: ModelSyncBrands?, e: Error?) {
        brandsCallback?.invoke(brands, e)
    }

    override fun onRubricPublished(
        service: SyncService,
        rubric: ModelPublishRubric?,
        e: Error?
    ) {
        rubricCallback?.invoke(rubric, e)
    }

    /**
     * Replaces any previous brands lambda; passing null means later brand results are ignored.
     */
    fun setBrandsCallback(callback: ((ModelSyncBrands?, Error?) -> Unit)?) {
        this.brandsCallback = callback
    }

    fun setRubricCallback(callback: ((ModelPublishRubric?, Error?) -> Unit)?) {
        this.rubricCallback = callback
    }
}
