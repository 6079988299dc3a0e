/*
 * Turns a created classified and the signed-in session into the checkout data the payment step
 * needs. It also relays call-to-action submissions through a shared flow. The checkout data is
 * computed once, when the view model is built, so later session changes do not update it.
 * submitCta emits into the flow that a view collects. The nested factory supplies the classified,
 * the id and the session repository taken from the app registry.
 */
package app.payment.insertion

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.checkout.model.Checkout
import app.checkout.model.PaymentFlow
import app.repos.AppRegistry
import app.repository.SessionRepository
import app.support2.capitalizeWords
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import model.classified.ModelClassifiedCreated

class CtaViewModel(
        private val createdClassified: ModelClassifiedCreated,
        private val classifiedId: Int?,
        private val sessionRepo: SessionRepository
) : ViewModel() {

    /**
     * Created with no replay and no buffer, so a value emitted while nobody collects is dropped
     * rather than queued.
     */
    private val ctaChannel = MutableSharedFlow<CtaAction>()
    val ctaFlow: SharedFlow<CtaAction> = ctaChannel.asSharedFlow()

    val insertionRequest = buildInsertionRequest()

    fun submitCta(ctaType: PaymentFlow.AdAction?) {
        viewModelScope.launch {
            // A null type falls back to InsertNewAd, so a result without a type still counts as a
            // new-ad submission.
            ctaChannel.emit(CtaAction.SubmitAction(ctaType ?: PaymentFlow.AdAction.InsertNewAd))
        }
    }

    private fun buildInsertionRequest(): Checkout.CheckoutData? {
        val order = createdClassified.order
        val amounts = createdClassified.amounts
        val paymentModes = createdClassified.paymentModes
        // The id also becomes the user's addressId below, so without it no request is built at
        // all.
        val postId = classifiedId ?: return null
        val session = sessionRepo.session
        val user = session?.run {
            Checkout.UserInfo(
                    name = listOf(mainUser.firstName, mainUser.lastName).joinToString(" ").capitalizeWords(),
                    email = mainUser.email,
                    addressId = postId.toString(),
                    isPro = canPublish,
                    autoValidation = selectedAccount?.account?.autoValidation ?: false
            )
        }
        return if (order != null && amounts != null && paymentModes != null && user != null) {
            Checkout.CheckoutData(
                    orderId = createdClassified.id,
                    order = order,
                    amounts = amounts,
                    paymentModes = paymentModes,
                    cardPaymentInfos = createdClassified.cardPaymentInfos,
                    userInfo = user,
                    extras = createdClassified.tvaForm
            )
        } else {
            null
        }
    }

    sealed class CtaAction {
        class SubmitAction(val ctaType: PaymentFlow.AdAction) : CtaAction()
    }

    class CtaViewModelFactory(
            owner: SavedStateRegistryOwner,
            private val createdClassified: ModelClassifiedCreated,
            private val classifiedId: Int?
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Ignores key, modelClass and handle and always builds a CtaViewModel, cast unchecked to
         * T.
         */
        override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
        ): T = CtaViewModel(
                createdClassified,
                classifiedId,
                AppRegistry.instance.repos.sessionRepository) as T
    }
}
