/*
 * Drives the consent notice shown at start-up and checks what each choice saves. startScreen
 * initialises ServiceLocator, builds an activity, asks prepare to show the notice and idles the
 * main looper so the dialog is added. notice finds the dialog by its tag, and tap clicks a tagged
 * view and then idles. The assertions read ServiceLocator's acceptance state and the IABTCF keys
 * in the default shared preferences, decoding the TC string with the IAB decoder.
 */
package consent

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.robolectric.RuntimeEnvironment
import com.iabtcf.decoder.TCString
import io.didomi.sdk.Didomi
import io.didomi.sdk.NoticeDialog
import io.didomi.sdk.a2_2
import io.didomi.sdk.r2_2
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.truckscorner.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import app.support.UserChoicesInfoProvider
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentNoticeTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read opens the package-named "_preferences" file, where the saved choice
     * and the IABTCF keys are checked.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /** The SDK's choices on screen are held for the whole process: each test starts as a fresh start. */
    @Before
    fun freshChoices() = UserChoicesInfoProvider.getInstance().run {
        // All four vendor sets, consent and legitimate interest, enabled and disabled, are
        // emptied, because the singleton keeps them across tests.
        getEnabledConsentVendors().clear(); getDisabledConsentVendors().clear()
        getEnabledLegIntVendors().clear(); getDisabledLegIntVendors().clear()
    }

    private fun startScreen(): AppCompatActivity {
        // initialize has to run before the activity exists; prepare then receives that activity
        // and an empty callback.
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.prepare(activity) {}
        // Idling runs the posted fragment transactions; without it, notice would find no dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun notice(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentByTag(NoticeDialog.FRAGMENT_TAG) as DialogFragment?

    private fun tap(fragment: DialogFragment, tag: String) {
        // The click's effects are posted to the main looper, so idling after each tap lets them
        // run before the assertions.
        fragment.requireView().findViewWithTag<View>(tag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun acceptingAllOnTheFirstStartSavesTheChoiceAndTheTcStringAndIsNotAskedAgain() {
        var changes = 0
        // Counts calls to the consent-changed listener; a single agree must fire it exactly once.
        ServiceLocator.setConsentChangedListener { changes++ }
        val first = startScreen()
        tap(notice(first)!!, NoticeDialog.TAG_AGREE)

        assertEquals(1, changes)
        assertTrue(ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet))
        assertTrue(ServiceLocator.consentManager.isGranted(ServiceLocator.Vendor.GoogleFirebase))
        // The saved string is decoded so the test checks the vendor and purpose sections rather
        // than raw text.
        val tcString = TCString.decode(prefs.getString("IABTCF_TCString", null))
        assertTrue(tcString.vendorConsent.contains(755))
        assertTrue(tcString.purposesConsent.contains(8))
        // -1 is the default, so a missing key fails the assertion instead of matching.
        assertEquals(7, prefs.getInt("IABTCF_CmpSdkID", -1))
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1))
        assertNotNull(prefs.getString(Didomi.TOKEN_KEY, null))

        // A second start in the same process, with a choice already saved, must add no notice and
        // keep the vendor accepted.
        val next = startScreen()
        assertNull(notice(next))
        assertTrue(ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet))
    }

    @Test
    fun refusingAllRefusesTheTrackersAndEncodesNoConsent() {
        val activity = startScreen()
        tap(notice(activity)!!, NoticeDialog.TAG_DISAGREE)

        assertFalse(ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet))
        assertFalse(ServiceLocator.isAccepted(ServiceLocator.Vendor.GoogleFirebase))
        val tcString = TCString.decode(prefs.getString("IABTCF_TCString", null))
        assertTrue(tcString.vendorConsent.isEmpty)
        // One character per purpose, 24 in all and all '0', so no purpose is consented.
        assertEquals("000000000000000000000000", prefs.getString("IABTCF_PurposeConsents", null))
    }

    @Test
    fun choosingVendorsInTheVendorsListSavesOnlyThoseChosen() {
        val activity = startScreen()
        tap(notice(activity)!!, NoticeDialog.TAG_LEARN_MORE)
        val fragments = activity.supportFragmentManager
        tap(fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment, a2_2.TAG_VENDORS)
        val vendors = fragments.findFragmentByTag(r2_2.FRAGMENT_TAG) as DialogFragment
        val list = vendors.requireView().findViewWithTag<RecyclerView>(r2_2.TAG_LIST)
        // Header, bulk action, then the vendors by name: AT Internet, Google Analytics for Firebase.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Per the bulk action's behaviour shown in VendorListTest, this first click disagrees to
        // every vendor; idling lets the rows rebind before position 3 is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Flipping the switch at position 3 back on leaves only that vendor accepted, which is why
        // AtInternet is refused and GoogleFirebase accepted below.
        list.findViewHolderForAdapterPosition(3)!!.itemView
            .findViewById<RMTristateSwitch>(R.id.consent_vendor_switch)!!.performClick()
        tap(vendors, r2_2.TAG_SAVE)

        assertFalse(ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet))
        assertTrue(ServiceLocator.isAccepted(ServiceLocator.Vendor.GoogleFirebase))
        // Saving from the vendors list also removes the notice from the activity.
        assertNull(notice(activity))
        assertTrue(TCString.decode(prefs.getString("IABTCF_TCString", null)).vendorConsent.contains(755))
    }
}
