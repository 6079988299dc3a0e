/*
 * Holds the contact form's details as parsed from the API, with every property optional. It turns
 * them into an ActivityServiceCatalog only when both activities and services are present.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import app.classifieds.state.ActivityServiceCatalog
import com.squareup.moshi.JsonClass
import domain.InsertionGrant
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

@JsonClass(generateAdapter = true)
class ContactUsFormDetailsApiDTO(
    val activities: List<ModelActivityDomain>?,
    val services: ContactUsServicesApiDTO?,
    val info: String?,
    val xiti: XitiApiDTO?
) : InsertionGrant {

    /**
     * Yields null if either activities or services is null; info and xiti may still be null inside
     * the result. The !! cannot throw because takeUnless has already dropped the null-services
     * case. A null pro or non-pro list inside services becomes an empty list.
     */
    override fun toActivityServiceCatalog(): ActivityServiceCatalog? {
        return activities
            ?.takeUnless { services == null }
            ?.let {
                val (proServices, notProServices) = services!!.toModelPairs()
                ActivityServiceCatalog(
                    it,
                    proServices,
                    notProServices,
                    info,
                    xiti?.toModel()
                )
            }
    }

}
