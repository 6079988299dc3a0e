/*
 * Checks which insertion grant each of two seed logins ends up with. Each login runs through
 * AuthCallback and a LoginViewModel. The code waits for the model's state to become Success and
 * builds a ModelSession from that user and token, with the user's first account selected. The test
 * expects Allowed for the first login and Disabled for the second. Both logins run in the same
 * test and share one SeedServer for the class.
 */
package start

import accounts.AuthCallback
import app.account2.LoginFragment
import app.account2.LoginViewModel
import app.root.AppContainer
import eu.fenrifen.core.models.InsertionGrant
import eu.fenrifen.core.models.ModelSession
import eu.fenrifen.mbd.MBDApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer
import support.await

/** The post-an-ad tab's gate (MainFragment: the session's insertion grant) for the seed's logins. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PostTabGrantTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** The grant of the session a login with [email] opens (its only account selected). */
    private fun grantAfterLogin(email: String, password: String): InsertionGrant {
        // Every login waits for the start-up load first, reading the result from the application
        // each time.
        await {
            (RuntimeEnvironment.getApplication() as MBDApplication).adManager!!.getResult().value?.peekContent()
                ?.takeIf { it is LoadResult.SyncStateReady || it is LoadResult.Loaded }
        }
        val viewModel = LoginViewModel()
        AuthCallback(AppContainer.services().authService(), viewModel).login(email, password)
        // The cast fails the test whenever the state's second part is anything other than Success,
        // a refused login included.
        val state = await { viewModel.getState().value?.second } as LoginFragment.LoginState.Success
        // The grant is read off a session built here with null as the last argument, not off a
        // session the app stored.
        return ModelSession(state.user.accountUsers.first().id, state.user, state.token, null).insertionGrant
    }

    @Test
    fun aDealerMayPostAndAPrivatePersonFindsPostingOff() {
        assertEquals(InsertionGrant.Allowed, grantAfterLogin("bruno@example.com", "bruno-pass-2"))
        assertEquals(InsertionGrant.Disabled, grantAfterLogin("anna@example.com", "anna-pass-1"))
    }
}
