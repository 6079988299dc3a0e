/*
 * Forwards a search by page, query and limit to the PageFetcher unchanged.
 */
package app.searchdomain

import app.fetch.PageFetcher

class SearchUseCase(private val repository: PageFetcher) {
    suspend fun search(page: Int, query: String, limit: Int) =
        repository.fetchPage(page, query, limit)
}
