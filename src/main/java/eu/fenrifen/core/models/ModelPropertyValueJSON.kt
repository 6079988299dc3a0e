package eu.fenrifen.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Wire shape of a property value, read and written by ModelPropertyValue.Adapter; the title is
 * required, the value and both codes may be absent.
 */
@JsonClass(generateAdapter = true)
class ModelPropertyValueJSON(
    val title: String,
    val value: String?,
    val code: String?,
    @Json(name = "country_code") val countryCode: String?
)
