/*
 * Runs or saves a search from a string parameter and a ModelSearchQuery; getSearchParams supplies
 * the current parameters.
 */
package app.core;

import eu.fenrifen.core.models.ModelSearchQuery;
import eu.fenrifen.core.models.SearchParams;

public interface SearchCallback {

    void search(String parameter, ModelSearchQuery query, boolean isSaved);
    SearchParams getSearchParams();

	void saveSearch(String parameter, ModelSearchQuery query);
}
