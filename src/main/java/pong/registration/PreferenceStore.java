/*
 * Declares persistence for a Registration: load it, save it, or clear it.
 */
package pong.registration;

public interface PreferenceStore {
    void clear();

    Registration load();

    void save(Registration registration);
}
