/*
 * Carries a single nullable id decoded from a JSON response.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubmitQuotationFormResponseApiDTO(
    val id: Int?,
)
