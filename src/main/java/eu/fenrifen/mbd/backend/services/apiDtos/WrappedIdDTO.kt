package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonClass

/**
 * An object that only wraps an id, as answers give it ({"classified": {"id": 12}}).
 */
@JsonClass(generateAdapter = true)
data class WrappedIdDTO(
    val id: Int?,
)
