/*
 * cancel forwards to onCloseRequested, and isBackBlocked has no default, so it must be
 * implemented.
 */
package shipping.requestquotation

/**
 * The screen under step 2 of a quotation request (step 1): told when the request is over, so it
 * closes the whole request.
 */
interface RequestQuotationStep2Listener {
    fun onCloseRequested()

    fun isBackBlocked(): Boolean

    fun cancel() = onCloseRequested()
}
