/*
 * Groups the pro and non-pro service lists, with the non-pro list read from the JSON key "nPro".
 * It converts both lists into IndexedTitle lists for the catalog.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import app.classifieds.state.IndexedTitle
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactUsServicesApiDTO(
         val pro: List<ContactUsServiceDetailsApiDTO>?,
         @Json(name = "nPro") val notPro: List<ContactUsServiceDetailsApiDTO>?,
) {
        /**
         * A null list becomes empty. For example, pro = null and nPro = [{1,"x"}] gives an empty
         * list paired with a list holding IndexedTitle(1, "x").
         */
        fun toModelPairs(): Pair<List<IndexedTitle>, List<IndexedTitle>> =
                pro?.map { it.toModel() }.orEmpty() to notPro?.map { it.toModel() }.orEmpty()
}
