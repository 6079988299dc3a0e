/*
 * Drives the notification settings screen of the signed-in main user through one LiveData of state
 * pairs. Enable and disable calls send a type's key to a use case. On success they reload the
 * whole settings map, so observers see Idle followed by Notified or Failure. Every post carries
 * the state before it alongside the new one.
 */
package app.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.classifieds.state.NotificationType
import app.classifieds.state.NotificationsState
import app.core.ModelUpdate
import app.core.ModelUpdate.Failure
import app.core.ModelUpdate.Idle
import app.core.ModelUpdate.Notified
import app.root.AppContainer
import app.di2.AdUseCases
import app.repos.AppComponent
import app.util.Pair2

class NotificationSettingsViewModel(
    private val useCases: AdUseCases,
    private val repos: AppComponent,
) : ViewModel() {
    class NotificationViewModelFactory(
        private val useCases: AdUseCases = AppContainer.useCases,
        private val repos: AppComponent = AppContainer.repos,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            modelClass.isAssignableFrom(NotificationSettingsViewModel::class.java) -> NotificationSettingsViewModel(
                useCases,
                repos,
            ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    /**
     * Created on first access by the single initializer object, so the LiveData exists before
     * updateState reads its value.
     */
    private val stateLiveData by lazy(StateLiveDataFactory.instance)

    fun enableNotification(notificationType: NotificationType) {
        updateState(Idle)
        // On success the map is reloaded from the use case rather than patched locally, so a
        // second Idle is posted before Notified.
        useCases.markNotificationUseCase().markNotification(notificationType.key) { r ->
            if (r.isSuccess) loadUserNotifications()
            r.exceptionOrNull()?.let { updateState(Failure(Error(it))) }
        }
    }

    fun disableNotification(notificationType: NotificationType) {
        updateState(Idle)
        useCases.dismissNotificationUseCase().dismissNotification(notificationType.key) { r ->
            if (r.isSuccess) loadUserNotifications()
            r.exceptionOrNull()?.let { updateState(Failure(Error(it))) }
        }
    }

    fun isNotificationEnabled(
        notificationType: NotificationType,
        modelNotifications: NotificationsState,
    ) = modelNotifications.notificationsState[notificationType.key] ?: false

    fun observeState(): LiveData<Pair2<out ModelUpdate>> = stateLiveData

    fun loadUserNotifications() {
        updateState(Idle)
        // Without a session or main user, no request is made and observers get Failure directly.
        repos.userData().session?.mainUser?.let { mainUser ->
            useCases.getNotificationSettingsUseCase()
                .get(mainUser.userID.toString()) { r ->
                    if (r.isSuccess) updateState(Notified(r.getOrThrow()))
                    r.exceptionOrNull()?.let { updateState(Failure(Error(it))) }
                }
        } ?: updateState(Failure(Error("Could not get user")))
    }

    private class StateLiveDataFactory : () -> MutableLiveData<Pair2<out ModelUpdate>> {
        override fun invoke() = MutableLiveData<Pair2<out ModelUpdate>>()

        companion object {
            val instance = StateLiveDataFactory()
        }
    }

    // Keeps the previous state next to the new one.
    private fun updateState(state: ModelUpdate) {
        // postValue delivers on the main thread later, so value is the last delivered pair. For
        // example, the first call yields Pair2(null, Idle), and a Notified after that Idle is
        // delivered yields Pair2(Idle, Notified).
        stateLiveData.postValue(Pair2(stateLiveData.value?.second, state))
    }
}
