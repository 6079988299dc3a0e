/*
 * Holds comparison data and converts it to ClassifiedsResult, turning each header and property row
 * into its model under the same key.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.classifieds.state.ClassifiedsResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json annotations map the keys headerInfos and existPropertyEqual onto headers and
 * containsCommonProperties.
 */
@JsonClass(generateAdapter = true)
data class ComparatorClassifiedsDTO(
    @Json(name = "headerInfos")
    val headers: Map<String, ComparatorHeaderDTO>?,
    val properties: Map<String, ComparatorPropertyRowDTO>?,
    val classifiedIds: List<Int>?,
    @Json(name = "existPropertyEqual")
    val containsCommonProperties: Boolean?,
    val nbDeleted: Int,
) {
    // Null as soon as one of the required fields is missing.
    fun toClassifiedsModel(): ClassifiedsResult? {
        // Each elvis return null exits before the result is built, so a null properties map yields
        // null even when headers is present.
        return ClassifiedsResult(
            headers?.map { it.key to it.value.toModel() }?.toMap() ?: return null,
            properties?.map { it.key to it.value.toModel() }?.toMap() ?: return null,
            classifiedIds ?: return null,
            containsCommonProperties ?: return null,
            nbDeleted,
        )
    }
}
