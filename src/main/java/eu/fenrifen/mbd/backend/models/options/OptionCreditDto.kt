/*
 * Holds an id, price and label, each of which may be null.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionCreditDto(
    val id: Int?,
    val price: Double?,
    val label: String?
)
