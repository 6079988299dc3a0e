/*
 * Transporter contact message whose title and content travel under the JSON keys object and
 * message. All four fields are non-null.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactTransporterMessageApiDTO(
    @Json(name = "object") val title: String,
    @Json(name = "message") val content: String,
    val email: String,
    val transportId: Int,
) {

    companion object
}
