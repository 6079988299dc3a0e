package app.util;

/**
 * Pausable interface
 */
public interface Pausable {
    
    /**
     * Check if the object is currently paused
     * @return true if paused, false otherwise
     */
    boolean isPaused();
    
    /**
     * Pause the object
     */
    void pause();
}
