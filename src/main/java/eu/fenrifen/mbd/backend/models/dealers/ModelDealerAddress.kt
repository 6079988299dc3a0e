/*
 * A selectable dealer address labelled by its description, with no text or hint.
 */
package eu.fenrifen.mbd.backend.models.dealers

import app.forms.SelectableItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDealerAddress(
        val id: Int?,
        val description: String?,
        @Json(name = "is_selected")
        val isSelected: Boolean?) : SelectableItem {

    override val label get() = description
    override val text get() = hint
    override val hint get() = null

    /**
     * Equality and hashCode use only id, so two addresses with the same id but different
     * descriptions are equal, and two with null ids are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ModelDealerAddress)
            return id == other.id

        return false
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0
}
