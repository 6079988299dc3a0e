/*
 * A string store keyed by name; note that put takes the value first and the key second.
 */
package app.storage

/** Small secrets (tokens, the selected account) kept by key. */
interface Keychain {
    fun get(key: String): String?
    fun put(value: String, key: String)
    fun remove(key: String)
    fun clear()
}
