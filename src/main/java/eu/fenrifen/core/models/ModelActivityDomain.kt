package eu.fenrifen.core.models

import app.forms.SelectableItem
import moshi.Json
import moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivityDomain(
    val id: Int,

    @Json(name = "value")
    val title: String,
    @Json(name = "xiti_x19")
    val x19: String?,
    @Json(name = "is_pro")
    val isPro: Boolean?,
) : SelectableItem {
    override fun label(): String = title
    /**
     * The value and the item id are both the numeric id as text, e.g. 7 gives "7"; the label is
     * the JSON "value" field.
     */
    override fun value(): String = itemId()
    override fun itemId(): String = id.toString()
}
