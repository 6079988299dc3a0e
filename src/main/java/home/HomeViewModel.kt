/*
 * Exposes home-screen state: a user-state stream, one LiveData of Event-wrapped TabState per
 * bottom tab, feature-flag checks and the session's insertion grant. Selecting a tab by its
 * fragment tag posts Idle to the matching tab stream, but only while the NavigationBehaviour flag
 * is on. Flags are read from AppContainer on each call rather than cached.
 */
package home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.root.AppContainer
import eu.fenrifen.core.models.InsertionGrant
import app.features.FeatureFlag
import app.navigation.Event
import app.repository.SessionRepository
import app.util.Pair2

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor.
 */
class HomeViewModel(
    private val sessionRepo: SessionRepository = AppContainer
        .repos()
        .userData()
) :
    ViewModel() {


    private val userStateLiveData: MutableLiveData<Pair2<HomeState>> by lazy {
        MutableLiveData<Pair2<HomeState>>()
    }

    val userState: LiveData<Pair2<HomeState>> get() = userStateLiveData

    private val homeLiveData = MutableLiveData<Event<TabState>>()
    val homeTab: LiveData<Event<TabState>> = homeLiveData

    private val favoriteLiveData = MutableLiveData<Event<TabState>>()
    val favoriteTab: LiveData<Event<TabState>> = favoriteLiveData

    private val messagesLiveData = MutableLiveData<Event<TabState>>()
    val messagesTab: LiveData<Event<TabState>> = messagesLiveData

    private val accountLiveData = MutableLiveData<Event<TabState>>()
    val accountTab: LiveData<Event<TabState>> = accountLiveData

    fun isMessagesEnabled() = AppContainer.featureFlags().isEnabled(FeatureFlag.Messages)

    fun selectTab(tag: String) {
        if (AppContainer.featureFlags().isEnabled(FeatureFlag.NavigationBehaviour)) {
            // Tags outside these four map to null and post nothing.
            when (tag) {
                "HomeFragment_TAG" -> homeLiveData
                "FavoriteFragment_TAG" -> favoriteLiveData
                "MessagesParentFragment_TAG" -> messagesLiveData
                "AccountParentFragment_TAG" -> accountLiveData
                else -> null
            }?.postValue(Event(TabState.Idle))
        }
    }

    /**
     * Denied when there is no session or the session's grant is null.
     */
    fun getAccessLevel(): InsertionGrant =
        sessionRepo.currentSession()?.insertionGrant ?: InsertionGrant.Denied

}
