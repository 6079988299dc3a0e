package app.search2;

import eu.fenrifen.core.models.ModelSearchQuery;

/**
 * Interface for suggestion result callback
 */
public interface SuggestionListener {
    /**
     * Called when suggestions are returned
     * @param suggestions Array of search suggestions
     */
    void onSuggestions(String[] suggestions);
    
    /**
     * Called when suggestions are reset
     */
    void onReset();
    
    /**
     * Called when suggestions query is initiated
     * @param params Model search query
     */
    void onQuery(ModelSearchQuery params);
}
