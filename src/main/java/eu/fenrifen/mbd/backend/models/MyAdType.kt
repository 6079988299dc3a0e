/*
 * Lists four ad kinds, each carrying a code string such as "classified-direct".
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MyAdType(val code: String) {
    Direct("classified-direct"),
    Research("classified-research"),
    Auction("classified-auction"),
    Location("classified-location")
}
