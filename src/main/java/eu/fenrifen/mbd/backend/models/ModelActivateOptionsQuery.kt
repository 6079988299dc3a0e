/*
 * Holds classified IDs, an Int-to-Int options map, and an optional filters map and all flag for
 * JSON.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivateOptionsQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "options") val options: Map<Int, Int>,
    @Json(name = "filters") val filters: Map<String, String>?,
    @Json(name = "all") val all: Boolean?
)
