/*
 * Holds a titled name/value filter. toModelFilter turns it into a core ModelFilter of STRING type,
 * with the value as its only property value and its empty flag set from whether the value is
 * empty.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.PropertyType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessagesFilter(val title: String, val name: String, val value: String) {

  fun toModelFilter(): ModelFilter {
    return ModelFilter(
        name,
        PropertyType.STRING,
        listOf(ModelPropertyValue(value, value, "")),
        false,
        false,
        isValueEmpty(this),
        false,
        title,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null
    )
  }

  /**
   * The value is a non-null String, so for this class the result is true only when it is "". For
   * example, "" gives isNullOrEmpty true, and true != false is true. A null filter also yields
   * true.
   */
  private fun isValueEmpty(filter: ModelMessagesFilter?) = filter?.value?.isNullOrEmpty() != false
}
