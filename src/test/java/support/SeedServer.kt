/*
 * Shared set-up for test classes that need the seeded API server, plus polling helpers for the
 * start-up load's result.
 */
package support

import android.os.Looper
import app.config.ConfigurationService
import eu.fenrifen.mbd.MBDApplication
import mbdserver.ApiServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.LoadResult

/**
 * The API server stand-in for one test class, from its seed: started before the class's tests with the
 * app pointed at it (read when the application builds its container), stopped after them.
 *   companion object { @BeforeClass @JvmStatic fun startServer() = SeedServer.start() ... }
 */
object SeedServer {
    /**
     * Read before start, this lateinit property throws; the private setter leaves start as its
     * only writer.
     */
    lateinit var api: ApiServer
        private set

    fun start() {
        api = ApiServer.fromSeed().start()
        // Set after start, because baseUrl needs the port that was bound.
        System.setProperty(ConfigurationService.API_URL_PROPERTY, api.baseUrl)
    }

    fun stop() {
        api.stop()
        // Cleared so that a later class's application does not read this stopped server's URL.
        System.clearProperty(ConfigurationService.API_URL_PROPERTY)
    }
}

/** Runs the main looper until [read] gives a value, failing after 60 seconds (a loaded machine may start slowly). */
fun <T> await(read: () -> T?): T? {
    val deadline = System.currentTimeMillis() + 60_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // A null read means not yet, so polling goes on; the first non-null value is returned.
        read()?.let { return it }
        Thread.sleep(20)
    }
    // On timeout it throws, so a caller never gets null back.
    error("timed out waiting for a value")
}

/**
 * This test's own start-up load (AppRegistry still holds the previous test's repositories until it ends; a
 * load left running ends in the next test, whose directories, FileStorage's, it then clears).
 */
fun awaitStart() = assertTrue(await {
    (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().value?.peekContent()
        ?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded }
} != null)
