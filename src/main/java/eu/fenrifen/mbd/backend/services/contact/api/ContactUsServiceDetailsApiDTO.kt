/*
 * Holds one service entry, an id and a name, and maps it to an IndexedTitle with the same two
 * values.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import app.classifieds.state.IndexedTitle
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactUsServiceDetailsApiDTO(
        val serviceId: Int,
        val serviceName: String,
) {

        fun toModel(): IndexedTitle {
                return IndexedTitle(serviceId, serviceName)
        }
}
