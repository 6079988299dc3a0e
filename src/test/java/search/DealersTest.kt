/*
 * Robolectric tests, run with a paused main looper, that check dealer searches and dealer pages
 * against a SeedServer started once for the class. Each test first calls awaitStartUpLoad, which
 * blocks until the application's start-up load has ended and asserts it ended ready. Only then
 * does a test build a DealersViewModel, open a dealer page for its ListingViewModel, or launch
 * RootActivity. Values are read through await, which runs the main looper until a LiveData gives a
 * matching value.
 */
package search

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.dealers2.DealerFragment
import app.dealers2.DealerSearchFragment
import app.root.AppContainer
import dealerlist.DealerListAdapter
import eu.fenrifen.mbd.frontend.RootActivity
import support.allFragments
import support.waitUntil
import app.navigation.NavigationHostFragment
import com.mbdiffusion.truckscorner.R
import support.SeedServer
import ui.helpers.showModal
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.classifieds.state.AdListItem
import app.classifieds.state.ListItem
import app.dealers2.DealersViewModel
import app.dealers2.DealersViewState
import app.dealers2.ListingViewModel
import app.dealers2.SearchState
import eu.fenrifen.core.models.ModelSearchQuery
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

/**
 * Dealers, through the view models their screens create, against the API server stand-in: a
 * dealer search lists the matching dealers after their count, and a dealer's page lists that
 * dealer's ads and fills its ad slots.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DealersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = SeedServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = SeedServer.stop()
    }

    /**
     * Records every value the LiveData emits, runs the queued main-looper tasks, and returns the
     * most recent recorded value that until accepts. A matching null is never returned, since
     * ?.let runs only on a non-null value. After 30 seconds it fails with every value seen.
     */
    private fun <T> await(data: LiveData<T>, until: (T?) -> Boolean): T {
        val seen = ArrayList<T?>()
        data.observeForever { seen += it }
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // In PAUSED mode, tasks posted to the main thread, LiveData deliveries among them, run
            // only when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            seen.lastOrNull { until(it) }?.let { return it }
            Thread.sleep(20)
        }
        error("no matching value: $seen")
    }

    private fun awaitStartUpLoad() {
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        // Waiting past the loading state lets the assertion below see the final outcome, so a
        // failed load fails here and not in a later assertion.
        val result = await(application.adManager!!.getResult()) { it != null && it.peekContent() != LoadResult.SyncStateLoading }
        assertEquals(LoadResult.SyncStateReady, result.peekContent())
    }

    @Test
    fun dealerSearchListsTheMatchingDealersAfterTheirCount() {
        awaitStartUpLoad()
        val model = DealersViewModel()

        model.fetchResults(ModelSearchQuery("hannover"), reset = true)

        val loaded = await(model.state) { it?.second is DealersViewState.Loaded }.second as DealersViewState.Loaded
        // The list starts with a ResultCountItem carrying the total, and the dealers follow it,
        // hence drop(1). Here the total is 1 and one dealer follows.
        assertEquals(1, (loaded.dealers.first() as ListItem.ResultCountItem).count)
        assertEquals(listOf("Nordtrans Nutzfahrzeuge"), loaded.dealers.drop(1).map { (it as ListItem.DealerItem).dealer.name })
    }

    /** A dealer search paged two dealers at a time: its second page is listed after the first. */
    @Test
    fun aDealerSearchListsItsNextPageAfterTheFirst() {
        awaitStartUpLoad()
        val model = DealersViewModel()
        val query = ModelSearchQuery(page = 0, limit = 2)
        model.fetchResults(query, reset = true)
        await(model.state) { it?.second is DealersViewState.Loaded }

        model.fetchResults(query.nextPage(), reset = false)

        // With limit 2, the next page starts at offset 2. A Loaded state with offset 2 is
        // therefore the one after the append, while the first page's state still has offset 0.
        await(model.state) { (it?.second as? DealersViewState.Loaded)?.results?.offset == 2 }
        // With reset false the second page joins the first: two plus two names, counted distinct,
        // make 4.
        assertEquals(4, model.items!!.filterIsInstance<ListItem.DealerItem>().map { it.dealer.name }.distinct().size)
    }

    /** A further page of a dealer search that brings no dealers (the list's end passed) leaves the listed dealers in place. */
    @Test
    fun aDealerSearchPagePastItsLastDealerKeepsTheDealersListed() {
        awaitStartUpLoad()
        val model = DealersViewModel()
        val query = ModelSearchQuery("hannover")
        model.fetchResults(query, reset = true)
        await(model.state) { it?.second is DealersViewState.Loaded }

        // The search matches a single dealer, so the next page lies past the end and brings none.
        model.fetchResults(query.nextPage(), reset = false)

        // Waiting for an offset above 0 makes the check below run after the empty page was
        // applied, not on the first page's state.
        await(model.state) { (it?.second as? DealersViewState.Loaded)?.results?.offset?.let { offset -> offset > 0 } == true }
        assertEquals(listOf("Nordtrans Nutzfahrzeuge"), model.items!!.filterIsInstance<ListItem.DealerItem>().map { it.dealer.name })
    }

    /** The dealer's page as the app shows it: a modal in its activity frame; its view model. */
    private fun openDealerPage(id: Int): ListingViewModel {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(R.layout.frame)
        val page = DealerFragment.newInstance(id)
        activity.supportFragmentManager.showModal(NavigationHostFragment.newInstance(page), activity, "DealerFragment_TAG")
        // Runs the queued main-looper work so the page fragment is attached before its view model
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // ViewModelProvider(page) uses the page fragment's own ViewModelStore, which throws if the
        // fragment is not attached.
        return ViewModelProvider(page)[ListingViewModel::class.java]
    }

    @Test
    fun aDealersPageListsItsAdsWithTheirAdSlotsFilled() {
        awaitStartUpLoad()
        val model = openDealerPage(602)

        val loaded = await(model.results) { it?.second is SearchState.Loaded }.second as SearchState.Loaded
        assertEquals("Nordtrans Nutzfahrzeuge", model.dealer!!.name)
        val ads = loaded.results.mapNotNull { it.classified?.id?.toInt() }
        // The stand-in's dealer 602 holds ads 3, 7, 11, 15, 19, 23, 27 and 31.
        assertEquals(listOf(3, 7, 11, 15, 19, 23, 27, 31), ads.sorted())
        assertEquals(8, (loaded.results.first() as AdListItem.ResultsHeader).count)
        // The page loads its ad slots from the ad SDK stand-in and lists them once filled.
        val slots = model.items()!!.filterIsInstance<AdListItem.AdItem>()
        assertTrue(slots.isNotEmpty())
        // await only runs the looper here: its predicate ignores the emitted value. It passes once
        // the shown items hold as many AdItem slots as items() reported, that is, once every slot
        // is filled.
        await(model.results) { model.listItems()!!.count { it is AdListItem.AdItem } == slots.size }
    }

    /** A further page that brings no ads (the list's end passed) leaves the listed ads in place. */
    @Test
    fun aDealersPagePastItsLastAdKeepsTheAdsListed() {
        awaitStartUpLoad()
        val model = openDealerPage(602)
        await(model.results) { it?.second is SearchState.Loaded }

        // Asks for the page after the page's current query for the same dealer. All eight ads came
        // on the first page, so this one brings none.
        model.searchAds(602, null, model.searchQuery!!.nextPage(), false)

        await(model.results) { (it?.second as? SearchState.Loaded)?.searchResults?.offset?.let { offset -> offset > 0 } == true }
        assertEquals(listOf(3, 7, 11, 15, 19, 23, 27, 31), model.items()!!.mapNotNull { it.classified?.id?.toInt() }.sorted())
    }

    /** The dealers list as home's dealers entry opens it, then the screen recreated (the device turned): each dealer is listed once. */
    @Test
    fun theDealersAreListedOnceWhenTheScreenIsRecreated() {
        awaitStartUpLoad()
        val application = RuntimeEnvironment.getApplication() as MBDApplication
        val screen = Robolectric.buildActivity(RootActivity::class.java, Intent(application, RootActivity::class.java)).setup()
        val rubrics = screen.get().findViewById<RecyclerView>(R.id.rvRubrics)!!
        // The adapter position is taken as the index of id -600 in getAllRubrics, so the rows are
        // expected in that list's order. If no rubric has that id, indexOfFirst gives -1: the
        // first wait then holds at once, the second never does, and the test times out.
        val entry = AppContainer.repositories().rubrics().getAllRubrics().indexOfFirst { it.id == -600 }
        waitUntil("the rubrics") { (rubrics.adapter?.itemCount ?: 0) > entry }
        rubrics.scrollToPosition(entry)
        waitUntil("the dealers entry") { rubrics.findViewHolderForAdapterPosition(entry) != null }
        rubrics.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()
        // The list is looked up again on each call, because recreate below replaces the activity
        // and its fragments. It gives null while no DealerSearchFragment has a view.
        fun list() = allFragments(screen.get().supportFragmentManager).filterIsInstance<DealerSearchFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rvDealersResults)
        fun dealers() = (list()?.adapter as? DealerListAdapter)?.items.orEmpty().filterIsInstance<ListItem.DealerItem>().map { it.dealer.name }
        waitUntil("the dealers") { dealers().isNotEmpty() }
        val listed = dealers()
        assertEquals(listed.distinct(), listed)

        screen.recreate()
        waitUntil("the dealers again") { dealers().isNotEmpty() }

        // The rebuilt screen must list the same names in the same order, so it neither repeats
        // dealers nor drops any.
        assertEquals(listed, dealers())
    }
}
