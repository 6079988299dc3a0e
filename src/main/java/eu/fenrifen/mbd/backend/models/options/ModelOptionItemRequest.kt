/*
 * Request body pairing optional option type, item and option pack ids with a config map whose
 * values may be null.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionItemRequest (
        @Json(name = "option_type_id") val optionTypeId: Int?,
        @Json(name = "item_id") val itemId: Int?,
        val config: Map<String, Any?>?,
        @Json(name = "option_pack_id") val optionPackId: Int?
)
