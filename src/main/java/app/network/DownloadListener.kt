/*
 * Both outcomes arrive as plain strings rather than exception objects.
 */
package app.network

/** Told the body of a finished request (HttpRequestHelper), or the error text when it failed. */
interface DownloadListener {
    fun onSuccess(response: String)

    fun onFailure(response: String)
}
