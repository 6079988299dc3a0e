package app.dealer

import app.helper.HelperRepository
import app.parameter.ParameterItem
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO as HelperItem

/**
 * Maps raw [HelperItem] entries returned by the repository into [ParameterItem]s.
 *
 * Each item's key is its index in the list.
 */
class ItemRepositoryService(private val repository: HelperRepository) {
    /**
     * Load items and transform them into [ParameterItem]s. Items that
     * yield no [ParameterItem] are skipped.
     */
    suspend fun loadItems(
        queryKey: String,
        queryValue: String,
    ): List<ParameterItem> {
        // Exceptions from the repository propagate to the caller uncaught.
        val items = repository.load(queryKey, queryValue)
        // The key is the position in the loaded list, so skipped items leave gaps: a null at index
        // 1 yields keys "0", "2".
        return items.mapIndexedNotNull { key, item ->
            item.toParameter(key.toString())
        }
    }

    companion object
}
