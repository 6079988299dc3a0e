package eu.fenrifen.mbd.backend.services.region.api

import app.classifieds.state.CodedItem
import app.forms.SelectableItem
import com.squareup.moshi.JsonClass

/** A region of a country (countries/{code}/regions.json), offered as a choice in the forms. */
@JsonClass(generateAdapter = true)
class RegionApiDTO(override val title: String, override val value: String) : SelectableItem {
    /** The region as a coded choice: its numeric value is the code, its title the name. */
    fun toCodedItem(): CodedItem = CodedItem(value.toInt(), value.toInt(), title)
}
