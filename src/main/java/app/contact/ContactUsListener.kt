/*
 * Callbacks through which a ContactService reports outcomes, passing itself and a nullable error.
 */
package app.contact

import eu.fenrifen.core.models.ModelContactUs

interface ContactUsListener {
    fun onContactUsFailed(service: ContactService, us: ModelContactUs?, e: Error?)
    fun onError(service: ContactService, e: Error?)
}
