/*
 * Outgoing contact message built from a ContactInfo model. activityDomainId and countryCode travel
 * under snake_case JSON keys, and ContactServiceMessageApiDTOJsonAdapter does the conversion.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.classifieds.state.ContactInfo

@JsonClass(generateAdapter = true)
class ContactServiceMessageApiDTO(
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
    @Json(name = "country_code") val countryCode: String,
) {
    companion object {
        /**
         * Each field is copied straight from the model, except activityDomainId, which takes
         * model.countryId.
         */
        fun fromModel(model: ContactInfo): ContactServiceMessageApiDTO {
            return ContactServiceMessageApiDTO(
                title = model.title,
                content = model.content,
                name = model.name,
                email = model.email,
                phone = model.phone,
                activityDomainId = model.countryId,
                countryCode = model.countryCode,
            )
        }
    }
}
