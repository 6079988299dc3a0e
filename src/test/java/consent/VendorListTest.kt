/*
 * Opens the vendors list from the preferences and checks the bulk action's two steps and the save.
 * freshChoices empties the process-wide vendor choice sets before each test, so the list starts
 * with no choice. switchOf reads the RMTristateSwitch in a vendor row. After one bulk click both
 * vendor switches are in state 2, and after a second they are in state 0. Saving then leaves both
 * vendors accepted and closes the preferences dialog.
 */
package consent

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.support.UserChoicesInfoProvider
import com.mbdiffusion.truckscorner.R
import io.didomi.sdk.a2_2
import io.didomi.sdk.r2_2
import io.didomi.sdk.switchlibrary.RMTristateSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The vendors list (preferences -> partners): the app's VendorsAdapter over its vendors list model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VendorListTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The SDK's choices on screen are held for the whole process: each test starts as a fresh start. */
    @Before
    fun freshChoices() = UserChoicesInfoProvider.getInstance().run {
        // The provider is a singleton from getInstance, so without this a previous test's choices
        // would decide what the first bulk click does.
        getEnabledConsentVendors().clear(); getDisabledConsentVendors().clear()
        getEnabledLegIntVendors().clear(); getDisabledLegIntVendors().clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theBulkActionDisagreesThenAgreesToAllVendorsAndSaveKeepsIt() {
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.open(activity)
        idle()
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment).requireView()
            .findViewWithTag<View>(a2_2.TAG_VENDORS).performClick()
        idle()
        val vendors = fragments.findFragmentByTag(r2_2.FRAGMENT_TAG) as DialogFragment
        val list = vendors.requireView().findViewWithTag<RecyclerView>(r2_2.TAG_LIST)
        // Looks up the view holder on every call, so after an idle it reads the rebound row; a row
        // that is not laid out fails with a null pointer.
        fun switchOf(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<RMTristateSwitch>(R.id.consent_vendor_switch)!!

        // No choice yet: the bulk action (row 1) first disagrees to all vendors, then agrees to all.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // Both rows are compared as one list, so a failure shows both states together.
        assertEquals(listOf(2, 2), listOf(switchOf(2).state, switchOf(3).state))
        // The second click on the same row moves from disagreeing with all vendors to agreeing
        // with all of them.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(listOf(0, 0), listOf(switchOf(2).state, switchOf(3).state))
        vendors.requireView().findViewWithTag<View>(r2_2.TAG_SAVE).performClick()
        idle()

        assertTrue(ServiceLocator.isAccepted(ServiceLocator.Vendor.AtInternet))
        assertTrue(ServiceLocator.isAccepted(ServiceLocator.Vendor.GoogleFirebase))
        // The preferences dialog is gone once the vendors list is saved.
        assertTrue(fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) == null)
    }
}
