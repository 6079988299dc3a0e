/*
 * Holds the contact and follow section state for one classified ad and turns user actions into
 * ContactAction events. Two flows backed by the SavedStateHandle, the submit result and the follow
 * badge, are combined into followState for the UI, while result carries one-off actions such as
 * sharing, calling or follow outcomes. The badge is set from isPromoted at construction and
 * whenever refreshAd runs, and toggleFollow reads it to choose between follow and unfollow.
 * Factory builds instances with use cases and the analytics dispatcher taken from AppContainer.
 */
package ad.contact

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import ad.view.SubmitResult
import app.root.AppContainer
import app.ad.ClassifiedAd
import app.ad.account
import app.analytics.FollowEvent
import app.analytics.UnfollowEvent
import app.analytics.XitiSearchEvent
import app.codes.FieldCode
import app.dealers2.StatusBadge
import app.di2.AdUseCases
import app.navigation.Event
import app.ui2.savedStateFlow
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import events.EventDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import arrays.ArrayUtils

class ContactViewModel(
    var ad: ClassifiedAd?,
    private val allowContactSharing: Boolean,
    private val useCases: AdUseCases,
    private val analytics: EventDispatcher,
    handle: SavedStateHandle
) : ViewModel() {

    private val stateFlow = handle.savedStateFlow<SubmitResult>(STATE, viewModelScope, SubmitResult.Empty)
    private val followStatusFlow = handle.savedStateFlow<StatusBadge>(FOLLOW_STATUS, viewModelScope, StatusBadge.Success)
    /**
     * Recomputes whenever either flow emits. Success yields FollowLoaded with false as its last
     * argument and Preview yields it with true, both falling back to FollowNone when ad is null.
     * Empty yields FollowIdle, and any other result yields FollowNone.
     */
    private val followStateFlow = stateFlow.combine(followStatusFlow) { state, follow ->
        when (state) {
            is SubmitResult.Success -> ad?.let { FollowState.FollowLoaded(it, follow, false) } ?: FollowState.FollowNone
            is SubmitResult.Preview -> ad?.let { FollowState.FollowLoaded(it, follow, true) } ?: FollowState.FollowNone
            is SubmitResult.Empty -> FollowState.FollowIdle
            else -> FollowState.FollowNone
        }
    }

    private val resultState = MutableStateFlow<Event<ContactAction>?>(null)
    val result: StateFlow<Event<ContactAction>?> = resultState

    val followState: Flow<FollowState> get() = followStateFlow
    /**
     * updateFollowStatus stores Danger for the following case, so this reads the current follow
     * state back from the badge.
     */
    private val isFollowing: Boolean get() = followStatusFlow.value is StatusBadge.Danger

    /**
     * Non-Int values and ids of other accounts are ignored. The badge is updated either way,
     * falling back to Success when there is no parent, but ad is replaced only when refreshAd
     * returns a non-null parent.
     */
    fun onAccountIdChanged(accountId: Any?) {
        (accountId as? Int)?.let { id ->
            if (id == ad?.account?.id) {
                refreshAd(ad)?.also { ad = it }
            }
        }
    }

    fun setState(state: SubmitResult) {
        stateFlow.value = state
    }

    fun toggleFollow() {
        ad?.account?.id?.let { id ->
            if (isFollowing) {
                analytics.dispatchEvent(UnfollowEvent)
                // Neither branch changes the badge; only the outcome is posted, with FollowSuccess
                // carrying the account id and FollowFailure posted when the response holds an
                // exception.
                useCases.unfollowAccount().execute(id) { response ->
                    if (response.isSuccess) {
                        setResult(ContactAction.FollowSuccess(id))
                    }
                    response.exceptionOrNull()?.let {
                        setResult(ContactAction.FollowFailure)
                    }
                }
            } else {
                analytics.dispatchEvent(FollowEvent)
                useCases.followAccount().execute(id) { response ->
                    if (response.isSuccess) {
                        setResult(ContactAction.FollowSuccess(id))
                    }
                    response.exceptionOrNull()?.let {
                        setResult(ContactAction.FollowFailure)
                    }
                }
            }
        }
    }

    fun shareContact(contact: ModelUserWrapper, forceShareSeller: Boolean) {
        // Sharing is only offered when neither flag is set
        if (forceShareSeller || allowContactSharing) return

        // The first entry is always the translated label for Code80007. Non-empty phone and mobile
        // numbers follow in that order, so a phone of 123 with an empty mobile gives the label and
        // then 123.
        var items: Array<String> = arrayOf(
            AppContainer.repositories().translations().translate(FieldCode.Code80007.code)
        )
        contact.user.phone?.takeIf { it.isNotEmpty() }?.also {
            items = ArrayUtils.appendToArray(items, it)
        }

        contact.user.mobile?.takeIf { it.isNotEmpty() }?.also {
            items = ArrayUtils.appendToArray(items, it)
        }

        resultState.value = Event(ContactAction.ShareContact(contact, items))
    }

    /**
     * Sends the search event only when ad is a ModelClassified with non-null xitiParams, then
     * always emits CallNumber.
     */
    fun callNumber(selectedNumber: String) {
        (ad as? ModelClassified)?.xitiParams?.let { xiti ->
            AppContainer.analytics().dispatcher().dispatchEvent(XitiSearchEvent(xiti))
        }
        resultState.value = Event(ContactAction.CallNumber(selectedNumber))
    }

    fun onAccountSelected() {
        ad?.account?.id?.let { id ->
            setResult(ContactAction.AccountSelected(id))
        }
    }

    fun onContactSelected( selectedContact: ModelUserWrapper) {
        val selectedNumbers = mutableListOf<ModelUserWrapper>()
        // Nothing is emitted when ad or its views value is null. Otherwise the list holds only the
        // selected contact, views converted with toInt is passed as accountId, and the account's
        // urlDealer is passed as accountName.
        ad?.views?.also { id ->
            selectedNumbers.add(selectedContact)
            resultState.value = Event(ContactAction.SelectedContacts(selectedNumbers, id.toInt(), ad?.account?.urlDealer, (ad as? ModelClassified)?.xitiParams))
        }
    }

    private fun updateFollowStatus(isFollowing: Boolean) {
        followStatusFlow.value = if (isFollowing) StatusBadge.Danger else StatusBadge.Success
    }

    private fun setResult(action: ContactAction) {
        resultState.value = Event(action)
    }

    /**
     * Returns the given ad's parent, or null, after setting the badge from the parent's isPromoted
     * flag.
     */
    fun refreshAd(classifiedAd: ClassifiedAd?): ClassifiedAd? {
        val parent = classifiedAd?.parent
        updateFollowStatus(parent?.isPromoted ?: false)
        return parent
    }

    class Factory(
            private val ad: ClassifiedAd?,
            private val allowContactSharing: Boolean,
            owner: SavedStateRegistryOwner
    ): AbstractSavedStateViewModelFactory(owner, null) {
        /**
         * Ignores key and modelClass and always builds a ContactViewModel, cast unchecked to T.
         */
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            ContactViewModel(ad, allowContactSharing, AppContainer.useCases(), AppContainer.analytics().dispatcher(), handle) as T
    }

    companion object {
        const val STATE = "AdFragmentViewModel_SAVED_STATE_ADVIEW_STATE"
        const val FOLLOW_STATUS = "AdViewContactSectionViewModel_SAVED_STATE_FOLLOW_STATUS"
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below
     * followStatusFlow, or updateFollowStatus would touch an uninitialized property.
     */
    init {
        updateFollowStatus(ad?.isPromoted ?: false)
    }
}
