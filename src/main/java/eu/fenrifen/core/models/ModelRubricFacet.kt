/*
 * Holds one facet row for a rubric: its id, title, property code and a count read from the JSON
 * key value. The count's decimal text (12 gives "12") is the item's subtitle. Equality and
 * hashCode both cover all four fields.
 */
package eu.fenrifen.core.models

import app.forms.SelectableItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubricFacet(
        @Json(name = "rubric_id") val rubricId: Int,
        override val title: String,
        @Json(name = "property_code") val propertyCode: String,
        @Json(name = "value") val count: Int
) : SelectableItem {

    fun displayTitle() = title
    override val subtitle: String get() = displayValue()
    fun displayValue() = count.toString()

    override fun equals(other: Any?): Boolean {
        if (other !is ModelRubricFacet) return false
        return rubricId == other.rubricId &&
                title == other.title &&
                propertyCode == other.propertyCode &&
                count == other.count
    }

    /**
     * Folds the fields with multiplier 31 in declaration order, so equal facets hash equally.
     */
    override fun hashCode(): Int {
        var result = rubricId
        result = 31 * result + title.hashCode()
        result = 31 * result + propertyCode.hashCode()
        result = 31 * result + count
        return result
    }

}
