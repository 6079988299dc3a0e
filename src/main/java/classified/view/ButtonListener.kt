/*
 * Maps the section's onRequestQuotation to onQuotationRequested, so an implementer writes only the
 * latter.
 */
package classified.view

/**
 * The transport service section's listener as the shipping screen sees it: the section's
 * "request a quotation" button starts a quotation request.
 */
interface ButtonListener : MBDTransportServiceComponentListener {
    fun onQuotationRequested()

    override fun onRequestQuotation() = onQuotationRequested()
}
