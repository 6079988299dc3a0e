/*
 * Holds a message sent about a classified, where name, country_code, email and content are
 * required and the other fields may be null, with snake_case JSON names mapped by @Json.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedMessage(
    val name: String,
    val company: String?,
    @Json(name = "country_code") val countryCode: String,
    val email: String,
    @Json(name = "phone_1") val phone1: String?,
    @Json(name = "phone_2") val phone2: String?,
    @Json(name = "activity_domain_id") val activityDomainId: Int?,
    val content: String,
    @Json(name = "mail_copy") val shouldCarbonCopy: Boolean?
)
