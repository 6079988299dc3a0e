/*
 * An option entry read from JSON, with option_type_id mapped to optionTypeId, that reports its
 * label and id through OptionItem; its hash is built from id, optionTypeId and code and leaves
 * label out.
 */
package eu.fenrifen.core.models.parameters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.parameter.OptionItem

@JsonClass(generateAdapter = true)
class ModelItem(
  val id: Int,
  @Json(name = "option_type_id") val optionTypeId: Int,
  val code: String?,
  val label: String
) : OptionItem {

  override fun getItemLabel(): String? {
    return label
  }
  override fun getItemId(): Int {
    return id
  }

  override fun equals(other: Any?): Boolean =
    other is ModelItem && hashCode() == other.hashCode()

  override fun hashCode(): Int =
    "$id $optionTypeId ${code.hashCode()}".hashCode()
}
