/*
 * Walks the app's first screens one activity at a time with Robolectric controllers, against the
 * seeded API server that the companion starts once for the class. launch opens the activity an
 * intent names and tears down the one before it. next runs the paused main looper until the
 * application records a started activity, then opens it through launch, so each screen is reached
 * the way the app itself asked for it. awaitStartupLoad comes first in every test, so the load the
 * application began on creation has ended before the test changes the store.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.Observer
import app.navigation.Event
import app.storage.FileStorage
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import home.MainFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer

/**
 * The start screens as a user goes through them, against the API server stand-in: the launcher
 * activity RootActivity, the load screen SyncActivity and the load error screen SyncErrorActivity.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartScreensTest {

    companion object {
        /**
         * A getter rather than a copy, so it reads SeedServer.api as start last set it; read
         * before startServer, the lateinit property throws.
         */
        private val server get() = SeedServer.api

        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    private val application get() = RuntimeEnvironment.getApplication() as MBDApplication
    /**
     * The controller of the one screen now open. launch destroys it before building the next, and
     * the retry test takes the error screen's activity from it.
     */
    private var current: ActivityController<out Activity>? = null

    private fun launch(intent: Intent): Activity {
        // The screen left behind is gone: it finished, or the new one cleared its task.
        current?.pause()?.stop()?.destroy()
        // The activity class is looked up by the intent's component name, so the intent must be
        // explicit or the !! throws.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through creation to resumed and visible before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().also { current = it }.get()
    }

    /** Runs the main looper until the app starts its next screen, and opens that screen. */
    private fun next(): Activity {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // Runs everything posted to the paused main looper; without it no screen would ever
            // start.
            shadowOf(Looper.getMainLooper()).idle()
            // The shadow application hands out each recorded start once, so a screen is never
            // opened twice.
            shadowOf(application).nextStartedActivity?.let { return launch(it) }
            // The pause lets the load's background threads get on before the next round.
            Thread.sleep(20)
        }
        error("no screen was started")
    }

    /** Waits for the start-up load that the application began when it was created (and takes its result). */
    private fun awaitStartupLoad() {
        val results = ArrayList<LoadResult>()
        // Only what getContentIfNotHandled yields is kept.
        val observer = Observer<Event<LoadResult>> { event -> event.getContentIfNotHandled()?.let { results += it } }
        application.adManager!!.getResult().observeForever(observer)
        val deadline = System.currentTimeMillis() + 30_000
        // Any result other than SyncStateLoading ends the wait: ready, loaded and an error all
        // count as the end.
        while (results.lastOrNull().let { it == null || it == LoadResult.SyncStateLoading }) {
            check(System.currentTimeMillis() < deadline) { "the load did not end: $results" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Without this, observeForever would keep the observer for the application's whole life.
        application.adManager!!.getResult().removeObserver(observer)
    }

    private fun assertMainTabs(activity: Activity) {
        assertTrue("$activity", activity is RootActivity)
        // Lets pending fragment transactions run before the tabs are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = (activity as RootActivity).supportFragmentManager.findFragmentByTag("RootTabBarFragment_TAG")
        // The tab fragment must be both a MainFragment and visible; one that is attached but
        // hidden fails.
        assertTrue("$tabs", tabs is MainFragment && tabs.isVisible)
    }

    @Test
    fun freshInstallLoadsThroughTheSyncScreenThenShowsTheMainTabs() {
        // The application's own start-up load may end before the launcher screen opens: it is
        // awaited, and the store is marked as never synced, as on a fresh install.
        awaitStartupLoad()
        FileStorage.preferences().setInitialized(false)
        val root = launch(Intent(application, RootActivity::class.java))
        // The launcher hands over to the sync screen and finishes itself.
        assertTrue(root.isFinishing)
        assertTrue(next() is SyncActivity)
        // After the sync screen's load, the next screen is RootActivity again, now showing the
        // tabs.
        assertMainTabs(next())
    }

    @Test
    fun aFailedLoadShowsTheErrorScreenWhoseRetryLoads() {
        awaitStartupLoad()
        // The port is kept because the app's base URL names it; that URL was read when the
        // container was built, so the server must come back on the same port.
        val port = server.port
        server.stop()
        FileStorage.preferences().setInitialized(false)
        try {
            launch(Intent(application, RootActivity::class.java))
            assertTrue(next() is SyncActivity)
            val error = next()
            assertTrue("$error", error is SyncErrorActivity)
        } finally {
            // Placed in finally so the server runs again for the class's other tests even when an
            // assertion above fails.
            server.start(port)
        }
        // current is now the error screen that next opened; its retry button is expected to start
        // the sync screen again.
        current!!.get().findViewById<View>(R.id.btnRetry)!!.performClick()
        assertTrue(next() is SyncActivity)
        assertMainTabs(next())
    }

    @Test
    fun aLoggedInUserWithNoSyncDueGetsTheMainTabsDirectly() {
        awaitStartupLoad()
        // The initialized flag is left as the start-up load set it, so no sync is due.
        val root = launch(Intent(application, RootActivity::class.java))
        assertMainTabs(root)
        // No screen was started and the launcher stays open: the tabs come up in RootActivity
        // itself.
        assertNull(shadowOf(application).nextStartedActivity)
        assertEquals(false, root.isFinishing)
    }
}
