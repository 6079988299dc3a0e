/*
 * Pairs an id with an optional account and catalog types.
 */
package eu.fenrifen.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAccountWrapper(
    val id: Int,
    val account: ModelAccount?,
    val types: List<CatalogType>?,
)
