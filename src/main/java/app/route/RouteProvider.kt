/*
 * Returns an OkHttp Request only; sending it is up to the caller.
 */
package app.route

import okhttp3.Request

/** Builds the request for the rubrics file. */
interface RouteProvider {
    fun fetch(forceNetwork: Boolean): Request
}
