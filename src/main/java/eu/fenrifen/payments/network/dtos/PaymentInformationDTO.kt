/*
 * Declares a payment result whose seven upper-case JSON keys map to non-null properties. Because
 * of this, the adapter that Moshi generates fails decoding when any of these keys is missing or
 * null, instead of yielding a partial object.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentInformationDTO(
    @Json(name = "OPERATIONTYPE")
    val operationType: String,
    @Json(name = "EXECCODE")
    val execCode: String,
    @Json(name = "EXECCODE_SUCCESS")
    val execCodeSuccess: Boolean,
    @Json(name = "MESSAGE")
    val message: String,
    @Json(name = "TRANSACTIONID")
    val transactionId: String,
    @Json(name = "DESCRIPTOR")
    val descriptor: String,
    @Json(name = "SELECTEDBRAND")
    val selectedBrand: String
)
