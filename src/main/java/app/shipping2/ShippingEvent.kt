/*
 * Navigation requests the shipping view model posts to its fragment, each carrying its data.
 */
package app.shipping2

import contactus.PaymentCta

sealed class ShippingEvent {
    class ServiceDetailsEvent(val adId: Int) : ShippingEvent()
    class QuotationRequestEvent(val adId: Int) : ShippingEvent()
    class ContactUsEvent(val type: PaymentCta) : ShippingEvent()
}
