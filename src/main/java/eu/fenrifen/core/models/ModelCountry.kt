/*
 * Country entry for selection lists: the name is the visible label, while the code serves as both
 * key and submitted value.
 */
package eu.fenrifen.core.models

import app.forms.SelectableItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelCountry(
    val code: String,
    val name: String
) : SelectableItem {
    override val label: String get() {
        return name
    }

    override val value: String get() {
        return key
    }

    override val key: String get() {
        return code
    }
}
