/*
 * Activity domain item for selection forms. The JSON value field becomes title and label, while
 * key and value both return id as text, so id 4 yields "4".
 */
package eu.fenrifen.core.models

import app.forms.SelectableItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivityDomain(
    val id: Int,

    @Json(name = "value")
    override val title: String,
    @Json(name = "xiti_x19")
    val x19: String?,
    @Json(name = "is_pro")
    val isPro: Boolean?,
) : SelectableItem {
    override val label: String get() = title
    override val value: String get() = key
    override val key: String get() = id.toString()
}
