package app.search2;

import app.dealer.details.FiltersFragment;
import app.parameter.FieldValue;
import app.parameter.Parameter;

import eu.fenrifen.core.models.ModelSearchQuery;

import java.util.LinkedHashMap;

/**
 * Interface for search result callback
 */
public interface SearchListener {
    /**
     * Called when search results are returned
     * @param results Filters fragment with results
     * @param params Search parameters
     */
    void onResults(FiltersFragment results, LinkedHashMap<Parameter, FieldValue> params);
    
    /**
     * Called when search is reset
     */
    void onReset();
    
    /**
     * Called when search query is initiated
     * @param params Model search query
     */
    void onQuery(ModelSearchQuery params);
}
