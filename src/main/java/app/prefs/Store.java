/*
 * Declares string key-value storage with get, put and remove by key.
 */
package app.prefs;

public interface  Store {
    void remove(String key);

    void put(String key, String value);

    String get(String key);
}
