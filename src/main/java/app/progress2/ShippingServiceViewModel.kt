/*
 * Loads the shipping carriers for one ad and turns row positions into actions for the screen. The
 * factory supplies the ad id and the use cases, which default to the app container's instance.
 * loadCarriers raises the loading flag, calls the shipping info use case, and posts a loaded or an
 * error state into a pair whose first component keeps the previous state. The contact and website
 * handlers look up a carrier by position in the newest loaded state and publish a one-shot Event.
 */
package app.progress2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.AppContainer
import app.navigation.Event
import app.util.Pair2
import kotlin.collections.getOrNull
import contactus.PaymentCta as ContactUsType
import app.di2.AdUseCases

class ShippingServiceViewModel(
    private val adId: Int,
    private val useCases: AdUseCases
) : ViewModel() {
    class ShippingServiceViewModelFactory(
        private val adId: Int,
        private val useCases: AdUseCases = AppContainer.adUseCases
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ShippingServiceViewModel::class.java)) {
                return ShippingServiceViewModel(adId, useCases) as T
            }
            // Any other ViewModel class requested from this factory is rejected.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private var mutableCarriers = MutableLiveData<Pair2<ListingState>>()

    private var mutableContactEvents = MutableLiveData<Event<ShippingAction>>()

    /**
     * Starts as true, so the loading overlay appears before the first load reports back.
     */
    private val loading = MutableLiveData(true)

    val loadingState: LiveData<Boolean>
        get() = loading

    val contactEvents: LiveData<Event<ShippingAction>>
        get() = mutableContactEvents

    val state: LiveData<Pair2<ListingState>>
        get() = mutableCarriers

    fun loadCarriers() {
        // This assignment uses value, so it must run on the main thread; the callback below uses
        // postValue, which may run on any thread.
        if (loading.value != true) {
            loading.value = true
        }
        useCases.shippingInfoUseCase().fetchShippingInfo(adId) {
            if(it.isSuccess) {
                // Each result goes in as the second argument, while the current second component
                // moves to first.
                mutableCarriers.postValue(Pair2(mutableCarriers.value?.second, ListingState.LoadedState(it.getOrThrow())))
                loading.postValue(false)
            }
            // For a Result, isSuccess and a non-null exceptionOrNull never hold together, so
            // exactly one of the two branches posts a state.
            it.exceptionOrNull()?.let {
                mutableCarriers.postValue(Pair2(mutableCarriers.value?.second, ListingState.ErrorState))
                loading.postValue(false)
            }
        }
    }

    fun retry() {
        loadCarriers()
    }

    fun onContactClicked(pos: Int) {
        (mutableCarriers.value?.second as? ListingState.LoadedState)?.let {
            it.carriers.carriers.getOrNull(pos)?.let { carrier ->
                mutableContactEvents.value = Event(
                    ShippingAction.ContactUs(
                        ContactUsType.CodeCta(
                            carrier.id
                        )
                    )
                )
            }
        }
    }

    fun onWebsiteClicked(pos: Int) {
        (mutableCarriers.value?.second as? ListingState.LoadedState)?.let {
            it.carriers.carriers.getOrNull(pos)?.let { carrier ->
                carrier.website?.let { url ->
                    mutableContactEvents.value = Event(ShippingAction.OpenUrl(url))
                }
            }
        }
    }
}
