/*
 * Runs app startup and then loads the session. startApp is the entry point: it initializes
 * Firebase, then storage folders, the app container, trackers and the consent service locator.
 * These must be ready before the consent listener and the session loader are used. Each session
 * result passes through handleResult, which reports sync errors, clears caches on a reset, runs
 * the session check and then posts the result as a one-shot event. updateUserAccount runs again on
 * every consent change.
 */
package app.startup

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.analytics.FirebaseAnalyticsTracker
import app.analytics.XitiTracker
import app.navigation.Event
import app.storage.FileStorage
import app.root.AppContainer
import app.di3.AppLifecycleListener
import consent.ServiceLocator
import com.google.firebase.FirebaseApp
import session.LoadResult
import session.SessionLoader

class StartupViewModel: AppLifecycleListener {
    /**
     * Results are wrapped in Event so observers can use getContentIfNotHandled to act on each one
     * once.
     */
    private val result = MutableLiveData<Event<LoadResult>>()
    fun getResult(): LiveData<Event<LoadResult>> {
        return result
    }

    private var loader: SessionLoader? = null

    private fun postResult(loadResult: LoadResult) {
        // postValue lets results arrive from any thread; LiveData delivers them on the main thread
        // and keeps only the latest if several arrive before delivery.
        result.postValue(Event(loadResult))
    }

    private fun handleResult(loadResult: LoadResult) {

        if (loadResult is LoadResult.SyncStateError) {
            AppContainer.errorHandler().handle(loadResult.error)

            // Clean the cache directories if needed
            if (loadResult.error is SessionLoader.Reset) {
                FileStorage.directories.clearDirectories(true)
            }
        }

        // The session check and the post run for every result, errors included, so observers
        // always learn how the load ended.
        AppContainer.controllers().sessionChecker().check()
        postResult(loadResult)
    }

    private fun enableSettingsSync() {
        if (AppContainer.managers().settingsManager().shouldClearCache()) {
            FileStorage.directories.clearDirectories(true)
        }
    }

    private fun initialize(application: Application) {
        // Create all folders on the device
        FileStorage.createDirectoryTree(Uri.fromFile(application.applicationContext.filesDir))

        // clear outbox folder
        FileStorage.clearOutboxShare()

        // Initialize the AppContainer
        AppContainer.initialize(application)

        // Add the trackers to the tracker manager
        AppContainer.managers().trackerManager().addTracker(XitiTracker())
        AppContainer.managers().trackerManager().addTracker(FirebaseAnalyticsTracker())
        AppContainer.managers().trackerManager().initialize(application)

        // Initialize the ServiceLocator
        ServiceLocator.initialize(application = application)

        ServiceLocator.setConsentChangedListener(::updateUserAccount)
        loader = SessionLoader()
        val led = loader?.getResults()
        // observeForever needs no lifecycle owner, so this observer stays registered and also
        // handles results from later refreshData calls.
        led?.observeForever(Observer<Event<LoadResult>> { event ->
            // Only handle results that have not been consumed yet
            event?.getContentIfNotHandled()?.let { handleResult(it) }
        })

        // Runs before the first load, so a cache clear requested by settings happens before
        // loading begins.
        enableSettingsSync()

        refreshData()
    }

    private fun refreshData() {
        loader?.load()
    }

    override fun updateUserAccount() {
        AppContainer.managers().trackerManager().updateConsent()
        // The tracker user update needs a main user; the selected account's activity domain is
        // optional and passed as null when absent.
        if (AppContainer.isLoggedIn()) {
            let {
                val activeDomain =
                    AppContainer.userManager().sessionStore().getSession()?.selectedAccount?.account
                val main = AppContainer.userManager().sessionStore().getSession()?.mainUser
                if (main != null) {
                    AppContainer
                        .managers()
                        .trackerManager()
                        .onUserChanged(main, activeDomain?.activityDomainID)
                }
            }
        }
    }

    fun startApp(application: Application, flag: Boolean?) {
        try {
            // Any exception from Firebase initialization is caught here so startup continues, and
            // initialize runs either way.
            FirebaseApp.initializeApp(application)
        } catch (e: Exception) {
        }

        initialize(application)
    }

}
