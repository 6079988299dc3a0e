/*
 * Holds counts, a next offset, a status index, a done flag and message strings, each mapped from a
 * snake_case JSON key; every field is nullable, and done alone has a default, false, which applies
 * when the key is absent.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelRenewResults(@Json(name = "count_classified") val countClassified: Int?,
                        @Json(name = "next_offset") val nextOffset: Int?,
                        @Json(name = "status_index") val statusIndex: Int?,
                        @Json(name = "done") val done: Boolean? = false,
                        @Json(name = "classified_free") val classifiedFree: Int?,
                        @Json(name = "classified_not_free") val classifiedNotFree: Int?,
                        @Json(name = "messages") val messages: List<String>?){
}
