/*
 * Maps one draft to one OkHttp Request; sending it is left to the caller.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import okhttp3.Request

/**
 * Builds the request that asks the server for a draft's options.
 */
interface RouteProvider {
    fun buildRequest(draft: ModelClassifiedDraft): Request
}
