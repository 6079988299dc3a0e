/*
 * Declares three calls on a results page's logic, each taking the ad type as a string; loadFilters
 * and search also take the current ModelSearchQuery.
 */
package app.core

import eu.fenrifen.core.models.InsertionGrant
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * What a page of the user's ads asks of its logic (SearchPresenter): may the user post, load the
 * filters of an ad type, and search its ads.
 */
interface SearchContract {
    fun getAccessLevel(): InsertionGrant
    fun loadFilters(type: String, modelSearchQuery: ModelSearchQuery)
    fun search(type: String, query: ModelSearchQuery, reset: Boolean)
}
