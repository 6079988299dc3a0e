package eu.fenrifen.mbd.backend.services.region.api

import app.forms.SelectableItem
import com.squareup.moshi.JsonClass

/** A region of a country (countries/{code}/regions.json), offered as a choice in the forms. */
@JsonClass(generateAdapter = true)
class RegionApiDTO(override val title: String, override val value: String) : SelectableItem
