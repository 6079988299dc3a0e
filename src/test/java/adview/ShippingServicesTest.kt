/*
 * Hosts an ad's shipping screen in a plain activity through the same showModal call and navigation
 * host the ad screen uses, once the app's start-up load has succeeded. The tests then press its
 * buttons and inspect what the modal shows. The wrapper is looked up by the fixed tag Modal every
 * time, so after a button opens another modal, the lookup returns the new one.
 */
package adview

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.account.ContactUsFragment
import app.navigation.ModalWrapperFragment
import app.navigation.NavigationHostFragment
import app.progress2.ShippingServiceFragment as CarrierListFragment
import app.shipping2.ShippingServiceFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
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
import ui.helpers.showModal
import support.waitUntil

/**
 * The shipping screen of an ad, shown as the ad screen shows it (a modal in the app's frame),
 * against the API server stand-in: its list button opens the carriers serving the ad, and the
 * carrier registration section opens the contact form.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ShippingServicesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    private fun openShipping(adId: Int): AppCompatActivity {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        assertEquals(LoadResult.SyncStateReady, loaded)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        activity.supportFragmentManager.showModal(
            NavigationHostFragment.newInstance(ShippingServiceFragment.newInstance(adId)), activity, "ShippingServiceFragment_TAG"
        )
        // Idling runs the posted fragment work, so the modal and its root fragment exist when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The tag passed to showModal is not used for the lookup. The wrapper is found under Modal,
     * and the passed tag comes back as its fragmentName.
     */
    private fun modal(activity: AppCompatActivity) =
        activity.supportFragmentManager.findFragmentByTag("Modal") as ModalWrapperFragment

    @Test
    fun listButtonShowsTheCarriersServingTheAd() {
        val activity = openShipping(4)
        val host = modal(activity).fragment as NavigationHostFragment

        host.rootFragment!!.requireView().findViewById<View>(R.id.listButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The carrier list opens among the navigation host's child fragments, and single() fails
        // if there is none or more than one. The import alias keeps its class apart from the
        // shipping screen's class of the same name.
        val carriers = host.childFragmentManager.fragments.filterIsInstance<CarrierListFragment>().single()
        val list = carriers.requireView().findViewById<RecyclerView>(R.id.transporterListingRecyclerView)!!
        // Ad 4 is in France, served by the stand-in's three carriers.
        waitUntil("the carriers") { list.adapter != null }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun carrierRegistrationOpensTheContactForm() {
        val activity = openShipping(4)
        val host = modal(activity).fragment as NavigationHostFragment
        val section = host.rootFragment!!.requireView().findViewById<View>(R.id.mbdCarrierRegistrationSectionComponent)!!

        // The button is looked up inside the section view, so the generic id resolves to this
        // section's button.
        section.findViewById<View>(R.id.button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val contact = modal(activity)
        // The fragmentName shows that this wrapper is the contact form's modal, not the shipping
        // one.
        assertEquals("ShippingServiceFragment_CONTACT_US_TAG", contact.fragmentName)
        assertTrue((contact.fragment as NavigationHostFragment).rootFragment is ContactUsFragment)
    }
}
