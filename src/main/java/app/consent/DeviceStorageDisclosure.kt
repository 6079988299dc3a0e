/*
 * Describes one device storage entry read from JSON; every field may be absent.
 */
package app.consent

import com.google.gson.annotations.SerializedName as c_2

data class DeviceStorageDisclosure(
    @c_2("identifier") val identifier: String? = null,
    @c_2("type") val type: String? = null,
    @c_2("maxAgeSeconds") val maxAgeSeconds: Long? = null,
    @c_2("domain") val domain: String? = null,
    @c_2("purposes") val purposes: List<String>? = null
) {

    /**
     * Complete needs only identifier and type; the other three fields may be missing.
     */
    val isComplete: Boolean
        get() = identifier != null && type != null
}
