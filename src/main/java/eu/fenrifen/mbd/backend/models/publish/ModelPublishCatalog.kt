/*
 * Holds one catalog entry: an integer type code and its property list.
 */
package eu.fenrifen.mbd.backend.models.publish

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelProperty

@JsonClass(generateAdapter = true)
class ModelPublishCatalog(
  val type: Int,
  val properties: List<ModelProperty>
)
