/*
 * A suspend call, so it must run in a coroutine. The caller gets a PriceListResponse whose body is
 * null when the server sent no list.
 */
package app.classifieds.remote

import app.classifieds.state.InsertionPriceList

/**
 * The insertion prices service: the price list the server gives for the rubric, the ad type and
 * the activity domain of an ad being posted (POST prices).
 */
interface ClassifiedService {
    suspend fun fetchPage(rubricId: Int, classifiedType: String, activityDomainId: Int): PriceListResponse
}

/** The server's answer: the price list, or null when the answer carried none. */
class PriceListResponse(val body: InsertionPriceList?)
