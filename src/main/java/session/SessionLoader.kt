/*
 * Drives the start-up load and posts each stage as a LoadResult in an Event, using postValue so
 * any thread may report. The fast path runs when the preferences are initialized and stored data
 * is available: install, report Loaded, then restore the login. Otherwise load reports
 * SyncStateLoading and starts a sync. On completion it installs the data and restores the login,
 * and only then marks the preferences initialized and reports SyncStateReady.
 */
package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.ServiceErrors
import app.navigation.Event
import app.repos.AppRegistry
import app.root.AppContainer
import app.storage.FileStorage
import app.sync.InsertionGrant
import app.sync.SyncListener
import app.sync.SyncStatus
import app.sync.syncData

/**
 * Loads what the app needs before its screens: the synced data (rubrics, types, countries,
 * translations, ...) and a session. With the data stored and a session in place it installs them
 * at once; otherwise it runs the sync against the API and then the login.
 */
class SessionLoader {

    private val results = MutableLiveData<Event<LoadResult>>()

    fun getResults(): LiveData<Event<LoadResult>> = results

    /** The stored data could not be read: the caches are cleared and the next load syncs afresh. */
    class Reset(cause: Throwable) : Error(cause)

    /**
     * Resolved on first use, so AppContainer.instance must be set up before the first load.
     */
    private val sync: InsertionGrant by lazy { AppContainer.instance.dataComponent.currencyRepository }

    private fun post(result: LoadResult) {
        results.postValue(Event(result))
    }

    /** Reads the stored data into the repositories every screen reads from. */
    private fun install(): Boolean {
        return try {
            // Any exception here becomes a SyncStateError carrying Reset, and the false return
            // keeps the caller from reporting success.
            AppRegistry.installRepos(sync.createDataSource())
            // The legal screens read the installed translations.
            app.legal.ServiceHolder.legalTerms = app.terms.LegalTerms(AppContainer.instance.translations, AppContainer.instance.configuration())
            true
        } catch (e: Exception) {
            post(LoadResult.SyncStateError(Reset(e)))
            false
        }
    }

    /**
     * Restores the stored login, if any. Without one the app runs without a signed-in user, which
     * is no error for the load.
     */
    private fun login(done: (Throwable?) -> Unit) {
        if (AppContainer.instance.sessionRepository.isLoggedIn()) return done(null)
        sync.login { error ->
            done(error.takeUnless { it == null || it === ServiceErrors.missingSession })
        }
    }

    fun load() {
        val syncDue = !FileStorage.preferences().isInitialized()
        // syncData is consulted only once the preferences are initialized, because && skips it
        // otherwise.
        if (!syncDue && sync.syncData() == SyncStatus.DataAvailable) {
            if (!install()) return
            post(LoadResult.Loaded)
            // Loaded has already been reported, so a failed login arrives afterwards as a separate
            // SyncStateError.
            login { error -> if (error != null) post(LoadResult.SyncStateError(error)) }
            return
        }
        post(LoadResult.SyncStateLoading)
        sync.setListener(object : SyncListener {
            override fun onSyncComplete(source: InsertionGrant, error: Error?) {
                if (error != null) {
                    post(LoadResult.SyncStateError(error))
                } else if (install()) {
                    login { loginError ->
                        if (loginError != null) {
                            post(LoadResult.SyncStateError(loginError))
                        } else {
                            // Set only after the login went through, so a failed sync, install or
                            // login leaves the flag unset and the next load syncs again.
                            FileStorage.preferences().setInitialized(true)
                            post(LoadResult.SyncStateReady)
                        }
                    }
                }
            }
        })
        sync.startSync(true)
    }
}
