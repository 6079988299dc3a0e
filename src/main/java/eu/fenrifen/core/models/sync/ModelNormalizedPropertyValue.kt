/*
 * Holds a property value with a required title and value, and converts it to ModelPropertyValue,
 * dropping the id.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelPropertyValue

@JsonClass(generateAdapter = true)
class ModelNormalizedPropertyValue(
    val id: Int,
    val title: String,
    val value: String,
    val code: String?
) {

    fun toModelPropertyValue(): ModelPropertyValue = ModelPropertyValue(
        title = title,
        value = value,
        code = code
    )

}
