/*
 * Holds one property in normalized form, where its values are given as integer ids, and turns it
 * into a ModelProperty. toModelProperty builds the result from this object alone and resolves the
 * value ids through a lookup map. merge lays this object's non-null fields over a matching
 * ModelProperty and also merges the dependency property it finds in similarObjects, recursively.
 */
package eu.fenrifen.core.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelPropertyValue
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.core.models.parameters.PropertyType

@JsonClass(generateAdapter = true)
class ModelNormalizedProperty(
    val id: Int,
    val code: String?,
    val title: String?,
    val type: PropertyType?,
    val currency: Boolean?,
    val mandatory: Boolean?,
    val min: Float?,
    val max: Float?,
    val unit: String?,
    @Json(name = "dependency_property") val dependencyProperty: ModelNormalizedProperty?,
    @Json(name = "values") val valuesId: List<Int>?,
    @Json(name = "section_title") val sectionTitle: String?,
    val helpType: HelpType?,
    val helpText: String?,
    val helpName: String?
) {

    fun toModelProperty(
        propertyValues: Map<Int, ModelPropertyValue>
    ): ModelProperty? {
        val valuesId = valuesId
        // Ids that are absent from propertyValues are dropped, so ids [4, 9] with only 4 in the
        // map give a one-element list. A null id list stays null.
        val values = valuesId?.mapNotNull { propertyValues[it] }

        // code, title and type are all required, and if any of them is null the whole property is
        // discarded.
        return if (code != null && title != null && type != null) {
            // min and max are truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2. On this
            // path dependencyProperty, onlyForPro and reload are always null.
            ModelProperty(
                modelId = id,
                code = code,
                title = title,
                type = type,
                currency = currency,
                onlyForPro = null,
                mandatory = mandatory,
                reload = null,
                min = min?.toLong(),
                max = max?.toLong(),
                unit = unit,
                dependencyProperty = null,
                values = values,
                sectionTitle = sectionTitle,
                helpType = helpType,
                helpText = helpText,
                helpName = helpName
            )
        } else {
            null
        }
    }

    /**
     * Fills the fields missing here from [jsonProperty]; the ids of both must match.
     */
    @Throws(Exception::class)
    fun merge(
        jsonProperty: ModelProperty,
        similarObjects: Map<Int, ModelProperty>
    ): ModelProperty {
        // A null modelId on jsonProperty counts as a mismatch and leads to the exception below.
        val enabled = jsonProperty.modelId?.let { it == id } ?: false
        return if (enabled) {
            val valuesId = valuesId
            val valuesIds = valuesId?.map { it.toString() }
            val jsonValues = jsonProperty.values as? List<ModelPropertyValue>
            // Ids are compared as strings with each value's value field. When both lists are
            // present, entries keep the order of jsonValues, and the loop stops once it has as
            // many matches as there are ids. For example, ids [3, 7] against values "1", "3", "7",
            // "9" give "3" and "7", and "9" is never examined. Without an id list, the JSON values
            // pass through unfiltered.
            val filteredValues: List<ModelPropertyValue>? = when {
                valuesIds != null && jsonValues != null -> {
                    val filtered = ArrayList<ModelPropertyValue>()
                    for (jsonValue in jsonValues) {
                        if (filtered.size >= valuesIds.size) {
                            break
                        }
                        if (valuesIds.contains(jsonValue.value)) {
                            filtered.add(jsonValue)
                        }
                    }
                    filtered
                }
                jsonProperty.values != null -> jsonProperty.values as? List<ModelPropertyValue>
                else -> null
            }
            // The dependency is replaced by its merge with the entry of the same id in
            // similarObjects. It becomes null if there is no such entry.
            val dependencyProperty = dependencyProperty?.let { dependency ->
                similarObjects[dependency.id]?.let { dependency.merge(it, similarObjects) }
            }

            // This object's non-null fields win over those of jsonProperty. onlyForPro and reload
            // always come from jsonProperty, and the three help fields come only from this object.
            ModelProperty(
                modelId = id,
                code = code ?: jsonProperty.code,
                title = title ?: jsonProperty.title,
                type = type ?: jsonProperty.type,
                currency = currency ?: jsonProperty.currency,
                onlyForPro = jsonProperty.onlyForPro,
                mandatory = mandatory ?: jsonProperty.mandatory,
                reload = jsonProperty.reload,
                min = min?.toLong() ?: jsonProperty.min,
                max = max?.toLong() ?: jsonProperty.max,
                unit = unit ?: jsonProperty.unit,
                dependencyProperty = dependencyProperty,
                values = filteredValues,
                sectionTitle = sectionTitle ?: jsonProperty.sectionTitle,
                helpType = helpType,
                helpText = helpText,
                helpName = helpName
            )
        } else {
            throw Exception("Trying to merge different properties (ids do not match)")
        }
    }

}
