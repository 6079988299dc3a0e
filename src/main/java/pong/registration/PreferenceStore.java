package pong.registration;

/**
 * Holds a single Registration state. setState replaces it, and clear drops it.
 */
public interface PreferenceStore {
    void clear();

    Registration getState();

    void setState(Registration registration);
}
