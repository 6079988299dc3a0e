/*
 * Query with required classified IDs, an optional string-to-string filter map and an optional all
 * flag.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditOptionsListQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "filters") val filters: Map<String, String>?,
    @Json(name = "all") val all: Boolean?
)
