/*
 * A single-method callback with no arguments and no result.
 */
package classified.view

/** Told when the transport service section's "request a quotation" button is tapped. */
interface MBDTransportServiceComponentListener {
    fun onRequestQuotation()
}
