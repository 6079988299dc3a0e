/*
 * Actions the carrier screen carries out: open a link, or show a contact dialog.
 */
package app.progress2

import contactus.PaymentCta as ContactUsType

sealed class ShippingAction {
    class OpenUrl(val url: String) : ShippingAction()
    class ContactUs(val type: ContactUsType) : ShippingAction()
}
