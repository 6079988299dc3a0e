/*
 * Holds the dealers list screen's state: it fetches dealer results and filter lists through the
 * use cases from AppContainer and publishes them as LiveData. Each fetched page becomes list rows,
 * with ad slots placed at positions taken from the page's ad parameters and a result-count row on
 * the first page. The full rows, ads included, are kept in items, while the posted Loaded state
 * carries only the non-ad rows. visibleItems is a snapshot that drops ads whose loader has not
 * loaded, so it changes only when updateVisibleItems runs again.
 */
package app.dealers2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.BannerAdLoader
import app.ads.NativeAdLoader
import app.classifieds.state.AdContent
import app.classifieds.state.DealersState
import app.classifieds.state.ListItem
import app.root.AppContainer
import app.di2.AdUseCases
import app.navigation.Event
import app.util.Pair2
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

class DealersViewModel : ViewModel() {

    private val repository: AdUseCases = AppContainer.provideAdUseCases()

    /**
     * Created on first access. Every post goes through postState or postAction, which use
     * setValue, so those calls must run on the main thread.
     */
    private val mutableState by lazy {
        MutableLiveData<Pair2<DealersViewState>>()
    }
    val state: LiveData<Pair2<DealersViewState>> get() = mutableState

    private val mutableActions by lazy {
        MutableLiveData<Event<FilterLoadState>>()
    }
    val actions: LiveData<Event<FilterLoadState>> get() = mutableActions

    var searchQuery: ModelSearchQuery? = null
    var selectedItem: ListItem? = null
    /**
     * Last fetched page. fetchResults overwrites it, and updateFromResults, hasMoreResults and the
     * count row read it.
     */
    private var results: ModelDealersResults? = null
    var filters: List<ModelFilter>? = null
    var sorts: List<ModelSort>? = null
    var hasMore = false
    var items: MutableList<ListItem>? = null
    var visibleItems: MutableList<ListItem>? = null
    var searchEnabled: Boolean = true

    // The dealers list reaches the state above through these calls.
    @JvmName("searchEnabledUpdate") fun setSearchEnabled(value: Boolean) { searchEnabled = value }
    val isSearchEnabled: Boolean get() = searchEnabled
    /**
     * JvmName gives each setter a separate JVM name, because each var already has a setter with
     * the plain setX signature.
     */
    @JvmName("hasMoreUpdate") fun setHasMore(value: Boolean) { hasMore = value }
    val isHasMore: Boolean get() = hasMore
    @JvmName("sortsUpdate") fun setSorts(value: List<ModelSort>?) { sorts = value }
    @JvmName("filtersUpdate") fun setFilters(value: List<ModelFilter>?) { filters = value }
    @JvmName("searchQueryUpdate") fun setSearchQuery(value: ModelSearchQuery?) { searchQuery = value }
    @JvmName("selectedItemUpdate") fun setSelectedItem(value: ListItem?) { selectedItem = value }

    /**
     * Returns dealer rows with ad rows inserted. Each format's 1-based starts value is shifted by
     * one when a leaderboard sits at the top. Each insert counts against the list as it stands
     * after the earlier inserts. An index below zero or at or past the current size is skipped, so
     * an ad never goes at the very end.
     */
    private fun buildItemsWithAds(
        dealers: List<ModelDealer>,
        adParams: ModelAdParams?,
        hasLeaderboard: Boolean
    ): List<ListItem> {
        val newItems = dealers.map { ListItem.DealerItem(it) }.toMutableList<ListItem>()
        adParams?.params?.let { params ->

            // Offset pozicij, če je present leaderboard.
            var startFrom = 0
            if (hasLeaderboard) {
                params.adserverFormats?.leaderboard?.let { leaderboard ->
                    newItems.add(0, ListItem.AdItem(
                        format = leaderboard,
                        type = AdFormatType.Leaderboard,
                        loader = AdContent.PrimaryAdLoader(BannerAdLoader())
                    ))
                    startFrom++
                }
            }

            // Top
            params.adserverFormats?.nativeTop?.let { format ->
                format.starts?.toInt()?.let { from ->
                    val index = from - 1 + startFrom
                    // Example: 10 dealers with a leaderboard and starts 3 give index 3, which puts
                    // the ad after the leaderboard and two dealers.
                    if (index < newItems.size && index >= 0) {
                        newItems.add(
                            index, ListItem.AdItem(
                                format = format,
                                type = AdFormatType.Top,
                                loader = AdContent.SecondaryAdLoader(NativeAdLoader())
                            )
                        )
                    }
                }
            }

            // Parallax
            params.adserverFormats?.parallax?.let { format ->
                format.starts?.toInt()?.let { from ->
                    val index = from - 1 + startFrom
                    if (index < newItems.size && index >= 0) {
                        newItems.add(
                            index, ListItem.AdItem(
                                format = format,
                                type = AdFormatType.Parallax,
                                loader = AdContent.PrimaryAdLoader(BannerAdLoader())
                            )
                        )
                    }
                }
            }

            // Middle
            params.adserverFormats?.nativeMiddle?.let { format ->
                format.starts?.toInt()?.let { from ->
                    val index = from - 1 + startFrom
                    if (index < newItems.size && index >= 0) {
                        newItems.add(
                            index, ListItem.AdItem(
                                format = format,
                                type = AdFormatType.Middle,
                                loader = AdContent.SecondaryAdLoader(NativeAdLoader())
                            )
                        )
                    }
                }
            }

            // Others
            params.adserverFormats?.nativeOthers?.let { format ->
                format.starts?.toInt()?.let { from ->
                    val index = from - 1 + startFrom
                    params.adserverFormats?.nativeOthers?.step?.toInt()?.takeIf { it > 1 }?.let { step ->
                        var i = index
                        // Each insert shifts later items right, so stepping from the new slot
                        // counts the just-added ad. Example: start index 2, step 5 puts ads at 2,
                        // 7, 12 while those stay below the growing size. A step below two adds no
                        // ads, since the list would grow as fast as the index advances.
                        while (i < newItems.size && i >= 0) {
                            newItems.add(
                                i, ListItem.AdItem(
                                    format = format,
                                    type = AdFormatType.Others,
                                    loader = AdContent.SecondaryAdLoader(NativeAdLoader())
                                )
                            )
                            i += step
                        }
                    }
                }
            }

        }
        return newItems
    }

    /**
     * Puts the count row after a leading leaderboard, or at the top otherwise. Example:
     * [Leaderboard, A, B] becomes [Leaderboard, Count, A, B], and [A, B] becomes [Count, A, B].
     */
    private fun insertResultCount(items: List<ListItem>, nbResults: Int): List<ListItem> {
        val newItems = items.toMutableList()
        val firstItem = if (items.isEmpty()) null else items[0]
        val hasLeaderboard = !items.isEmpty() && firstItem != null && firstItem is ListItem.AdItem && firstItem.type == AdFormatType.Leaderboard
        newItems.add(if (hasLeaderboard) 1 else 0, ListItem.ResultCountItem(nbResults))
        return newItems
    }

    private fun updateFromResults() {
        val results = this.results ?: return

        // The count row and leaderboard appear only on the first page (offset 0) or when there are
        // no dealers and none listed yet; later pages, empty ones too, are appended to items
        // instead.
        val showCount = results.offset == 0 || (results.dealers.isNullOrEmpty() && items.isNullOrEmpty())
        // The dealers list must be non-null here, or the !! throws.
        var newItems = buildItemsWithAds(results.dealers!!, results.adParams, showCount)
        if (showCount) {
            newItems = insertResultCount(newItems, results.nbResults)
        }
        // The first page replaces items and later pages are appended. items keeps the ads, but
        // finalItems below does not.
        applyItems(newItems, showCount)

        val finalItems = ArrayList<ListItem>()
        for (item in newItems) {
            if (item !is ListItem.AdItem) {
                finalItems.add(item)
            }
        }

        // Post state
        postState(
            DealersViewState.Loaded(
                results = results,
                dealers = finalItems,
                filters = filters,
                xiti = results.xitiParams,
                sorts = results.sorts,
            )
        )
    }

    /**
     * If items is null and replace is false, addAll does nothing, and visibleItems stays null
     * after the refresh.
     */
    private fun applyItems(newItems: List<ListItem>, replace: Boolean) {
        if (replace) {
            items = newItems.toMutableList()
        } else {
            items?.addAll(newItems)
        }
        updateVisibleItems()
    }

    /**
     * Loads the filter set for the query. Success posts Partial with the filters. Failure posts
     * Partial with null filters and the exception wrapped in Error.
     */
    fun search(modelSearchQuery: ModelSearchQuery) {
        repository.dealerFilterService().loadFilters(modelSearchQuery) { result ->
            if (result.isSuccess) {
                val searchResults = result.getOrNull()
                postAction(FilterLoadState.Partial(filters = searchResults, error = null))
            }
            result.exceptionOrNull()?.let { e ->
                postAction(FilterLoadState.Partial(filters = null, Error(e)))
            }
        }
    }

    fun postAction(action: FilterLoadState) {
        mutableActions.value = Event(action)
    }

    /**
     * Any row that is not an ad stays in. An ad row stays only if its loader reports it is loaded.
     */
    fun updateVisibleItems() {
        visibleItems = items?.filter {
            if (it is ListItem.AdItem) {
                it.loader.isLoaded()
            } else true
        }?.toMutableList()
    }

    fun fetchResults(
        query: ModelSearchQuery,
        reset: Boolean
    ) {
        // Posting Empty first lets observers clear the list before the new page arrives.
        if (reset) {
            postState(DealersViewState.Empty)
        }

        repository.dealerSearchService().fetchDealers(query, viewModelScope) { result ->
            if (result.isSuccess) {
                when (val data = result.getOrNull()) {
                    is DealersState.Loaded -> {
                        results = data.dealers
                    }
                    is DealersState.LoadedWithFilters -> {
                        results = data.dealers
                        filters = data.filters
                    }
                    else -> {}
                }
                updateFromResults()
            }
            result.exceptionOrNull()?.let { e ->
                postState(DealersViewState.Error(Error(e)))
            }
        }
    }

    fun hasMoreResults(): Boolean {
        // Returns false until a page has been fetched.
        return results?.hasMoreResults() ?: false
    }

    fun postState(state: DealersViewState) {
        // Keeps the previous pair's second value next to the new state, so observers can compare
        // the old state with the new one.
        mutableState.value = Pair2(mutableState.value?.second, state)
    }

    /**
     * After this, a later non-first page appends to null and is dropped, until a first page fills
     * items again.
     */
    fun clearItems() {
        items = null
        visibleItems = null
    }

    /**
     * Counts the rows before the descriptor that are not ads or are loaded ads, which gives the
     * descriptor's index among the shown rows. Example: [unloaded Leaderboard, Count, A, loaded
     * Top, B] gives 3 for B. The match uses equals, and the result is null if items is null or the
     * descriptor is absent.
     */
    fun getDisplayPosition(descriptor: ListItem): Int? {
        val array = items ?: return null
        val index = array.indexOf(descriptor)
        if (index == -1) return null
        var adCount = 0
        var i = 0
        while (i < index) {
            val hiddenItem = array[i]
            if (hiddenItem !is ListItem.AdItem || hiddenItem.loader.isLoaded()) {
                adCount++
            }
            i++
        }
        return adCount
    }

}
