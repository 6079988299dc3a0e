/*
 * Holds an optional list of message strings read from the JSON key messages.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditAddressResults(
    @Json(name = "messages") val messages: List<String>?
)
