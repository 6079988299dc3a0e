/*
 * Two config kinds, order and invoice, each bound by @Json to its lowercase JSON string.
 */
package eu.fenrifen.payments.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MelrarexSdkConfigType(private val value: String) {
    @Json(name = "order")
    Order("order"),

    @Json(name = "invoice")
    Invoice("invoice")
}
