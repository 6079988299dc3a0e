/*
 * onClosed does nothing by default, and implementers override it to react.
 */
package shipping

/** Told when the shipping services screen has closed after a quotation request. */
interface ShippingServiceListener {
    fun onClosed() {}
}
