/*
 * Fetches the insertion price list for a rubric, a classified type and an activity domain. The api
 * builds the request. ApiClient.execute runs it through the shared data loader and reads the body
 * as GetInsertionPriceListResponseDto. toPresentation then turns that DTO into the value
 * PriceListResponse wraps.
 */
package app.fetch

import app.classified.api.ClassifiedApi
import app.classifieds.remote.ClassifiedService
import app.classifieds.remote.PriceListResponse
import app.network.ApiClient
import app.network.DataLoader
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListResponseDto

/** Asks the prices route (ClassifiedApi.getInsertionPrices) through the app's one network loader. */
class InsertionPriceService(
    private val api: ClassifiedApi,
    private val dataLoader: DataLoader
) : ClassifiedService {
    override suspend fun fetchPage(rubricId: Int, classifiedType: String, activityDomainId: Int): PriceListResponse {
        val request = api.getInsertionPrices(rubricId, classifiedType, activityDomainId)
        val response = ApiClient.execute(dataLoader, request, GetInsertionPriceListResponseDto::class.java)
        return PriceListResponse(response.toPresentation())
    }
}
