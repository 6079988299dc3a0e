/*
 * Waits for the application's start-up load, opens RootActivity and types into home's
 * AutoCompleteTextView, then waits until the bar's adapter holds suggestions. It checks that every
 * suggestion contains the typed text and that one of them is a known title. It then calls the
 * bar's item click listener for that row. Finally it waits until a SearchFragment's
 * SearchViewModel lists classifieds, and requires all of them to carry the chosen title.
 */
package search

import android.content.Intent
import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.dealer.details.SearchFragment
import app.dealer.details.SearchViewModel
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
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
import support.allFragments

/**
 * Home's search bar as a user goes through it, against the API server stand-in: typed text
 * brings the server's suggestions into the bar's list, and the suggestion chosen starts a search
 * for it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeAutocompleteTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    @Test
    fun aChosenSuggestionStartsASearchForIt() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        // The observer stays attached and keeps only the latest content; a null or
        // SyncStateLoading value keeps the wait below going.
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil("the start-up load") { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!

        bar.requestFocus()
        bar.setText("scan")
        waitUntil("the suggestions") { (bar.adapter?.count ?: 0) > 0 }
        // Each suggestion is read as the string form of the adapter's item at that row.
        val suggestions = (0 until bar.adapter.count).map { bar.adapter.getItem(it).toString() }
        // Passing the list as the message makes a failure show every suggestion that was received.
        assertTrue(suggestions.toString(), suggestions.all { it.contains("scan", ignoreCase = true) })
        assertTrue(suggestions.toString(), "Scania S 500" in suggestions)

        // The user taps the suggestion in the bar's drop-down list, which tells the bar's item listener.
        val row = suggestions.indexOf("Scania S 500")
        // A new ListView over the bar's adapter is passed as the parent, the row serves as both
        // position and id, and the clicked view is null.
        bar.onItemClickListener.onItemClick(ListView(activity).apply { adapter = bar.adapter }, null, row, row.toLong())
        var model: SearchViewModel? = null
        waitUntil("the search") {
            model = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
                ?.let { ViewModelProvider(it)[SearchViewModel::class.java] }
            // Items without a classified are skipped; the wait ends once at least one item carries
            // one, and the fragment is looked up again on each poll because it only appears after
            // the click.
            model?.getItems()?.any { it.getClassified() != null } == true
        }
        val titles = model!!.getItems()!!.mapNotNull { it.getClassified()?.title }.toSet()
        // Comparing the set of titles requires every listed classified to be titled "Scania S
        // 500", however many there are.
        assertEquals(setOf("Scania S 500"), titles)
    }
}
