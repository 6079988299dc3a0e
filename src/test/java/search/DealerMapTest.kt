/*
 * Waits for the application's start-up load, puts a DealerDetailsFragment for a hand-built dealer
 * into an AppCompatActivity laid out with R.layout.frame, clicks its map button and checks the map
 * screen that appears. The looper mode is PAUSED, so every action is followed by idling the main
 * looper to run the work it posts. The check walks from the fragment manager's "Modal" tag through
 * the ModalWrapperFragment and the NavigationHostFragment to the MapFragment, and reads the
 * address it shows.
 */
package search

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dealer.details.DealerDetailsFragment
import app.navigation.ModalWrapperFragment
import app.navigation.NavigationHostFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import map.MapFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/** A dealer's details in the app's activity frame: the map button opens the map screen with the dealer's address. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DealerMapTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /** Runs the main looper until the application's start-up load has ended. */
    private fun awaitStart(): LoadResult {
        val app = RuntimeEnvironment.getApplication() as MBDApplication
        val results = ArrayList<LoadResult>()
        // The observer is never removed, so it keeps appending each result's content for the rest
        // of the test.
        app.adManager!!.getResult().observeForever { results += it.peekContent() }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first result other than SyncStateLoading ends the wait and is returned; the
            // caller then requires it to be SyncStateReady.
            results.lastOrNull()?.takeIf { it != LoadResult.SyncStateLoading }?.let { return it }
            Thread.sleep(20)
        }
        // After 30 seconds of idling with 20 ms sleeps and no such result, the test fails and
        // lists every result seen.
        error("the start-up load did not end: $results")
    }

    /**
     * Only id, name and address are filled and every other dealer field is null; the address
     * carries coordinates plus the street, zip code, city and country that make up the shown text.
     */
    private fun dealer() = ModelDealer(
        id = 7, name = "Trucks & Co", activity = null, countryName = null, city = null,
        departmentCode = null, nbOtherAddress = null, otherAddressLabel = null, brands = null,
        nbClassifieds = null, logo = null, memberFrom = null, webSite = null, accountUsers = null,
        address = ModelAddress(
            id = 1, street = "Rue Neuve 1", zipCode = "1000", city = "Brussels", state = null,
            country = "BE", countryCode = "BE", company = null, street2 = null, latitude = 50.85,
            longitude = 4.35, logo = null, photo = null, showPicto = true, description = null,
            shortDescription = null, siretNumber = null,
        ),
        otherAddresses = null, showCaseUrl = null, description = null, location = null,
        isFollowing = null, xitiParams = null,
    )

    @Test
    fun theMapButtonOpensTheMapWithTheDealersAddress() {
        assertEquals(LoadResult.SyncStateReady, awaitStart())
        // The app's activity frame (RootActivity's layout), which the modal screens go into.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        val details = DealerDetailsFragment.newInstance(dealer(), showFullDescription = false)
        // commitNow adds the details synchronously; the looper is then idled so the work it posted
        // has run before the view is used.
        activity.supportFragmentManager.beginTransaction().add(R.id.rootContainer, details).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        details.requireView().findViewById<TextView>(R.id.mapButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The map is shown as the app's modal: wrapped, under the name the details gave it.
        val modal = activity.supportFragmentManager.findFragmentByTag("Modal") as ModalWrapperFragment
        // The wrapper records the name the details passed when showing the map, here
        // "MapFragment_TAG".
        assertEquals("MapFragment_TAG", modal.fragmentName)
        val host = modal.fragment as NavigationHostFragment
        val map = host.rootFragment as MapFragment
        val address = map.requireView().findViewById<TextView>(R.id.addressInfo)!!
        // The expected text joins the street, then the zip code and city, then the country after a
        // dash: "Rue Neuve 1", "1000 Brussels", "BE".
        assertEquals("Rue Neuve 1, 1000 Brussels - BE", address.text.toString())
    }
}
