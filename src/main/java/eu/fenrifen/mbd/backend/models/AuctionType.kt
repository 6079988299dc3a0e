/*
 * Declares auction types whose JSON form is the single-character code in each @Json name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuctionType(private val code: String) {
    @Json(name = "?") UNDEFINED("?"),
    @Json(name = "A") ASCENDING("A"),
    @Json(name = "D") DESCENDING("D")
}
