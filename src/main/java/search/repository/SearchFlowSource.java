/*
 * Declares builders of OkHttp requests for a search count, a dealer, a saved entry, result pages,
 * a dealer page, dealer lists and a search, each from query, page or id arguments.
 */
package search.repository;

import eu.fenrifen.core.models.ModelSearchQuery;

import okhttp3.Request;

public interface SearchFlowSource {
    Request observeCount(ModelSearchQuery query);

    Request observeDealer(int dealerId);

    Request observeSaved(int listingId);

    Request observeResults(int page, Integer dealerId, ModelSearchQuery query);

    Request observePage(int dealerId, ModelSearchQuery query);

    Request observeDealers(int page, Integer size, ModelSearchQuery query);

    Request observeSearch(ModelSearchQuery query);
}
