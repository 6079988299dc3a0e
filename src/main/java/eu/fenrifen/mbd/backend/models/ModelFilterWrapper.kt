/*
 * Wraps an optional list of ModelFilter objects under the JSON key filters.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelFilter
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelFilterWrapper(
    val filters: List<ModelFilter>?
)
