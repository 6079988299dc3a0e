/*
 * Acts as an OkHttp Authenticator for 401 responses to requests that carry X-User-Token. In that
 * case it restores the session through AuthServiceImpl and replays the request after RouteService
 * re-prepares and re-authorizes it. The refresh runs synchronously under a lock and a latch, so
 * the OkHttp thread waits for the asynchronous callback. The listener is told either of the new
 * token or of a 401 from the refresh itself.
 */
package app.net

import app.network.ApiError
import app.auth.RequestService
import app.auth.ServiceCallback
import app.repos.AppRegistry
import app.routing.RouteService
import app.support2.WeakDelegate
import eu.fenrifen.core.models.ModelMainUser
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch

class TokenAuthenticator(
    private val authService: AuthServiceImpl,
    private val routeService: RouteService,
    listener: AuthRequestRetrierListener
) : Authenticator {

    private val listener by WeakDelegate<AuthRequestRetrierListener>(listener)

    private val lock = Object()

    override fun authenticate(route: Route?, response: Response): Request? {
        // Counting the whole priorResponse chain caps the attempts: at the tenth consecutive
        // challenge this returns null and OkHttp gives up with the last response.
        if (response.responseCount() >= 10) {
            return null
        }

        var isAuthenticated = false
        val token = response.request.header("X-User-Token")
        if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (token != null && AppRegistry.instance.hasRepos) {
                isAuthenticated = refreshTokenBlocking()
            }

            if (isAuthenticated) {
                val builder = routeService.prepare(response.request.newBuilder())
                return routeService.authorize(builder).build()
            }
        } else {
            // Any other status replays the original request unchanged, bounded only by the count
            // above.
            return response.request
        }

        return null
    }

    private fun refreshTokenBlocking(): Boolean {
        // The lock serializes concurrent 401s, so each refresh runs to completion before the next
        // one starts.
        return synchronized(lock) {
            var isAuthenticated = true
            val latch = CountDownLatch(1)

            authService.restoreSession(object: ServiceCallback {
                override fun onSessionResult(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, selectedAccount: Int?, error: Error?) {
                    isAuthenticated = (error == null && mainUser != null && totpKey != null)
                    if (isAuthenticated)  {
                        listener?.onTokenRefreshed(totpKey!!)
                    } else if ((error as? ApiError.HttpError)?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        listener?.onAuthFailed()
                    }

                    latch.countDown()
                }

                override fun onLoginComplete(service: RequestService, mainUser: ModelMainUser?, totpKey: String?, error: Error?) {
                    // do nothing
                }

                override fun onError(service: RequestService, error: Error?) {
                    // do nothing
                }

                override fun onReset(service: RequestService) {
                    // do nothing
                }
            })

            // Blocks the calling thread until onSessionResult runs. When no session is stored,
            // restoreSession reports synchronously and the latch is already released.
            latch.await()
            isAuthenticated
        }
    }

    /**
     * Returns 1 for a first response, 2 when it has one priorResponse, and so on.
     */
    private fun Response.responseCount(): Int {
        var count = 1
        var resp = priorResponse
        while (resp != null) {
            count++
            resp = resp.priorResponse
        }
        return count
    }
}
