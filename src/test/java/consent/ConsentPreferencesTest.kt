package consent

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.iabtcf.decoder.TCString
import io.didomi.sdk.Didomi
import io.didomi.sdk.NoticeDialog
import io.didomi.sdk.a2_2
import io.didomi.sdk.x_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentPreferencesTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    private fun tap(fragment: DialogFragment, tag: String) {
        fragment.requireView().findViewWithTag<View>(tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPurposeSwitchedOffInThePreferencesIsStoredAsRefusedInTheConsentString() {
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.prepare(activity) {}
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = activity.supportFragmentManager
        tap(fragments.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as DialogFragment, NoticeDialog.TAG_LEARN_MORE)
        val preferences = fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment
        preferences.requireView().findViewWithTag<Switch>("purpose_improve_products").isChecked = false
        tap(preferences, a2_2.TAG_SAVE)

        assertEquals(x_2.DISABLE, Didomi.getInstance().getUserConsentStatusForPurpose("improve_products"))
        val purposes = TCString.decode(prefs.getString("IABTCF_TCString", null)).purposesConsent
        assertFalse(purposes.contains(10))
        assertTrue(purposes.contains(8))
        assertEquals('0', prefs.getString("IABTCF_PurposeConsents", null)!![9])
    }
}
