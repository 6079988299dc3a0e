/*
 * Holds one choosable value of a sign-up field; only is_pro and country_code may be null.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignUpValueApiDTO(
    val id: Int,
    val value: String,
    val title: String,
    @Json(name = "is_pro")
    val isPro: Boolean?,
    @Json(name = "country_code")
    val countryCode: String?,
)
