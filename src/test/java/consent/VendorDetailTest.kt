/*
 * Goes from the preferences dialog to the vendors list and into one vendor's detail dialog, then
 * checks the text of its two sections. idle pumps the main looper after each click. texts gathers
 * every TextView in the view tree, so the assertions match against the whole dialog joined by
 * newlines rather than one view.
 */
package consent

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.VendorDetailDialog
import io.didomi.sdk.a2_2
import io.didomi.sdk.r2_2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A vendor's details (preferences -> partners -> a vendor row): its additional data processing
 * (AdditionalDataProcessingFragment over the vendors list model) and its device storage
 * disclosures (StorageDisclosureViewModel), from the vendor list and configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VendorDetailTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth first in child-index order, so adjacent lines in the joined text come from adjacent
     * TextViews. Visibility is not checked, and views that are neither TextView nor ViewGroup add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aVendorRowOpensItsAdditionalDataProcessingAndDeviceStorage() {
        ServiceLocator.initialize(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ServiceLocator.open(activity)
        idle()
        val fragments = activity.supportFragmentManager
        (fragments.findFragmentByTag(a2_2.FRAGMENT_TAG) as DialogFragment).requireView()
            .findViewWithTag<View>(a2_2.TAG_VENDORS).performClick()
        idle()
        val list = (fragments.findFragmentByTag(r2_2.FRAGMENT_TAG) as DialogFragment).requireView()
            .findViewWithTag<RecyclerView>(r2_2.TAG_LIST)
        // Header, bulk action, AT Internet, Google Analytics for Firebase.
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // Clicking the row at position 3 itself, not its switch, adds the VendorDetailDialog.
        idle()
        val detail = (fragments.findFragmentByTag(VendorDetailDialog.FRAGMENT_TAG) as DialogFragment).requireView()

        // Opening the additional processing section must add its TextViews, which texts then
        // reads.
        detail.findViewWithTag<View>(VendorDetailDialog.TAG_ADDITIONAL).performClick()
        idle()
        val additional = texts(detail).joinToString("\n")
        // The two bullets must be consecutive TextViews, in this order.
        assertTrue(additional, additional.contains("• Ensure security, prevent and detect fraud, and fix errors\n• Identify devices"))

        // The tree is read again after the storage section is opened, so the earlier text may
        // still be part of it.
        detail.findViewWithTag<View>(VendorDetailDialog.TAG_STORAGE).performClick()
        idle()
        val storage = texts(detail).joinToString("\n")
        assertTrue(storage, storage.contains("• Name: _ga\n• Type: Cookie\n• Domain: *"))
        // The storage duration sentence must appear somewhere in the dialog.
        assertTrue(storage, storage.contains("stores data on your device for up to 2 years"))
    }
}
