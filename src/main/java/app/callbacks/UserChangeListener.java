package app.callbacks;

import eu.fenrifen.core.models.ModelUserWrapper;

/**
 * UserChangeListener - Interface for user change notifications
 */
public interface UserChangeListener {
    
    /**
     * Called when user state changes
     * @param user The ModelUserWrapper object
     * @param logout Whether this is a logout action
     */
    void onUserChanged(ModelUserWrapper user, boolean logout);
}
