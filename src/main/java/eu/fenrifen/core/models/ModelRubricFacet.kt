package eu.fenrifen.core.models

import app.forms.SelectableItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRubricFacet(
        @Json(name = "rubric_id") val rubricId: Int,
        val title: String,
        @Json(name = "property_code") val propertyCode: String,
        val value: Int
) : SelectableItem {

    override fun displayTitle() = title
    override fun displaySubtitle() = displayValue()
    override fun displayValue() = value.toString()

    /**
     * All four fields take part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelRubricFacet) return false
        return rubricId == other.rubricId &&
                title == other.title &&
                propertyCode == other.propertyCode &&
                value == other.value
    }

}
