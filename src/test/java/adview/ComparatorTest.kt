/*
 * Waits for the app's start-up load to succeed and runs ads 6 and 7 through the remove-item use
 * case. It then hosts the comparator fragment alone in a plain activity and counts the rows of its
 * specs table before and after the hide-common-specs box is ticked.
 */
package adview

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.root.AppContainer
import com.mbdiffusion.truckscorner.R
import comparator.ui.ComparatorFragment
import eu.fenrifen.mbd.MBDApplication
import kotlinx.coroutines.runBlocking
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
import support.waitUntil

/**
 * The comparator screen as the program fills it: two ads added to the comparator are compared
 * row by row as the API server stand-in computes them, and hiding the common specs drops the rows
 * whose values are the same for both ads.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ComparatorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun twoAdsAreComparedAndCommonSpecsCanBeHidden() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        assertEquals(LoadResult.SyncStateReady, loaded)

        // Ads 6 and 7 share their rubric and their year.
        runBlocking {
            // runBlocking lets both suspend calls finish before the fragment is created.
            AppContainer.useCases().removeItemUseCase().removeItem(6)
            AppContainer.useCases().removeItemUseCase().removeItem(7)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment and builds its view at once, so findViewById below can
        // already reach the specs table.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ComparatorFragment.create())
            .commitNow()

        val specs = requireNotNull(activity.findViewById<LinearLayout>(R.id.specs_comparator))
        waitUntil("the compared rows") { specs.childCount > 0 }
        val allRows = specs.childCount

        requireNotNull(activity.findViewById<View>(R.id.hide_common_specs_checkbox)).performClick()
        // The looper is paused, so the checkbox's effect on the table shows only after the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        // The range 1 until allRows needs at least one row kept and at least one dropped. With 12
        // rows before, any count from 1 to 11 passes.
        assertTrue("$allRows rows before, ${specs.childCount} after", specs.childCount in 1 until allRows)
    }
}
