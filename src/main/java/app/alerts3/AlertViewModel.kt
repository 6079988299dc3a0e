/*
 * Keeps an alert screen's state as a LiveData pair of the previous and current AlertAction, and
 * holds form values (query, frequency, active and saved flags, selected index) that callers set
 * and read back. Every action goes through postState, which moves the current action into the
 * first slot before posting the new one. Notification settings are marked or loaded through
 * use-case callbacks that post Notifications or Failure after a Refresh. Alert creation hands a
 * new ModelAlert to the AlertListener, with this object as its error listener.
 */
package app.alerts3

import app.alerts2.AlertErrorListener
import app.alerts2.AlertListener
import alerts.AlertAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.AppContainer
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.repos.AppComponent
import app.di2.AdUseCases
import app.util.Pair2

class AlertViewModel(
    private val useCases: AdUseCases,
    private val alertController: AlertListener,
    private val repos: AppComponent
) : ViewModel(), AlertErrorListener {

    // Holds the previous and the current state together
    private val stateHolder by lazy { MutableLiveData<Pair2<AlertAction>>() }

    private fun stateLiveData(): MutableLiveData<Pair2<AlertAction>> {
        return stateHolder
    }

    val state: LiveData<Pair2<AlertAction>>
        get() = stateLiveData()

    private var searchQuery: ModelSearchQuery? = null
    private var frequency: AlertFrequency? = null
    var isActive: Boolean = true
    var isSaved: Boolean = false
    /**
     * Starts at -1 before any index is set, and the setter takes any Int without a range check.
     */
    private var selectedIndex = -1

    fun getSearchQuery(): ModelSearchQuery? = searchQuery

    fun setSearchQuery(query: ModelSearchQuery?) {
        searchQuery = query
    }

    fun getFrequency(): AlertFrequency? = frequency

    fun setFrequency(value: AlertFrequency?) {
        frequency = value
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * Only the current element of the pair is checked, so this returns null while a Refresh or
     * Failure is current, even if settings were loaded earlier.
     */
    fun getLoadedState(): AlertAction.Notifications? {
        val file_Data = state.value
        return if (file_Data?.second is AlertAction.Notifications) {
            file_Data.second as AlertAction.Notifications
        } else {
            null
        }
    }

    /**
     * Updated is posted only when an alert arrives with no error. A null alert, or any error even
     * alongside an alert, posts Failure carrying e, which may itself be null.
     */
    override fun onAcceptError(alert: ModelAlert?, e: Error?) {
        when {
            alert != null && e == null -> postState(AlertAction.Updated(alert))
            else -> postState(AlertAction.Failure(e))
        }
    }

    /**
     * postValue delivers on the main thread later. If several posts happen before it runs,
     * observers see only the last, and the previous slot comes from the last dispatched value, not
     * a pending one.
     */
    fun postState(state: AlertAction) {
        val oldState = stateLiveData().value
        stateLiveData().postValue(Pair2(oldState?.second, state))
    }

    fun createAlert(
        alertTitle: String,
        searchQuery: ModelSearchQuery,
        isActiveAlert: Boolean,
        frequency: AlertFrequency?,
        isSavedSearch: Boolean?,
    ) {
        val newAlert = ModelAlert(
            searchQuery,
            alertTitle,
            frequency,
            isSavedSearch
        )
        // Refresh is posted before the alert goes to the listener, and this object is passed so
        // the listener can answer through the AlertErrorListener callbacks.
        postState(AlertAction.Refresh)
        alertController.onAlertDismissed(newAlert, this)
    }

    fun updateNotification(notificationType: NotificationType) {
        postState(AlertAction.Refresh)
        // On success the settings are reloaded, which posts a second Refresh and then
        // Notifications or Failure. On failure the throwable is wrapped in an Error.
        useCases.markNotificationUseCase().markNotification(notificationType.key) { result ->
            if (result.isSuccess) {
                loadNotifications()
            }
            result.exceptionOrNull()?.let {
                postState(AlertAction.Failure(Error(it)))
            }
        }
    }

    fun isNotificationEnabled(
        notificationType: NotificationType,
        modelNotifications: NotificationsState
    ): Boolean =
        modelNotifications.notificationsState[notificationType.key] ?: false

    fun loadNotifications() {
        postState(AlertAction.Refresh)
        // If the session, the main user or its ID is null, no request is made and a Failure with a
        // fixed message is posted instead.
        repos.userData().session?.mainUser?.userID?.toString()?.let { id ->
            (useCases.getNotificationSettingsUseCase())
                .get(id) { result ->
                    if (result.isSuccess) {
                        postState(AlertAction.Notifications(result.getOrThrow()))
                    }
                    result.exceptionOrNull()?.let {
                        postState(AlertAction.Failure(Error(it)))
                    }
                }
        } ?: kotlin.run {
            postState(AlertAction.Failure(Error("Could not get user")))
            return
        }
    }

    override fun onSnoozeError(alert: ModelAlert?, e: Error?) {
    }

    override fun onRemoveError(list: List<Int>?, e: Error?) {
    }

    override fun onAlertsLoadError(results: ModelAlertsResults?, e: Error?) {
    }

    override fun onDismissError(alert: ModelAlert?, e: Error?) {
    }

    /**
     * Every constructor argument has a default from AppContainer, so the factory can be built with
     * no arguments.
     */
    class ViewModelFactory(
        private val useCases: AdUseCases = AppContainer.useCases(),
        private val alertController: AlertListener = AppContainer.controllers().alertController(),
        private val repos: AppComponent = AppContainer.repos(),
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom accepts AlertViewModel or any of its supertypes, and any other
            // class throws IllegalArgumentException.
            if (modelClass.isAssignableFrom(AlertViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return AlertViewModel(useCases, alertController, repos) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
