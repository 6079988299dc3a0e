/*
 * Opens the consent preferences dialog with ServiceLocator.open and checks that saved purpose
 * switches reach the TC string and are restored on the next opening. openPreferences initialises
 * ServiceLocator, builds an activity, opens the dialog, idles the main looper and returns the
 * fragment tagged a2_2.FRAGMENT_TAG. tap clicks a tagged view and idles. Purpose switches are
 * found by string tags such as "purpose_cookies".
 */
package consent

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.iabtcf.decoder.TCString
import io.didomi.sdk.a2_2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The preferences screen (opened from the account settings: ServiceLocator.open) and its purposes model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentPreferencesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Same file that the other consent tests read: the package name followed by "_preferences".
     */
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    private fun openPreferences(): DialogFragment {
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.open(activity)
        shadowOf(Looper.getMainLooper()).idle()
        // The cast is not null-safe, so if the dialog was not added during the idle, the test
        // fails here.
        return activity.supportFragmentManager.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment
    }

    private fun tap(fragment: DialogFragment, tag: String) {
        fragment.requireView().findViewWithTag<View>(tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPurposeSwitchedOnAndSavedIsStoredAsGivenInTheConsentString() {
        val preferences = openPreferences()
        // The switch is changed through isChecked rather than a click, so the save must read the
        // switch's state. Only this purpose is turned on: purpose 10 must be encoded and purpose 8
        // left out.
        preferences.requireView().findViewWithTag<Switch>("purpose_improve_products").isChecked = true
        tap(preferences, a2_2.TAG_SAVE)

        val purposes = TCString.decode(prefs.getString("IABTCF_TCString", null)).purposesConsent
        assertTrue(purposes.contains(10))
        assertFalse(purposes.contains(8))
    }

    @Test
    fun theScreenStartsFromTheSavedChoice() {
        openPreferences().let { first ->
            first.requireView().findViewWithTag<Switch>("purpose_cookies").isChecked = true
            tap(first, a2_2.TAG_SAVE)
        }
        // A second opening builds a new activity; its switches must come from the saved choice,
        // with cookies on and improve_products still off.
        val next = openPreferences()
        assertTrue(next.requireView().findViewWithTag<Switch>("purpose_cookies").isChecked)
        assertFalse(next.requireView().findViewWithTag<Switch>("purpose_improve_products").isChecked)
    }
}
