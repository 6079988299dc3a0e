/*
 * Groups optional details for four classified categories, each read from a hyphenated JSON key by
 * a generated Moshi adapter; any of them may be null or absent.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedType(
        @Json(name = "classified-direct") val classifiedDirect: ModelClassifiedTypeDetail?,
        @Json(name = "classified-research") val classifiedResearch: ModelClassifiedTypeDetail?,
        @Json(name = "classified-auction") val classifiedAuction: ModelClassifiedTypeDetail?,
        @Json(name = "classified-location") val classifiedLocation: ModelClassifiedTypeDetail?
)
