/*
 * Holds a rubric's brand catalogs read from JSON, where the key 'id' maps to rubricId.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelSyncBrands (
  @Json(name = "id") val rubricId: Int,
  @Json(name = "brand_catalogs") val brandCatalogs : List<ModelBrandCatalog>,
  val syncDate: String?
) {

  /**
   * The first catalog of that type wins; returns null when none matches.
   */
  fun findBrandsByType(type: CatalogType): List<ModelBrand>? {
      return brandCatalogs.firstOrNull { it.type == type }?.brands;
  }
}
