/*
 * Pairs a catalog type with its brand list, both required in JSON.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelBrand
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrandCatalog(
    val type: CatalogType,
    val brands: List<ModelBrand>
)
