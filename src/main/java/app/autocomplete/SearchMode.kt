/*
 * Chooses between local filtering and a remote lookup at an API path.
 */
package app.autocomplete

import okhttp3.HttpUrl as ApiPath

sealed class SearchMode {
    object Local: SearchMode()
    data class Remote(val apiPath: ApiPath): SearchMode()
}
