/*
 * Runs a dealer's listing screen: it loads the dealer, then that dealer's ads for the current
 * query, and builds the rows the screen shows. `startSearch` stores the query and calls
 * `loadDealer`, whose success starts `loadAds`; `loadAds` stores the results and filters, and
 * `publishSearchResults` turns them into rows with ad slots and a count header. The full row list
 * sits in `listings`, and `visibleListings` is derived from it by dropping ad slots not yet shown.
 * The screen gets results, one-shot events and follow state through three LiveData streams.
 * Favourite, viewed and follow actions report back as events.
 */
package app.dealers2

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import app.viewed.ViewedAdsController
import app.viewed.markViewed
import app.repository.TranslationRepository
import events.EventDispatcher
import app.analytics.DirectoryFollowProEvent as DealerFollowEvent
import app.analytics.DirectoryUnfollowProEvent as DealerUnfollowEvent
import app.root.AppContainer
import app.di2.AdUseCases
import app.classifieds.state.AdContent
import app.classifieds.state.AdListItem
import app.classifieds.state.SearchOutcome
import app.util.Pair2
import ads.holders.toListingItem
import app.navigation.Event
import app.ads.BannerAdLoader
import app.ads.NativeAdLoader
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.repos.AppRegistry
import favorites.FavoritesController
import favorites.FavoritesListener

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealerAddress

/**
 * Its collaborators come in through the constructor; `Factory` supplies them from the app-wide
 * containers.
 */
class ListingViewModel(
    private val favoritesController: FavoritesController,
    private val viewedAdsController: ViewedAdsController,
    private val useCases: AdUseCases,
    private val analytics: EventDispatcher,
    private val translationRepo: TranslationRepository,
    private val features: FeatureFlags
) : ViewModel() {

    /**
     * Set by `startSearch`; `loadDealer` reads it once the dealer arrives, and no ads load while
     * it is null.
     */
    var searchQuery: ModelSearchQuery? = null
    var selectedDescriptor: AdListItem? = null
    var searchResults: ModelSearchResults? = null
    var filters: List<ModelFilter>? = null
    var dealerId: Int? = null
    var dealer: ModelDealer? = null
    var dealerAddress: ModelDealerAddress? = null
    var sorts: List<ModelSort>? = null
    var isLocationSet: Boolean = false
    /**
     * Every row built so far, including ad slots that may not be shown yet. The first page or an
     * empty start replaces it, and later pages are appended.
     */
    var listings: MutableList<AdListItem>? = null
        private set
    /**
     * Derived from `listings` by `computeVisibleListings` only, so it goes stale until that runs
     * again after an ad loads.
     */
    var visibleListings: List<AdListItem>? = null
        private set
    /**
     * Read by `shouldOpenFirstItem` to open the first classified on the first load.
     */
    var isFirstLoad: Boolean = true
    var isAutoRefresh: Boolean = true

    /**
     * Each stream is created on first use. The private getters below give the mutable form, and
     * the public properties expose it read-only.
     */
    private val stateLiveData by lazy { MutableLiveData<StatusBadge>() }
    private val resultsLiveData by lazy { MutableLiveData<Pair2<SearchState>>() }
    private val eventsLiveData by lazy { MutableLiveData<Event<FilterState>>() }

    private val mutableState get() = stateLiveData
    private val mutableResults get() = resultsLiveData
    private val mutableEvents get() = eventsLiveData

    val state: LiveData<StatusBadge>
        get() = mutableState

    val results: LiveData<Pair2<SearchState>>
        get() = mutableResults

    val events: LiveData<Event<FilterState>>
        get() = mutableEvents

    /**
     * `setLoadState(true)` posts `Danger`, so a `Danger` value here means the dealer is followed,
     * and `toggleDealerFavorite` then unfollows.
     */
    private fun isLoadingState(): Boolean = mutableState.value is StatusBadge.Danger

    /**
     * Each post is wrapped in a new `Event`, so the screen can handle every event once.
     */
    private fun postEvent(filterState: FilterState) {
        mutableEvents.postValue(Event(filterState))
    }

    /**
     * Loads a page of filters, not ads. It reports both success and failure through the events
     * stream as `Filtered`, with either the filters or the error set.
     */
    fun loadListingsPage(page: Int, modelSearchQuery: ModelSearchQuery) {
        useCases.listingUseCase().load(page, modelSearchQuery) { result ->
            if (result.isSuccess) postEvent(FilterState.Filtered(result.getOrThrow(), error = null))
            result.exceptionOrNull()?.let { postEvent(FilterState.Filtered(filters = null, error = Error(it))) }
        }
    }

    /**
     * Loads one page of the dealer's ads. On success it stores the results, and the filters too
     * when the outcome carries them, then publishes rows; on failure it posts `Failed`.
     */
    fun loadAds(id: Int, addressId: Int?, query: ModelSearchQuery, showLoading: Boolean) {
        // The results stream goes to `Idle` before the request, so the screen can show loading;
        // otherwise the last state stays up.
        if (showLoading) postResult(SearchState.Idle)
        useCases.adUseCase().load(id, addressId, query, viewModelScope) { result ->
            if (result.isSuccess) {
                when (val response = result.getOrThrow()) {
                    is SearchOutcome.ResultsOnly        -> searchResults = response.results
                    is SearchOutcome.Success -> {
                        searchResults = response.results
                        filters       = response.filters
                    }
                }
                publishSearchResults()
            }
            result.exceptionOrNull()?.let { postResult(SearchState.Failed(Error(it))) }
        }
    }

    /**
     * Loads the dealer. Its ads are requested only after the dealer comes back, because they need
     * the dealer's own id.
     */
    fun loadDealer(id: Int, addressId: Int?, query: ModelSearchQuery, showLoading: Boolean) {
        if (showLoading) postResult(SearchState.Idle)
        useCases.dealerLoader().loadDealer(id, addressId, query) { result ->
            if (result.isSuccess) {
                dealer = result.getOrThrow()
                // The ads load only when the dealer has an id and a query was set. It uses
                // `dealerAddress`'s id, not the `addressId` passed in.
                dealer?.id?.toInt()?.let { dealerId ->
                    searchQuery?.let { loadAds(dealerId, dealerAddress?.id, it, true) }
                }
                // A missing `isFollowing` counts as not followed and posts `Success`.
                setLoadState(dealer?.isFollowing ?: false)
            }
            result.exceptionOrNull()?.let { postResult(SearchState.Failed(Error(it))) }
        }
    }

    private fun publishSearchResults() {
        // The header (leaderboard and count) is built for the first page (offset 0) or for an
        // empty page with nothing listed yet, so an empty result still shows a count; an empty
        // later page leaves the listed pages in place.
        val shouldBuildHeader = searchResults?.offset == 0 ||
            (searchResults?.classifieds.isNullOrEmpty() && listings.isNullOrEmpty())
        // Ad slots stay in `listings` but are filtered out of the rows sent in `Loaded`, so the
        // results state lists only classifieds and the header.
        searchResults?.let { res ->
            val baseList = buildListings(
                classifieds = res.classifieds!!,
                adParams    = res.adParams,
                withLeaderboard = shouldBuildHeader
            )
            val nbClassifieds = res.nbClassifieds
            // The header needs a total, so a page without `nbClassifieds` gets no header even at
            // offset 0.
            val allListings = if (shouldBuildHeader && nbClassifieds != null)
                insertCountHeader(baseList, nbClassifieds.toInt())
            else baseList

            // Replacing on a header page means a new first page drops the pages listed before.
            updateListings(allListings, shouldBuildHeader)
            val nonAdListings = allListings.mapNotNull { item ->
                if (item is AdListItem.AdItem) null else item
            }
            postResult(
                SearchState.Loaded(
                    searchResults      = res,
                    results            = nonAdListings,
                    filters            = filters
                )
            )
        }
    }

    // The count header goes right after a leading leaderboard, otherwise first.
    private fun insertCountHeader(
        all: List<AdListItem>,
        count: Int
    ): MutableList<AdListItem> {
        // Example: with [Leaderboard, A, B] the header goes to index 1, giving [Leaderboard,
        // Header, A, B]. With [A, B] it goes to index 0.
        val mutable = all.toMutableList()
        val withLeaderboard = all.isNotEmpty() &&
            all[0] is AdListItem.AdItem &&
            (all[0] as AdListItem.AdItem).formatType == AdFormatType.Leaderboard
        mutable.add(if (withLeaderboard) 1 else 0, AdListItem.CountHeader(count))
        return mutable
    }

    // Ad start positions are 1-based and shift by one when a leaderboard was inserted.
    private fun buildListings(
        classifieds: List<ModelClassified>,
        adParams: ModelAdParams?,
        withLeaderboard: Boolean
    ): MutableList<AdListItem> {
        // The feature flag picks the row type: `FlashItem` carries a prebuilt cell with its
        // favourite state, and `ClassifiedItem` carries only the classified.
        val clicCache: MutableList<AdListItem> = (
            if (features.isEnabled(FeatureFlag.ListingComponentsV2))
                classifieds.map {
                    AdListItem.FlashItem(
                        toListingItem(it, isFavorite(it), translationRepo),
                        it
                    )
                }
            else classifieds.map { AdListItem.ClassifiedItem(it) }
        ).toMutableList()
        // The slots go in a fixed order: leaderboard, top, parallax, middle, then the repeating
        // others. Each insert shifts the rows after it, so later start positions count the ads
        // already placed.
        adParams?.params?.let { params ->
            var offset = 0
            if (withLeaderboard) {
                // The leaderboard goes first only on header pages. `offset` then moves every later
                // slot down one row, so each start still counts classifieds from the top.
                params.adserverFormats?.leaderboard?.let { lb ->
                    clicCache.add(0, AdListItem.AdItem(
                        lb,
                        AdFormatType.Leaderboard,
                        AdContent.PrimaryAdLoader(BannerAdLoader())
                    ))
                    offset++
                }
            }
            params.adserverFormats?.nativeTop?.let { adTop ->
                adTop.starts?.toInt()?.minus(1)?.plus(offset)?.let { topIndex ->
                    if (topIndex < clicCache.size && topIndex >= 0) {
                        clicCache.add(
                            topIndex,
                            AdListItem.AdItem(adTop,
                                AdFormatType.Top,
                                AdContent.SecondaryAdLoader(NativeAdLoader())
                            )
                        )
                    }
                }
            }
            // A parallax start equal to the top start lands before the top slot, because it is
            // inserted later at the same index.
            params.adserverFormats?.parallax?.let { parallax ->
                parallax.starts?.toInt()?.minus(1)?.plus(offset)?.let { startIndex ->
                    if (startIndex < clicCache.size && startIndex >= 0) {
                        clicCache.add(startIndex , AdListItem.AdItem(
                            parallax,
                            AdFormatType.Parallax,
                            AdContent.PrimaryAdLoader(BannerAdLoader())
                        ))
                    }
                }
            }
            params.adserverFormats?.nativeMiddle?.let { nativeMiddle ->
                nativeMiddle.starts?.toInt()?.minus(1)?.plus(offset)?.let { middleStart ->
                    if (middleStart < clicCache.size && middleStart >= 0) {
                        clicCache.add(middleStart,
                            AdListItem.AdItem(
                                nativeMiddle,
                                AdFormatType.Middle,
                                AdContent.SecondaryAdLoader(NativeAdLoader())
                            )
                        )
                    }
                }
            }
            // Others are placed last and are added only when a step above one is given.
            params.adserverFormats?.nativeOthers?.let { nativeOthers ->
                nativeOthers.starts?.toInt()?.minus(1)?.plus(offset)?.let { currentStart ->
                    val step = params.adserverFormats?.nativeOthers?.step?.toInt()?.takeIf { it > 1 } ?: return@let
                    var indexToInsert = currentStart
                    // The list grows by one on each insert, so the loop bound rises with it; a
                    // step below two adds no ads, since the index would not outrun the growing
                    // size. Example: start 5, step 6, 20 items gives inserts at 4, 10, 16,
                    // 22 as the size grows to 24.
                    while (indexToInsert < clicCache.size && indexToInsert >= 0) {
                        clicCache.add(indexToInsert, AdListItem.AdItem(
                            nativeOthers,
                            AdFormatType.Others,
                            AdContent.SecondaryAdLoader(NativeAdLoader())
                        ))
                        indexToInsert += step
                    }
                }
            }
        }
        return clicCache
    }

    /**
     * `computeVisibleListings` runs after every change, so the shown rows follow `listings`.
     */
    private fun updateListings(all: List<AdListItem>, replace: Boolean) {
        if (replace) {
            listings = all.toMutableList()
        } else {
            listings?.addAll(all)
        }
        computeVisibleListings()
    }

    // Ad items whose content is not visible are left out.
    fun computeVisibleListings() {
        // The result is built as a mutable list, which `listItems` relies on when it casts it.
        visibleListings = listings?.filter { it !is AdListItem.AdItem || it.content.isVisible }?.toMutableList()
    }

    /**
     * `true` posts `Danger` and `false` posts `Success`; `isLoadingState` reads this back as the
     * follow state.
     */
    private fun setLoadState(loading: Boolean) {
        mutableState.postValue(if (loading) StatusBadge.Danger else StatusBadge.Success)
    }

    /**
     * The first item of the pair is the second item of the stream's current value. Each post
     * therefore pairs the last state it can read with the new one, so the screen can compare them.
     */
    private fun postResult(state: SearchState) {
        mutableResults.postValue(Pair2(
            mutableResults.value?.second,
            state
        ))
    }

    fun setUnusedFlagOne(flag: Boolean) { }

    fun setUnusedFlagTwo(flag: Boolean) { }

    /**
     * Asks the controller by id alone. A classified with no id counts as not a favourite and skips
     * the controller.
     */
    fun isFavoriteById(model: ModelClassified): Boolean =
        model.classifiedId?.toInt()?.let { favoritesController.isFavoriteById(it) } ?: false

    /**
     * The id only guards against null here; the controller is asked with the whole model.
     */
    fun isFavorite(model: ModelClassified): Boolean =
        model.classifiedId?.toInt()?.let { favoritesController.isFavorite(model) } ?: false

    /**
     * A classified with no id counts as not viewed.
     */
    fun isViewed(model: ModelClassified): Boolean =
        model.classifiedId?.toInt()?.let { viewedAdsController.isViewedById(it) } ?: false

    /** Whether the ad was already seen: the cells of seen ads are dimmed. */
    fun isSaved(model: ModelClassified): Boolean = isViewed(model)

    fun clearListings() {
        listings        = null
        visibleListings = null
    }

    /**
     * Matches rows by their classified's id and returns null for a null id, an empty list or no
     * match. Ad slots and headers match only if they carry a classified with that id.
     */
    fun findPositionById(id: Int?, list: List<AdListItem>?): Int? {
        if (id == null || list.isNullOrEmpty()) return null
        val idx = list.indexOfFirst { item -> item.classified?.classifiedId?.toInt() == id }
        return if (idx == -1) null else idx
    }

    /**
     * Turns a position in `listings` into one among the shown rows by counting the visible rows
     * before it. Example: in [hidden Leaderboard, Header, A], A is at 2 in `listings` but at 1 on
     * screen. The row is found with `indexOf`, so it must equal a row in `listings`.
     */
    fun findVisibleIndex(descriptor: AdListItem): Int? {
        val all      = listings ?: return null
        val original = all.indexOf(descriptor)
        if (original == -1) return null

        var idx = 0
        for (i in 0 until original) {
            val item = all[i]
            if (item !is AdListItem.AdItem || item.content.isVisible) idx++
        }
        return idx
    }

    /**
     * Rebuilds a classified row with the current favourite state. Other row types are returned as
     * they are, and a row whose original is not a `ModelClassified` becomes null.
     */
    fun rebuildDescriptor(descriptor: AdListItem?): AdListItem? =
        when (descriptor) {
            is AdListItem.FlashItem -> {
                (descriptor.classifiedAd.original as? ModelClassified)?.let {
                    AdListItem.FlashItem(
                        toListingItem(it,
                        isFavorite(it),
                        translationRepo
                    ), it)
                }
            }
            is AdListItem.ClassifiedItem -> {
                (descriptor.classifiedAd.original as? ModelClassified)?.let { AdListItem.ClassifiedItem(it) }
            }
            else -> descriptor
        }

    /**
     * Posts the follow state of the updated dealer; a null dealer posts `Success`.
     */
    fun updateDealer(dealer: ModelDealer?): ModelDealer? {
        val updated = dealer?.updated()
        setLoadState(updated?.isFollowing ?: false)
        return updated
    }

    /**
     * Nothing happens for a classified with no id. Either way, the listener reports one event:
     * `Rejected` on error, else `Position` with the classified's id.
     */
    fun toggleFavorite(model: ModelClassified, wasFavorite: Boolean) {
        model.classifiedId
            ?.toInt()
            ?.also { classifiedId ->
                val listener = object : FavoritesListener {
                    override fun onFavoritesLoaded(
                        controller: FavoritesController?,
                        favorites: MutableList<ModelClassified>?,
                        error: Error?,
                        xiti: ModelXiti?
                    ) { }

                    override fun onFavoriteAdded(controller: FavoritesController, id: Int?, error: Error?) {
                        postEvent(
                            error.takeIf { it != null }
                                ?.let { FilterState.Rejected(it) }
                                ?: FilterState.Position(classifiedId)
                        )
                    }

                    override fun onFavoriteRemoved(controller: FavoritesController, id: Int?, error: Error?) {
                        postEvent(
                            error?.let { FilterState.Rejected(it) } ?: FilterState.Position(classifiedId)
                        )
                    }
                }
                // A classified not yet a favourite is toggled by its id; one that is already a
                // favourite is toggled with its whole model.
                if (!wasFavorite) {
                    favoritesController.toggleById(classifiedId, listener)
                } else {
                    favoritesController.toggle(model, listener)
                }
            }
    }

    /**
     * Does nothing for a dealer without an id. The analytics event is sent before the request, so
     * it counts tries rather than successes.
     */
    fun toggleDealerFavorite() {
        dealer?.id?.let { id ->
            if (isLoadingState()) {
                analytics.dispatchEvent(DealerUnfollowEvent)
                useCases.unfollowUseCase().execute(id) { result ->
                    if (result.isSuccess) {
                        result.getOrThrow()
                        // Success posts `Count` with the dealer's id and leaves the follow state
                        // as it is; the state changes when the dealer is refreshed through
                        // `updateDealer`.
                        postEvent(FilterState.Count(id))
                    }
                    result.exceptionOrNull()?.let { postEvent(FilterState.Rejected(Error(it))) }
                }
            } else {
                analytics.dispatchEvent(DealerFollowEvent)
                useCases.followUseCase().execute(id) { result ->
                    if (result.isSuccess) {
                        result.getOrThrow()
                        postEvent(FilterState.Count(id))
                    }
                    result.exceptionOrNull()?.let { postEvent(FilterState.Rejected(Error(it))) }
                }
            }
        }
    }

    /**
     * Returns true when the row carries a classified id and that id was handed to the viewed
     * controller; otherwise it returns false and marks nothing.
     */
    fun markViewed(descriptor: AdListItem?): Boolean {
        return (descriptor?.classified?.id)
            ?.also { viewedAdsController.markViewed(it) }?.let { true } ?: false
    }

    // The dealer screen reaches the state and the calls above under these names.

    /** Set while the screen's view is gone, so late notifications and ad callbacks skip it. */
    private var viewDestroyed = false

    fun setViewDestroyed(destroyed: Boolean) { viewDestroyed = destroyed }
    fun isViewDestroyed(): Boolean = viewDestroyed

    /** The list or grid choice of the results. */
    var isListMode: Boolean = true

    /** The screen is opened for a dealer: its id. */
    fun setInitialPosition(id: Int?) { dealerId = id }

    /**
     * Another name for `selectedDescriptor`; both read and write the same field.
     */
    var selectedItem: AdListItem?
        get() = selectedDescriptor
        set(value) { selectedDescriptor = value }

    // The screen's list (the adapter's rows: ads once shown; built as a mutable list) and the full
    // list it loads the ads from.
    fun listItems(): MutableList<AdListItem>? = visibleListings as MutableList<AdListItem>?
    fun items(): List<AdListItem>? = listings
    @JvmName("resultsValue") fun getResults(): LiveData<Pair2<SearchState>> = results
    @JvmName("eventsValue") fun getEvents(): LiveData<Event<FilterState>> = events
    @JvmName("stateValue") fun getState(): LiveData<StatusBadge> = state
    fun sortList(): List<ModelSort>? = sorts
    @JvmName("sortsUpdate") fun setSorts(value: List<ModelSort>?) { sorts = value }
    @JvmName("filtersUpdate") fun setFilters(value: List<ModelFilter>?) { filters = value }
    fun setReloading(flag: Boolean) = setUnusedFlagOne(flag)
    fun setLoadingMore(flag: Boolean) = setUnusedFlagTwo(flag)

    /** In two panes the first classified opens by itself on the first load. */
    fun shouldOpenFirstItem(): Boolean = isFirstLoad

    /** A new query for the dealer: the dealer and its first page of ads are loaded again. */
    fun startSearch(id: Int, query: ModelSearchQuery) {
        searchQuery = query
        loadDealer(id, dealerAddress?.id, query, true)
    }

    /** A page of the dealer's ads for the current query. */
    fun searchAds(id: Int, addressId: Int?, query: ModelSearchQuery, showLoading: Boolean) =
        loadAds(id, addressId, query, showLoading)

    /**
     * These delegate to `rebuildDescriptor`, `updateDealer` and `toggleDealerFavorite` unchanged.
     */
    fun refreshItem(item: AdListItem?): AdListItem? = rebuildDescriptor(item)
    fun refreshDealer(dealer: ModelDealer?): ModelDealer? = updateDealer(dealer)
    fun toggleFollow() = toggleDealerFavorite()

    /** A favourite counted by the controller's id list, which holds it as soon as it is asked for. */
    fun isFavoritePending(model: ModelClassified): Boolean = isFavoriteById(model)

    /** Set while a call or message to the dealer is being chosen. */
    private var contactInProgress = false

    fun setContactInProgress(inProgress: Boolean) { contactInProgress = inProgress }

    /** An ad slot got its ad: the shown list is worked out again. */
    fun onAdLoaded() = computeVisibleListings()
    fun positionOf(item: AdListItem): Int? = findVisibleIndex(item)

    /**
     * The saved-state handle and key are not used; each view model gets the app-wide controllers,
     * use cases, analytics, translation repository and feature flags.
     */
    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T =
            ListingViewModel(
                AppContainer.component.favoritesController,
                AppContainer.component.viewedAdsController,
                AppContainer.useCases,
                AppContainer.component.analytics,
                AppRegistry.repos.translationRepository,
                AppRegistry.features
            ) as T
    }
}
