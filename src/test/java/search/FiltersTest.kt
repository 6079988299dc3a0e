/*
 * Walks the app from RootActivity: it waits for the start-up load, taps the first top rubric, and
 * waits until a SearchFragment's SearchViewModel has filters. It then goes through the filters
 * modal three times and tracks the model's query by identity, so a new search is seen when
 * getQuery() returns a different object from the one saved before. openFiltersAndChoose opens the
 * filters, finds the offer type row by its position in the model's filters and picks a value in
 * the selection screen. resetAndSearch taps the toolbar's first menu item, waits for the filters
 * state to change, then searches.
 */
package search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dealer.details.FiltersFragment
import app.dealer.details.FiltersViewModel
import app.dealer.details.SearchFragment
import app.dealer.details.SearchViewModel
import app.navigation.ModalWrapperFragment
import app.navigation.NavigationHostFragment
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelFilter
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
import selection.search.SelectionFragment
import session.LoadResult
import support.SeedServer
import support.waitUntil
import support.allFragments

/**
 * The filters of a search as a user goes through them (home, a top rubric, the results' filters
 * button), against the API server stand-in: an offer type chosen then reset is dropped from the
 * search, one chosen and searched reloads the results with it, and a reset after that search drops it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FiltersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Returns the view followed by all of its descendants, depth first; a view that is not a group
     * yields only itself.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** The screen shown as the app's modal under [name]. */
    private fun modal(activity: RootActivity, name: String): NavigationHostFragment {
        // Modals are found under the "Modal" tag, and the wrapper's fragmentName tells which
        // screen it holds, so a wrong screen fails here rather than at a later cast.
        val modal = activity.supportFragmentManager.findFragmentByTag("Modal") as ModalWrapperFragment
        assertEquals(name, modal.fragmentName)
        return modal.fragment as NavigationHostFragment
    }

    /** Opens the results' filters and picks [offer] in the offer type's selection screen. */
    private fun openFiltersAndChoose(activity: RootActivity, model: SearchViewModel, offer: app.forms.SelectableItem): FiltersFragment {
        activity.findViewById<View>(R.id.frameLayoutFilters)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val filters = modal(activity, "FiltersFragment_TAG").rootFragment as FiltersFragment
        val rows = filters.requireView().findViewById<RecyclerView>(R.id.rvFilters)!!
        // The rows follow the search's filters (their titles are not shown: see the report).
        val index = model.getFilters()!!.indexOfFirst { it.id == "facet_type" }
        // Scrolling and idling lay the row out, since findViewHolderForAdapterPosition returns
        // null for rows that are not bound.
        rows.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        rows.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The selection screen is its own fragment under SelectionFragment_TAG, outside the
        // filters modal; onItemSelected is called on it directly rather than by tapping a row.
        val selection = (activity.supportFragmentManager.findFragmentByTag("SelectionFragment_TAG") as NavigationHostFragment).rootFragment as SelectionFragment
        selection.onItemSelected(offer)
        shadowOf(Looper.getMainLooper()).idle()
        return filters
    }

    /** The offer type filter the results were last searched with, if any. */
    private fun offerFilter(model: SearchViewModel) =
        model.getQuery()?.filters?.entries?.firstOrNull { it.key.id == "facet_type" }?.value

    @Test
    fun aChosenOfferTypeReloadsTheResultsAndResetDropsIt() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        var loaded: LoadResult? = null
        application.adManager!!.getResult().observeForever { loaded = it.peekContent() }
        waitUntil({ "the start-up load" }) { loaded != null && loaded != LoadResult.SyncStateLoading }
        val activity = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup().get()
        val rubrics = activity.findViewById<RecyclerView>(R.id.rvTopRubriques)!!
        waitUntil({ "the top rubrics" }) { rubrics.childCount > 0 }
        rubrics.getChildAt(0).performClick()
        var results: SearchFragment? = null
        waitUntil({ "the results" }) {
            results = allFragments(activity.supportFragmentManager).filterIsInstance<SearchFragment>().firstOrNull()
            results?.let { ViewModelProvider(it)[SearchViewModel::class.java] }?.getFilters() != null
        }
        val model = ViewModelProvider(results!!)[SearchViewModel::class.java]

        // The first selectable value of the offer type filter, read once from the model, is used
        // in all three rounds.
        val offer = model.getFilters()!!.first { it.id == "facet_type" }.selectableValues!!.first()

        // Chosen then reset (the filters' toolbar item): the search goes without it.
        var before = model.getQuery()
        var filters = openFiltersAndChoose(activity, model, offer)
        fun resetAndSearch(filters: FiltersFragment) {
            // The toolbar lives in the view of the filters' parent fragment and is found by
            // walking all of its views; single() fails unless there is exactly one.
            val toolbar = filters.requireParentFragment().requireView().all().filterIsInstance<Toolbar>().single()
            val state = ViewModelProvider(filters)[FiltersViewModel::class.java].state
            // The current state is held before the reset so the wait below can tell, by identity,
            // when a new state replaces it.
            val shown = state.value
            // The id of menu item 0 is fired as if the user had tapped it.
            toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
            // The reset loads the filters of an empty query; the screen takes them as a new state and
            // draws its rows again with nothing chosen (the offer's row may be off screen: its text
            // is no sign of the load).
            waitUntil({ "the filters reset" }) { state.value !== shown }
            filters.requireView().findViewById<View>(R.id.btnSearchFilters)!!.performClick()
            // The search counts as done once the query object differs from before; before is the
            // test's var captured by this local function, so each round must update it first.
            waitUntil({ "the new search" }) { model.getQuery() !== before }
        }
        resetAndSearch(filters)
        assertEquals(null, offerFilter(model))

        // Chosen and searched: the results are searched with it.
        before = model.getQuery()
        filters = openFiltersAndChoose(activity, model, offer)
        filters.requireView().findViewById<View>(R.id.btnSearchFilters)!!.performClick()
        waitUntil({ "the filtered search" }) { model.getQuery() !== before }
        // The offer filter the results were searched with carries the key of the chosen offer.
        assertEquals(offer.key, offerFilter(model)!!.key)

        // Opened again after that search (its filters come with the offer chosen), reset drops it.
        before = model.getQuery()
        // The filters button is tapped directly rather than through openFiltersAndChoose, since
        // nothing new is chosen this time.
        activity.findViewById<View>(R.id.frameLayoutFilters)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        resetAndSearch(modal(activity, "FiltersFragment_TAG").rootFragment as FiltersFragment)
        assertEquals(null, offerFilter(model))
    }
}
