package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelFilter
import k8.JsonClass

@JsonClass(generateAdapter = true)
class ModelFilterWrapper(
    val filters: List<ModelFilter>?
)
