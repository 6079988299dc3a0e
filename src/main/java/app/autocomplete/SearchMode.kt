package app.autocomplete

import app.network.ApiPath

/**
 * Local filters values already held; Remote queries the given API path.
 */
sealed class SearchMode {
    object Local: SearchMode()
    data class Remote(val apiPath: ApiPath): SearchMode()
}
