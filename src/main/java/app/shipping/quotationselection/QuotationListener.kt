/*
 * Declares what the carrier selection reports to the screen that opened it, and adds a setter
 * extension that stores a nullable listener in the fragment's listener property.
 */
package app.shipping.quotationselection

/**
 * The screen that opened the carrier selection (step 2 of a quotation request): told once the
 * request was sent, so it closes the request.
 */
interface QuotationListener {
    fun onCancel()

    val isBackBlocked: Boolean
}

/** The selection screen reports to the quotation request's second step. */
fun RequestQuotationSelectionFragment.setListener(listener: QuotationListener?) {
    this.listener = listener
}
