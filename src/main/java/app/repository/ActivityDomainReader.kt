/*
 * Decodes a JSON array of activity domains from the stream once, during construction, and answers
 * lookups by id against that list.
 */
package app.repository

import app.serialization.SerializerRegistry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import eu.fenrifen.core.models.ModelActivityDomain
import okio.buffer
import okio.source
import java.io.InputStream

class ActivityDomainReader(private val input: InputStream): ActivityDomainLookup {
    override var domains: List<ModelActivityDomain> = ArrayList()
        private set
    init {
        val adapter: JsonAdapter<List<ModelActivityDomain>> = SerializerRegistry.instance.registry()
            .adapter(Types.newParameterizedType(List::class.java, ModelActivityDomain::class.java))
        // The stream is closed after decoding, and a null decode result leaves domains as the
        // initial empty list.
        input.use { inputStream ->
            inputStream.source().use { source ->
                source.buffer().use { bufferedSource ->
                    adapter.fromJson(bufferedSource)
                }
            }
        }?.let { this.domains = it }
    }

    /**
     * This is a linear scan: with duplicate ids the first entry wins, and an unknown id gives
     * null.
     */
    override fun findById(id: Int): ModelActivityDomain? {
        return domains.find { it.id == id }
    }
}
