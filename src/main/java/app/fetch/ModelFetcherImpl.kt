/*
 * Fetches one page from ClassifiedService and returns its body, throwing IllegalArgumentException
 * when the body is null.
 */
package app.fetch

import app.classifieds.remote.ClassifiedService
import app.classifieds.state.InsertionPriceList

class ModelFetcherImpl(private val remoteService: ClassifiedService) : PageFetcher {
    override suspend fun fetchPage(page: Int, query: String, limit: Int): InsertionPriceList {
        val response = remoteService.fetchPage(page, query, limit)
        return requireNotNull(response.body)
    }
}
