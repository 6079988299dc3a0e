/*
 * Runs after the application's start-up load, which the settings screen needs for its
 * repositories. openSettings makes AccountSettingsFragment the root of a NavigationHostFragment
 * and shows it as a modal in a bare AppCompatActivity. Every action is followed by idle, because
 * with the paused main looper fragment transactions run only then. Pushed screens go on the back
 * stack of the host's childFragmentManager, which the tests read; the notifications screen instead
 * opens as another modal on the activity's own manager.
 */
package ui

import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.account.AccountSettingsFragment
import app.navigation.ModalWrapperFragment
import app.navigation.NavigationHostFragment
import app.repos.AppRegistry
import com.mbdiffusion.truckscorner.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import selection.search.SelectionFragment
import support.SeedServer
import ui.helpers.showModal

/**
 * The navigation stack as the settings screen uses it, once the program has started: the screen
 * opens in a navigation host inside a modal (as the account screen opens it), a row pushes the
 * currency list onto the host, the toolbar's back arrow pops it, and the root's arrow closes the modal;
 * a screen whose load fails shows the failed state in place of its content.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NavigationStackTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Runs everything queued on the paused main looper, fragment transactions included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSettings(): Pair<AppCompatActivity, NavigationHostFragment> {
        val deadline = System.currentTimeMillis() + 20_000
        // Waits up to 20 seconds for AppRegistry to hold the repositories; on timeout it goes on
        // without failing.
        while (!AppRegistry.hasRepos && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        val host = NavigationHostFragment.FACTORY.create(AccountSettingsFragment.create(null, false))
        activity.supportFragmentManager.showModal(host, activity, "SettingsAccountFragment_TAG")
        idle()
        return activity to host
    }

    /** Taps the back arrow of the toolbar the host shows for its top screen. */
    private fun tapToolbarBack(host: NavigationHostFragment) {
        // The toolbar is the first child of the host's toolbar container; single() requires that
        // it holds exactly one ImageButton, the back arrow.
        val toolbar = host.navToolbarContainer.getChildAt(0) as Toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        idle()
    }

    @Test
    fun aPushedScreenIsPoppedByTheToolbarsBackArrow() {
        val (activity, host) = openSettings()

        // The currency row pushes a SelectionFragment onto the host, making one back stack entry.
        activity.findViewById<android.view.View>(R.id.layoutCurrency)!!.performClick()
        idle()
        assertEquals(1, host.childFragmentManager.backStackEntryCount)
        assertTrue(host.childFragmentManager.findFragmentByTag("SelectionFragment_TAG") is SelectionFragment)

        tapToolbarBack(host)

        assertEquals(0, host.childFragmentManager.backStackEntryCount)
        assertNull(host.childFragmentManager.findFragmentByTag("SelectionFragment_TAG"))
        // Popping leaves the settings screen as the host's root.
        assertTrue(host.findRootFragment() is AccountSettingsFragment)
    }

    @Test
    fun theRootScreensArrowClosesTheModal() {
        val (activity, host) = openSettings()

        // With nothing pushed, the arrow closes the modal itself instead of popping.
        tapToolbarBack(host)

        assertNull(activity.supportFragmentManager.fragments.filterIsInstance<ModalWrapperFragment>().firstOrNull())
    }

    @Test
    fun aFailedLoadShowsTheFailedStateInPlaceOfTheContent() {
        val (activity, _) = openSettings()

        // Signed out: the notification settings' load fails.
        activity.findViewById<android.view.View>(R.id.layoutNotifications)!!.performClick()
        idle()

        // The notifications screen is its own modal on the activity's manager, found by the name
        // it was shown with; single fails if it is missing or open twice.
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ModalWrapperFragment>()
            .single { it.fragmentName == "NotificationsSettingsFragment_TAG" }.fragment as NavigationHostFragment
        val view = screen.findRootFragment()!!.requireView()
        assertEquals(android.view.View.VISIBLE, view.findViewById<android.view.View>(R.id.mbdFailedStateComponent)!!.visibility)
        // The failed state is shown and the content layout is hidden.
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.layoutAlertCreateEdit)!!.visibility)
    }
}
