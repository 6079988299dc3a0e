package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass

/** Body of the comparator request: the ids of the ads to compare. */
@JsonClass(generateAdapter = true)
data class ComparatorGetAllRequestDTO(
    val classifiedIds: List<Int>,
)
