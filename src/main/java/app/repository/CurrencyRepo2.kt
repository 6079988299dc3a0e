/*
 * Decodes a JSON array of currencies from the stream at construction, closing it, and looks them
 * up by code.
 */
package app.repository

import app.serialization.SerializerRegistry
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelCurrency
import okio.buffer
import okio.source
import java.io.InputStream

class CurrencyRepo2(input: InputStream) : CurrencyRepository {

    override lateinit var currencies: List<ModelCurrency>

    init {
        val moshi = SerializerRegistry.instance.moshi()
        val type = Types.newParameterizedType(List::class.java, ModelCurrency::class.java)
        val adapter = moshi.adapter<List<ModelCurrency>>(type)

        // A null decode result is turned into an IllegalStateException, so construction fails
        // rather than leaving currencies unset.
        currencies =
            input.use {
                it.source().use { source ->
                    source.buffer().use { reader -> adapter.fromJson(reader) }
                }
            } ?: error("Failed to decode languages data")
    }

    /**
     * Throws NoSuchElementException when no currency has this code.
     */
    override fun findCurrency(code: String) = currencies.first { it.code == code }
}

typealias CurrencyRepo = CurrencyRepo2
