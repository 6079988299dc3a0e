/*
 * Decodes a JSON array of classified types from the stream once, at construction, and closes it;
 * findCatalogType then scans that stored list for the first matching id.
 */
package app.repository

import app.serialization.SerializerRegistry
import com.squareup.moshi.Types
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.sync.ModelClassifiedType
import okio.buffer
import okio.source
import java.io.InputStream

class ClassifiedTypesRepo(input: InputStream) : ClassifiedTypesRepository {

    override var classifiedTypes: List<ModelClassifiedType>?
        private set

    init {
        val moshi = SerializerRegistry.instance.moshi()
        // A parameterized List type is built because the element type would otherwise be lost to
        // erasure.
        val type = Types.newParameterizedType(List::class.java, ModelClassifiedType::class.java)
        val adapter = moshi.adapter<List<ModelClassifiedType>>(type)
        // Stays null if the JSON is a literal null.
        classifiedTypes = input.use {
            it.source().use { source ->
                source.buffer().use { reader -> adapter.fromJson(reader) }
            }
        }
    }

    /**
     * Null comes back when no entry has this id or when the list itself is null.
     */
    override fun findCatalogType(id: Int): CatalogType? = classifiedTypes?.firstOrNull { it.id == id }?.code
}
