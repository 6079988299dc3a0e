/*
 * Delivers the app info through completion as a Kotlin Result, either success or failure.
 */
package app.appinfo

import eu.fenrifen.mbd.backend.models.ModelAppInfo

/** Reads the app info the API publishes: the oldest version it still supports. */
interface AppInfoDataService {
    fun fetchAppInfo(completion: (Result<ModelAppInfo>) -> Unit)
}
