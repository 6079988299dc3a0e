package app.search2;

import app.classifieds.state.AdListItem;

/**
 * Interface for item change events
 */
public interface ItemChangeListener {
    /**
     * Called when an item is added
     * @param item Added item
     */
    void onItemAdded(AdListItem item);
    
    /**
     * Called when an item is removed
     * @param item Removed item
     */
    void onItemRemoved(AdListItem item);
}
