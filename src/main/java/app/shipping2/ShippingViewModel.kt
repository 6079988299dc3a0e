/*
 * Turns the shipping screen's actions into events for ShippingServiceFragment and records
 * analytics: one view event on creation, and one before each contact-us or quotation event is
 * posted. Events are wrapped in Event and posted to a LiveData exposed read-only.
 */
package app.shipping2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.ShippingContactUsEvent
import app.analytics.ShippingQuotationEvent
import app.analytics.ShippingServiceViewedEvent
import app.root.AppContainer
import app.navigation.Event
import contactus.PaymentCta
import events.EventDispatcher

class ShippingViewModel(private val adId: Int, private val analytics: EventDispatcher) : ViewModel() {

    private val mutableEvents: MutableLiveData<Event<ShippingEvent>> = MutableLiveData()
    val events: LiveData<Event<ShippingEvent>> = mutableEvents

    init {
        analytics.dispatchEvent(ShippingServiceViewedEvent)
    }

    fun showServiceDetails() {
        // postValue delivers on the main thread; if several values are posted before that happens,
        // only the last reaches observers.
        mutableEvents.postValue(Event(ShippingEvent.ServiceDetailsEvent(adId)))
    }

    fun requestContactUs() {
        analytics.dispatchEvent(ShippingContactUsEvent)
        // The contact-us dialog is always requested with SkipCta.
        mutableEvents.postValue(Event(ShippingEvent.ContactUsEvent(PaymentCta.SkipCta)))
    }

    fun requestQuotation() {
        analytics.dispatchEvent(ShippingQuotationEvent)
        mutableEvents.postValue(Event(ShippingEvent.QuotationRequestEvent(adId)))

    }

    /**
     * analytics defaults to the app container's dispatcher; create throws for any other ViewModel
     * class.
     */
    class Factory(private val adId: Int, private val analytics: EventDispatcher = AppContainer.services().analytics()) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ShippingViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return ShippingViewModel(adId, analytics) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
