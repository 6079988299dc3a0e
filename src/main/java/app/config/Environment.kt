/*
 * Pairs each environment with a lower-case key and a display name, and resolves keys back to
 * constants.
 */
package app.config

/**
 * The API environment the app talks to. It is stored in the configuration preferences under its
 * key, and an environment deep link names it by host.
 */
enum class Environment(private val key: String, val displayName: String) {
    Qa("qa", "QA"),
    Prod("prod", "Production");

    fun toKey(): String = key

    companion object {
        /**
         * Matching is exact and an unknown key gives null: "Qa" finds nothing, while fromHost
         * lower-cases it first and gets Qa.
         */
        fun fromKey(key: String): Environment? = values().firstOrNull { it.key == key }

        /** The host of an environment deep link is the environment's key. */
        fun fromHost(host: String): Environment? = fromKey(host.lowercase())

        /**
         * Prod is the answer when nothing else is chosen.
         */
        fun getDefault(): Environment = Prod
    }
}
