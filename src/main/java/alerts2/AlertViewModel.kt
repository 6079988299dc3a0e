/*
 * Drives an alerts and notification-settings screen by publishing ScreenResult values through one
 * LiveData, each paired with the result that came before it. Each action first posts EmptyResult,
 * then calls a use case or the alert controller. Its callback posts either a result or an
 * ErrorResult wrapping the failure. Marking notifications read chains into reloading the settings
 * for the signed-in user. The factory takes the use cases, controller and repositories from
 * AppContainer by default.
 */
package alerts2

import app.alerts2.AlertErrorListener
import app.alerts2.AlertListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.root.AppContainer
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.repos.AppComponent
import app.state.ScreenResult
import app.di2.AdUseCases
import app.util.Pair2

class AlertViewModel(
    private val useCases: AdUseCases,
    private val alertController: AlertListener,
    private val repos: AppComponent
) : ViewModel(), AlertErrorListener {

    /**
     * Created on first access; holds the latest pair of previous and current screen result.
     */
    private val stateLiveData: MutableLiveData<Pair2<ScreenResult>> by lazy {
        MutableLiveData<Pair2<ScreenResult>>()
    }

    var alert: ModelAlert? = null
    var previousIndex = -1
    var currentIndex = -1
    var isRefreshing = false
    var hasMore = false
    val state: LiveData<Pair2<ScreenResult>> get() = stateLiveData

    /**
     * Null when nothing has been posted yet or the current result is any other ScreenResult type.
     */
    fun getLoadedState(): ScreenResult.NotificationsResult? {
        return stateLiveData.value?.second as? ScreenResult.NotificationsResult
    }

    /**
     * The load, snooze, accept and remove callbacks leave the state unchanged; only the dismiss
     * callback posts a result.
     */
    override fun onAlertsLoadError(response: ModelAlertsResults?, error: Error?) {
    }

    override fun onSnoozeError(alert: ModelAlert?, error: Error?) {
    }

    override fun onDismissError(alert: ModelAlert?, error: Error?) {
        if (alert != null && error == null)
            setState(ScreenResult.AlertResult(alert))
        else
            setState(ScreenResult.ErrorResult(error))
    }

    override fun onAcceptError(alert: ModelAlert?, error: Error?) {
    }

    override fun onRemoveError(callbackIds: List<Int>, error: Error?) {
    }

    /**
     * postValue is asynchronous, so value here is the last delivered pair. If two calls run before
     * the main thread delivers the first, both read the same old state and observers see only the
     * later pair.
     */
    fun setState(newState: ScreenResult) {
        val oldState = stateLiveData.value
        stateLiveData.postValue(Pair2(oldState?.second, newState))
    }

    fun readNotifications(notificationType: NotificationType) {
        setState(ScreenResult.EmptyResult)
        // On success the settings are reloaded, which posts EmptyResult again before the new
        // NotificationsResult.
        useCases.markNotificationUseCase().markNotification(notificationType.key) {
            if (it.isSuccess) {
                loadUserAlerts()
            }
            val exception = it.exceptionOrNull()
            if (exception != null) {
                setState(ScreenResult.ErrorResult(Error(exception)))
            }
        }
    }

    /**
     * A type whose key is missing from the map counts as disabled.
     */
    fun isNotificationEnabled(
        notificationType: NotificationType,
        modelNotifications: NotificationsState
    ): Boolean = modelNotifications.notificationsState[notificationType.key] ?: false


    fun loadUserAlerts() {
        setState(ScreenResult.EmptyResult)
        // If the session, main user or user ID is null, the request is skipped and the Could not
        // get user error is posted instead.
        repos.userData().currentSession()?.mainUser?.userID?.toString()?.let {
            useCases.getNotificationSettingsUseCase().get(it) { result ->
                if (result.isSuccess) {
                    setState(ScreenResult.NotificationsResult(result.getOrNull() as NotificationsState))
                }
                val resultException = result.exceptionOrNull()
                if (resultException != null) {
                    setState(ScreenResult.ErrorResult(Error(resultException)))
                }


            }
        } ?: setState(ScreenResult.ErrorResult(Error("Could not get user")))
    }

    fun dismissAlert(alert: ModelAlert) {
        setState(ScreenResult.EmptyResult)
        // Passes this view model as the error listener, so the controller reports back through the
        // callbacks above.
        alertController.onAlertSnoozed(alert, this)
    }

    class AlertViewModelFactory(
        private val useCases: AdUseCases = AppContainer.useCases(),
        private val alertController: AlertListener = AppContainer.controllers().alertController(),
        private val repos: AppComponent = AppContainer.repos()
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(
            modelClass: Class<T>
        ): T {
            // Accepts AlertViewModel or any of its supertypes; the cast is unchecked, and any
            // other class throws IllegalArgumentException.
            return if (modelClass.isAssignableFrom(AlertViewModel::class.java)) {
                AlertViewModel(useCases, alertController, repos) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
