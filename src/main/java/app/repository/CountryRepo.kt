/*
 * Decodes a JSON array of countries from the stream once at construction, closes it, and serves
 * lookups by code from that list.
 */
package app.repository

import app.serialization.SerializerRegistry
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelCountry
import okio.buffer
import okio.source
import java.io.InputStream

class CountryRepo(input: InputStream) : CountryRepository {

    override lateinit var countries: List<ModelCountry>

    init {
        val moshi = SerializerRegistry.instance.moshi()
        val type = Types.newParameterizedType(List::class.java, ModelCountry::class.java)
        val adapter = moshi.adapter<List<ModelCountry>>(type)
        // When decoding yields null the let is skipped and countries stays uninitialized, so
        // reading it throws.
        input.use {
            it.source().use { source ->
                source.buffer().use { reader -> adapter.fromJson(reader) }
            }
        }?.let { countries = it }
    }

    /**
     * First equal code wins; null if none.
     */
    override fun findCountry(code: String) = countries.find { it.code == code }
}
