package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.xiti.ModelXiti
import app.repository.ClassifiedTypeRepository

/**
 * id and title are required in JSON; property_catalogs and xiti may be absent or null.
 */
@JsonClass(generateAdapter = true)
class ModelPublishRubric(
  val id: Int,
  val title: String,
  @Json(name = "property_catalogs") val propertyCatalogs: List<ModelPublishCatalog>?,
  val xiti: ModelXiti?
) {
  // Properties of the first catalog whose type resolves to [type], or null if none matches.
  fun findPropertiesByType(
    type: CatalogType,
    catalogRepo: ClassifiedTypeRepository
  ): List<ModelProperty>? {
    // Returns null both when propertyCatalogs is null and when no catalog matches. getType stops
    // being called at the first match.
    return propertyCatalogs?.find { catalogRepo.findCatalogType(it.type) == type }?.properties
  }
}
