/*
 * Declares a builder that returns an OkHttp Request for the home content.
 */
package app.home

import okhttp3.Request

/** Builds the request for the home content. */
interface RouteProvider {
    fun route(): Request
}
