/*
 * Checks the start-up load's outcome without screens, by observing the result LiveData of
 * MBDApplication.adManager while running the paused main looper. The server is started, and its
 * URL put in a system property, before the first test, because the application reads that URL when
 * it builds its container. Tests run further loads by calling startApp themselves, with true after
 * clearing the initialized flag and with null. They judge each load by the result that awaitLoad
 * returns.
 */
package start

import android.os.Looper
import app.config.ConfigurationService
import app.root.AppContainer
import app.storage.FileStorage
import eu.fenrifen.mbd.MBDApplication
import mbdserver.ApiServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import session.LoadResult

/**
 * The program's start against the API server stand-in: the application that the manifest names
 * runs the start-up load (ComponentLoader -> StartupViewModel.startApp -> SessionLoader) and
 * reports it through MBDApplication.adManager, which RootActivity and SyncActivity observe.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {

    companion object {
        private lateinit var server: ApiServer

        /** Before the application is created: it reads mbd.api.url when it builds the container. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Port 0 lets the system choose a free loopback port; baseUrl then names the one that
            // was bound.
            server = ApiServer.fromSeed().start()
            System.setProperty(ConfigurationService.API_URL_PROPERTY, server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Cleared so that a later test class does not read a stopped server's URL.
            System.clearProperty(ConfigurationService.API_URL_PROPERTY)
        }
    }

    private val application get() = RuntimeEnvironment.getApplication() as MBDApplication

    /** Runs the main looper until the start-up load reports an end (ready, loaded or failed). */
    private fun awaitLoad(): LoadResult {
        val results = ArrayList<LoadResult>()
        // Each call adds an observer that is never removed. A new LiveData observer first gets the
        // current value, so a result set before this call is collected too.
        application.adManager!!.getResult().observeForever { event -> results += event.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The wait ends at the latest collected result once it is not SyncStateLoading.
            results.lastOrNull()?.takeIf { it != LoadResult.SyncStateLoading }?.let { return it }
            Thread.sleep(20)
        }
        error("the load did not end: $results")
    }

    @Test
    fun freshInstallSyncsFromTheServer() {
        val result = awaitLoad()
        // When the load failed, the assertion message carries the error it reported.
        assertEquals("${(result as? LoadResult.SyncStateError)?.error}", LoadResult.SyncStateReady, result)
        // The container's URL must be the one startServer put in the property.
        assertEquals(server.baseUrl, AppContainer.instance.configuration.baseUrl.toString())
        assertTrue(FileStorage.preferences().isInitialized())
        assertTrue(AppContainer.instance.rubrics().getAllRubrics().isNotEmpty())
        assertTrue(AppContainer.isLoggedIn())
    }

    @Test
    fun failedLoadReportsAnErrorAndTheRetryLoads() {
        // The application's own load is awaited first, so it cannot end during the steps below.
        awaitLoad()
        // Kept so the server can come back where the app's base URL points.
        val port = server.port
        server.stop()
        FileStorage.preferences().setInitialized(false)
        // With the flag cleared and the server down, this load must reach the network and fail.
        application.adManager!!.startApp(application, true)
        val failed = awaitLoad()
        assertTrue("$failed", failed is LoadResult.SyncStateError)
        // A failed load leaves nobody logged in.
        assertFalse(AppContainer.isLoggedIn())

        server.start(port)
        application.adManager!!.startApp(application, true)
        assertEquals(LoadResult.SyncStateReady, awaitLoad())
    }

    @Test
    fun aLaterStartUsesTheStoredDataWithoutSync() {
        awaitLoad()
        val port = server.port
        server.stop()
        try {
            // With the server down, a Loaded result shows that this start used only the stored
            // data.
            application.adManager!!.startApp(application, null)
            assertEquals(LoadResult.Loaded, awaitLoad())
            assertTrue(AppContainer.isLoggedIn())
        } finally {
            server.start(port)
        }
    }
}
