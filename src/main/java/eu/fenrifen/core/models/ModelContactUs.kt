/*
 * Carries a contact request's name, email, phone and three further values, all optional. Moshi
 * reads the keys activity_domain_id, country_code and site_view_id into the matching camelCase
 * properties.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelContactUs(val name: String?,
                     val email: String?,
                     val phone: String?,
                     @Json(name = "activity_domain_id") val activityDomainId: Int?,
                     @Json(name = "country_code") val countryCode: String?,
                     @Json(name = "site_view_id") val siteViewId: Int?)
