/*
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson keeps these
 * defaults for keys the JSON lacks. isEnabled returns enabled.
 */
package settings

import com.google.gson.annotations.SerializedName

/**
 * The consent configuration's sync section: whether the user's choice is synced with the consent
 * server, how old the last sync may get before the next one, and the request's timeout.
 */
class SyncConfig(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("frequency") val maxAgeSeconds: Int = 604800,
    @SerializedName("timeout") val timeoutSeconds: Int = 5,
) {
    fun isEnabled(): Boolean = enabled
}
