/*
 * Declares one method that returns the OkHttp request; nothing is sent here.
 */
package app.rubrics

import okhttp3.Request

/** Builds the request for the home rubrics file; noCache makes it skip the HTTP cache. */
interface InsertionGrant {
    fun buildRequest(noCache: Boolean): Request
}
