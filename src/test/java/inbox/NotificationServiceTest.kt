/*
 * Tests NotificationService with fixed routes and a DataLoader that fails every call with one
 * given Error. markAsRead must hand that same Error instance back as the Result's failure.
 * fetchNotifications must call back exactly once, with a failure. Plain JUnit is enough here,
 * since nothing touches Android classes.
 */
package inbox

import app.network.DataLoader
import app.push.RouteProvider
import notification2.NotificationService
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The notifications screen's data: reading the list and marking one read, when the server fails. */
class NotificationServiceTest {

    /**
     * The routes only build OkHttp requests. The failing loader never sends them, so the host is
     * never reached.
     */
    private val routes = object : RouteProvider {
        override fun markAsReadRoute(notificationKey: String) = Request.Builder().url("https://api.test/n/$notificationKey/read").build()
        override fun markAsUnreadRoute(notificationKey: String) = Request.Builder().url("https://api.test/n/$notificationKey/unread").build()
        override fun notificationsRoute(accountUserId: String) = Request.Builder().url("https://api.test/u/$accountUserId/n").build()
    }

    /** Answers every request with the same error, as a loader does when the network is down. */
    private class FailingLoader(val error: Error) : DataLoader {
        /**
         * The decoder throws, so the tests pass only if the service never reaches for it on the
         * error path.
         */
        override val decoder: DataLoader.Parser get() = throw UnsupportedOperationException()
        override fun load(request: Request, completion: (BufferedSource?, Error?) -> Unit) = completion(null, error)
        override fun loadWithResponse(request: Request, completion: (Response?, BufferedSource?, Error?) -> Unit) = completion(null, null, error)
        override fun download(request: Request, outputFile: File, completion: (Error?) -> Unit) = completion(error)
    }

    @Test
    fun markingReadFailsWithTheLoadersError() {
        val error = Error("offline")
        var result: Result<Unit>? = null
        NotificationService(routes, FailingLoader(error)).markAsRead("k1") { result = it }
        // assertSame checks identity: the loader's Error must come out unwrapped.
        assertSame(error, result!!.exceptionOrNull())
    }

    @Test
    fun aFailedListIsReportedOnceAsFailure() {
        val results = mutableListOf<Result<*>>()
        NotificationService(routes, FailingLoader(Error("offline"))).fetchNotifications("7") { results.add(it) }
        // Exactly one callback: a failed load must not also report an empty list.
        assertEquals(1, results.size)
        assertTrue(results[0].isFailure)
    }
}
