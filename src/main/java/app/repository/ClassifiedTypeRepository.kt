/*
 * Declares access to the synced classified types and a catalog-type lookup by id, under two
 * interface names.
 */
package app.repository

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.sync.ModelClassifiedType

/** The synced classified types and the catalog each one belongs to. */
interface ClassifiedTypeRepository {
    /**
     * Nullable, so callers must handle an absent list.
     */
    val classifiedTypes: List<ModelClassifiedType>?
    fun findCatalogType(id: Int): CatalogType?
}

typealias ClassifiedTypesRepository = ClassifiedTypeRepository
