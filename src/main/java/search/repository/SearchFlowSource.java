package search.repository;

import eu.fenrifen.core.models.ModelSearchQuery;

import network.HttpRequest;

/**
 * Each method builds an HttpRequest for one search query kind; nothing is sent here.
 */
public interface SearchFlowSource {
    HttpRequest observeCount(ModelSearchQuery query);

    HttpRequest observeDealer(int dealerId);

    HttpRequest observeSaved(int listingId);

    HttpRequest observeResults(int page, Integer dealerId, ModelSearchQuery query);

    HttpRequest observePage(int dealerId, ModelSearchQuery query);

    HttpRequest observeDealers(int page, Integer size, ModelSearchQuery query);

    HttpRequest observeSearch(ModelSearchQuery query);
}
