/*
 * Adapts ContactUsListener callbacks to optional lambdas. Each callback forwards only the error to
 * its stored function and does nothing while that function is null.
 */
package app.contact

import eu.fenrifen.core.models.ModelContactUs

class ContactUsErrorHandler : ContactUsListener {
    private var contactUsErrorHandler: ((Error?) -> Unit)? = null
    private var errorHandler: ((Error?) -> Unit)? = null

    override fun onContactUsFailed(service: ContactService, us: ModelContactUs?, e: Error?) {
        this.contactUsErrorHandler?.invoke(e)
    }

    override fun onError(service: ContactService, e: Error?) {
        this.errorHandler?.invoke(e)
    }

    /**
     * Passing null clears the handler, so later onError calls are ignored.
     */
    fun setErrorHandler(handler: ((Error?) -> Unit)?) {
        this.errorHandler = handler
    }
}
