/*
 * Declares one method that turns a list of ad ids into an OkHttp Request.
 */
package app.comparator

import okhttp3.Request

/** Builds the comparator's request for the given ad ids (ComparatorRequestFactory). */
interface ComparatorRequestSource {
    fun createRequest(ids: List<Int>): Request
}
