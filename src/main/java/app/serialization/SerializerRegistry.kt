/*
 * Builds the shared Moshi on first use through JsonAdapters.buildMoshi, then hands out that same
 * instance every time.
 */
package app.serialization

import app.json2.JsonAdapters
import com.squareup.moshi.Moshi

/**
 * The one Moshi instance, with the app's adapters, that the repositories decode the synced files
 * with. [moshi] and [registry] are the same instance under the names the callers use.
 */
object SerializerRegistry {
    val instance: SerializerRegistry get() = this

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still build only one
     * instance.
     */
    val moshi: Moshi by lazy { JsonAdapters.buildMoshi() }

    fun moshi(): Moshi = moshi

    fun registry(): Moshi = moshi
}
