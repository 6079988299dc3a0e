/*
 * Declares one suspending fetch; fetchComparison's default body calls fetchComparators with the
 * same ids.
 */
package app.comparator

import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO

/** Loads the comparison of the given ads from the API (ComparatorLoader). */
interface ComparatorRouteProvider {
    suspend fun fetchComparators(ids: List<Int>): ComparatorApiDTO

    suspend fun fetchComparison(ids: List<Int>): ComparatorApiDTO = fetchComparators(ids)
}
