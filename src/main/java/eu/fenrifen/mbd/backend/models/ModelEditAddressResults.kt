package eu.fenrifen.mbd.backend.models

import k8.Json
import k8.JsonClass

/**
 * messages may be absent or null; both give a null list.
 */
@JsonClass(generateAdapter = true)
class ModelEditAddressResults(
    @Json(name = "messages") val messages: List<String>?
)
