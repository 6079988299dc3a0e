/*
 * Only builds the OkHttp Request; sending it is left to the caller.
 */
package app.translations

import okhttp3.Request

/** Builds the request for the translations file. */
interface RouteProvider {
    fun createRequest(ignoreCache: Boolean): Request
}
