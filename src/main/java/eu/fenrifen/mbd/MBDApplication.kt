/*
 * Starts app-wide services when the process is created: it first checks for missing required
 * splits, then runs initServices, which sets Crashlytics collection, starts the Mobile Ads SDK and
 * stores a new StartupViewModel, and finally loads and then starts a ComponentLoader built from
 * this Application.
 */
package eu.fenrifen.mbd

import android.app.Application
import app.loader.ComponentLoader
import app.startup.StartupViewModel
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory

open class MBDApplication : Application() {

    private fun logInitializationStatus(status: InitializationStatus) {
        // The initialization status is not inspected.
    }

    var adManager: StartupViewModel? = null
        private set

    open fun initServices(async: Boolean = true) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(async)
        MobileAds.initialize(this) {
            logInitializationStatus(it)
        }
        adManager = StartupViewModel()
    }

    override fun onCreate() {
        // When required splits are missing, onCreate returns here, so no services or components
        // are started.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) return
        super.onCreate()
        initServices(async = true)
        ComponentLoader.create(this).run {
            load()
            start()
        }
    }
}
