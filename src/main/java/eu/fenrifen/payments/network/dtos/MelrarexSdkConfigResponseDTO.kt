/*
 * Holds the SDK configuration parsed from a JSON response whose snake_case keys differ from the
 * property names, and maps it to ConfigResult.
 */
package eu.fenrifen.payments.network.dtos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.payment.ConfigResult

@JsonClass(generateAdapter = true)
data class MelrarexSdkConfigResponseDTO(
    @Json(name = "identifier")
    val apiKeyId: String,
    @Json(name = "api_key")
    val apiKey: String,
    @Json(name = "descriptor")
    val descriptor: String,
    @Json(name = "direct_url")
    val directUrl: String,
    @Json(name = "redirect_url")
    val redirectUrl: String,
    @Json(name = "hosted_fields_url")
    val hostedFieldsUrl: String
) {

    /**
     * Arguments are passed by position, so their order must stay aligned with ConfigResult's
     * constructor parameters.
     */
    fun toConfig() = ConfigResult(
        apiKeyId,
        apiKey,
        descriptor,
        directUrl,
        redirectUrl,
        hostedFieldsUrl
    )
}
