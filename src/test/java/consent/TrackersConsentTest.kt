/*
 * Runs the real application start and checks that the AT Internet tracker's visitor mode follows
 * the user's consent. SeedServer runs for the whole class. awaitStart pumps the paused main looper
 * until the ad manager reports a load result other than SyncStateLoading. The test refuses all in
 * the notice, records a home screen hit, accepts all in the preferences and records a second hit.
 * Both hits must carry the home page, while the mode moves from Exempt to OptIn.
 */
package consent

import android.app.Activity
import android.os.Looper
import app.analytics.HomeScreenEvent
import app.root.AppContainer
import com.atinternet.tracker.ATInternet
import com.atinternet.tracker.Privacy
import eu.fenrifen.mbd.MBDApplication
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import io.didomi.sdk.NoticeDialog
import io.didomi.sdk.a2_2
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import session.LoadResult
import support.SeedServer

/**
 * The trackers as the program's start sets them up (StartupViewModel: tracker manager, consent
 * listener): the screens they record follow the consent the user gives in the notice.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TrackersConsentTest {

    companion object {
        /**
         * SeedServer is started once before the first test and stopped after the last one.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    private val application get() = RuntimeEnvironment.getApplication() as MBDApplication

    private fun awaitStart() {
        val results = ArrayList<LoadResult>()
        // Every emitted result is appended, so the loop can look at the latest one.
        application.adManager!!.getResult().observeForever { event -> results += event.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        // The wait continues while there is no result yet or the latest is SyncStateLoading; any
        // other result ends it, a failed load included.
        while (results.lastOrNull().let { it == null || it == LoadResult.SyncStateLoading }) {
            // After 30 seconds this fails, and the message lists every result collected.
            assertTrue("the start-up load did not end: $results", System.currentTimeMillis() < deadline)
            // In PAUSED looper mode, posted main-thread work runs only when idled, and the sleep
            // gives background work time between idles.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The home screen as the screens report it, and the hit the AT Internet tracker built for it. */
    private fun homeScreenHit(activity: Activity): String {
        AppContainer.instance.analytics().dispatchEvent(HomeScreenEvent(activity))
        // The last built hit is taken as this event's hit, so dispatchEvent must build it before
        // it returns.
        return ATInternet.getInstance().defaultTracker.builtHits.last()
    }

    private fun tap(fragment: DialogFragment, tag: String) {
        fragment.requireView().findViewWithTag<View>(tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screensAreRecordedInTheModeTheUsersConsentAllows() {
        awaitStart()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // The home screen shows the notice (MainFragment); the account settings open the preferences.
        ServiceLocator.prepare(activity) {}
        shadowOf(Looper.getMainLooper()).idle()
        tap(fragments.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as DialogFragment, NoticeDialog.TAG_DISAGREE)
        val refused = homeScreenHit(activity)
        // The mode is read right after the refusal, before the preferences change it.
        val refusedMode = Privacy.visitorMode
        ServiceLocator.open(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting all in the preferences must switch the visitor mode to OptIn.
        tap(fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment, a2_2.TAG_AGREE_ALL)
        val accepted = homeScreenHit(activity)

        // Refused: the AT Internet visitor is exempt (only the page and the app's variables are kept).
        assertEquals(Privacy.VisitorMode.Exempt, refusedMode)
        // Both hits must carry the same page parameter, so the page is still recorded in Exempt
        // mode.
        assertTrue(refused, refused.contains("p=home%3A%3Aaccueil"))
        assertEquals(Privacy.VisitorMode.OptIn, Privacy.visitorMode)
        assertTrue(accepted, accepted.contains("p=home%3A%3Aaccueil"))
    }
}
