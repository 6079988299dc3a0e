package app.callbacks;

/**
 * Result listener interface
 */
public interface ResultListener {
    
    /**
     * Called when a contact operation completes with a result
     * @param result The ContactState result
     */
    void onResult(ContactState result);
}
