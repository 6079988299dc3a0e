/*
 * A service message carrying the sender's contact details; serviceId is @Transient, so it is left
 * out of the JSON and keeps its default -1 when read.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelServiceMessage(
    @Transient
    val serviceId: Int = -1,
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id")
    val activityDomainId: Int,
    @Json(name = "country_code")
    val countryCode: String
)
