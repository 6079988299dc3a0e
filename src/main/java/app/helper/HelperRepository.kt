/*
 * Declares one suspending fetch. load forwards its key and value to fetchItems as the filter name
 * and locale, so implementations provide only fetchItems.
 */
package app.helper

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO as HelperItem

/** The parameters of a form helper (its name and type), as the helper screen loads them. */
interface HelperRepository {
    suspend fun fetchItems(filterName: String?, locale: String?): List<HelperItem>

    /** The same load under the name the use case calls it by. */
    suspend fun load(queryKey: String, queryValue: String): List<HelperItem> = fetchItems(queryKey, queryValue)
}
