/*
 * Declares the builder of an OkHttp Request for one helper name and type.
 */
package app.helper2

import okhttp3.Request

/** Builds the request for a helper's parameters (property/help/{helperName}). */
interface HelperRouteSource {
    fun createRequest(helperName: String, type: String): Request
}
