/*
 * Request body for fetching insertion prices. All three fields are non-null and are written under
 * snake_case JSON names such as rubric_id.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListRequestDto(
    @Json(name = "rubric_id")
    val rubricId: Int,
    @Json(name = "classified_type")
    val classifiedType: String,
    @Json(name = "activity_domain_id")
    val activityDomainId: Int,
)
