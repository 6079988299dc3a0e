/*
 * close forwards to closeAndNotify, and the typealias lets step 1 use this same interface.
 * popBackStack has no default.
 */
package shipping.requestquotation

/**
 * The screen that opened a quotation request (its two steps in a modal): told when the request
 * is over, so the modal closes and that screen's own listener is told.
 */
interface RequestQuotationListener {
    fun closeAndNotify()

    fun popBackStack()

    fun close() = closeAndNotify()
}

/** Step 1 reports to the screen that opened the request. */
typealias RequestQuotationStep1Listener = RequestQuotationListener
