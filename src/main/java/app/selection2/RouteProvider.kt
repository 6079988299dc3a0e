/*
 * Returns OkHttp requests only; add and delete take the ad id, list takes nothing.
 */
package app.selection2

import okhttp3.Request

/** Builds the requests of the user's selection (favourites): add one ad, list them, delete one. */
interface RouteProvider {
    fun add(id: Int): Request
    fun list(): Request
    fun delete(id: Int): Request
}
