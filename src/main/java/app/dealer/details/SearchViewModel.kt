/*
 * Holds the state of a dealer search screen. It loads result pages and filters through
 * SearchService, builds a row list of classifieds with ad slots and a result count spliced in at
 * positions the server gives, and posts SearchState values and FiltersState actions through
 * LiveData. A first page fetches results and filters in parallel, then merges them on the main
 * thread; later pages arrive through the ResultsListener callback and are appended. classifieds
 * holds every row, ads included, while visibleItems is derived from it by setVisibleAdItems and is
 * rebuilt after each list change. Favorite and viewed status go through controllers taken from
 * AppContainer.
 */
package app.dealer.details

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.ads.BannerAdLoader
import app.ads.NativeAdLoader
import app.blocking.BlockingTask
import app.classifieds.state.AdContent
import app.classifieds.state.AdListItem
import app.root.AppContainer
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.navigation.Event
import app.repos.AppRegistry
import app.repository.TranslationRepository
import app.search.FilterForwarder
import app.search.FilterListener
import app.search.ResultsForwarder
import app.search.ResultsListener
import app.search.SearchService
import app.task.TaskExecutor
import app.util.Pair2
import app.viewed.ViewedAdsController
import app.viewed.markViewed
import favorites.FavoritesController
import favorites.FavoritesListener
import app.dealers2.classifiedId
import app.dealers2.hasSlot
import app.dealers2.requiresAd
import ads.holders.toListingItem
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import kotlin.concurrent.thread

class SearchViewModel(
    private val features: FeatureFlags,
    translationRepo: TranslationRepository,
) : ViewModel(), FilterListener, ResultsListener {

    /**
     * Builds a SearchViewModel for every request, whatever modelClass, key or handle are, with
     * dependencies read from AppRegistry; the cast is unchecked, so the factory fits only this
     * class.
     */
    class ViewModelFactory(
        owner: SavedStateRegistryOwner,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val repos = AppRegistry

            @Suppress("UNCHECKED_CAST")
            return SearchViewModel(
                features = repos.features,
                translationRepo = repos.repos.translations,
            ) as T
        }
    }

    private val translations: TranslationRepository
    var visibleItems: MutableList<AdListItem>? = null
        private set
    var classifieds: MutableList<AdListItem>? = null
        private set
    /**
     * Set by onItemRemoved and read back through getSelectedItem.
     */
    var selected: AdListItem? = null
    var filters: List<ModelFilter>? = null
    var isFiltered = false
    var hasMore = false
    var sorts: List<ModelSort>? = null
    private val adManager: FavoritesController
    private val favorites: ViewedAdsController
    var results: ModelSearchResults? = null
    private val searchService: SearchService
    /**
     * Each value pairs the state held before with the new one; see postState for how the pair is
     * formed.
     */
    private val stateLiveData by lazy { MutableLiveData<Pair2<SearchState?>>() }
    val state: LiveData<Pair2<SearchState?>>
        get() = stateLiveData
    private val actionLiveData by lazy { MutableLiveData<Event<FiltersState>>() }
    val actions: LiveData<Event<FiltersState>>
        get() = actionLiveData
    var query: ModelSearchQuery? = null
    var showAds = true
    var firstLoad = true

    // The search screen reaches the state above through these accessor calls.
    @JvmName("queryValue") fun getQuery(): ModelSearchQuery? = query
    @JvmName("queryUpdate") fun setQuery(value: ModelSearchQuery?) { query = value }
    @JvmName("resultsValue") fun getResults(): ModelSearchResults? = results
    // The screen's list (the adapter's rows: ads once shown) and the full list it loads the ads from.
    @JvmName("itemsValue") fun getItems(): MutableList<AdListItem>? = visibleItems
    @JvmName("visibleItemsValue") fun getVisibleItems(): MutableList<AdListItem>? = classifieds
    fun getSelectedItem(): AdListItem? = selected
    @JvmName("filtersValue") fun getFilters(): List<ModelFilter>? = filters
    @JvmName("filtersUpdate") fun setFilters(value: List<ModelFilter>?) { filters = value }
    @JvmName("sortsValue") fun getSorts(): List<ModelSort>? = sorts
    @JvmName("sortsUpdate") fun setSorts(value: List<ModelSort>?) { sorts = value }
    fun isFirstLoad(): Boolean = firstLoad
    fun isShowAds(): Boolean = showAds
    @JvmName("actionsValue") fun getActions(): LiveData<Event<FiltersState>> = actions

    // The search screen's other calls, each one a member above under the screen's name for it.

    /** Set when the screen was opened to reload a search: no alert can be created from it. */
    var hideCreateAlert = false

    /** The list or grid choice of the results. */
    var isListMode = true

    /** Each state once, as the screen takes it (the newest of the pairs posted above). */
    private val stateEvents: LiveData<Event<SearchState>> by lazy {
        Transformations.map(state) { Event(it.second as SearchState) }
    }

    fun stateLiveData(): LiveData<Event<SearchState>> = stateEvents
    /**
     * resetAdsPosition only decides whether LoadingState is posted before loading starts.
     */
    fun search(query: ModelSearchQuery, resetAdsPosition: Boolean) = load(query, resetAdsPosition)

    /** A query chosen on the filters screen: the filters for it are loaded (FiltersState.Loaded). */
    fun submitQuery(query: ModelSearchQuery) = loadFilters(query)
    fun clearResults() = clearItems()
    fun setLoadingNextPage(loading: Boolean) = setReserved(loading)
    fun shouldSelectFirstItem(): Boolean = firstLoad
    fun onAdLoaded() = setVisibleAdItems()
    fun insertAd(item: AdListItem): Int? = positionOf(item)
    fun indexOfClassified(id: Int?, list: List<AdListItem>?): Int? = indexOf(id, list)
    fun canToggleFavorite(model: ModelClassified): Boolean = hasSlot(model)
    fun isSaved(model: ModelClassified): Boolean = isAdRequired(model)
    fun addFavorite(model: ModelClassified, add: Boolean) = updateAdSlot(model, add)
    fun onItemRemoved(item: AdListItem?) { selected = item }
    fun isShowAds(item: AdListItem?): Boolean = addFavorite(item)

    /**
     * The controllers and the search service come from AppContainer, not the factory; adManager
     * holds the FavoritesController and favorites the ViewedAdsController.
     */
    init {
        this.translations = translationRepo
        val container = AppContainer
        adManager = container.services.favoritesController
        favorites = container.services.viewedAdsController
        searchService = container.services.searchService
    }

    /**
     * Adds or removes the model as a favorite; a model without classifiedId returns before any
     * call. Both callbacks post FiltersState.Selected with the model's own id, not the adID they
     * receive, or Failure when an error comes back; onFavoritesLoaded does nothing here.
     */
    fun updateAdSlot(model: ModelClassified, positive: Boolean) {
        val id = model.classifiedId?.toInt() ?: return
        val listener: FavoritesListener = object : FavoritesListener {
            override fun onFavoriteAdded(
                controller: FavoritesController,
                adID: Int?,
                error: Error?,
            ) {
                val action = if (error != null) {
                    FiltersState.Failure(error)
                } else {
                    FiltersState.Selected(id)
                }
                postAction(action)
            }

            override fun onFavoriteRemoved(
                controller: FavoritesController,
                adID: Int?,
                error: Error?,
            ) {
                val action = if (error != null) {
                    FiltersState.Failure(error)
                } else {
                    FiltersState.Selected(id)
                }
                postAction(action)
            }

            override fun onFavoritesLoaded(
                controller: FavoritesController?,
                classifieds: MutableList<ModelClassified>?,
                error: Error?,
                xiti: ModelXiti?,
            ) {
            }
        }
        if (!positive) {
            adManager.removeFavorite(id, listener)
        } else {
            adManager.addClassifiedFavorite(model, listener)
        }
    }

    /**
     * Turns a page of models into rows and splices in ad slots from params.adserverFormats. Each
     * format's starts value is a 1-based position, made 0-based and shifted by offset when a
     * leaderboard went in at index 0. It is checked against the list as it stands, so earlier
     * inserts move later ones, and a slot at or past the end is not added. Example: 10 models, a
     * leaderboard and nativeTop starts 3 give the leaderboard at 0, offset 1, and the top ad at
     * 3-1+1 = 3, after the second model.
     */
    private fun buildListItems(
        models: List<ModelClassified>,
        params: ModelAdParams?,
        hasClassifiedResults: Boolean,
    ): List<AdListItem> {
        // With ListingComponentsV2 on, rows are FlashItems built with the model's isAdRequired
        // result and translations; otherwise they are plain ClassifiedItems.
        val slots = if (features.isEnabled(FeatureFlag.ListingComponentsV2)) {
            models.map {
                AdListItem.FlashItem(it.toListingItem(
                    isAdRequired(it),
                    translations
                ), it)
            }
        } else {
            models.map {
                AdListItem.ClassifiedItem(it)
            }
        }
        val mutableSlots = slots.toMutableList()
        if (params == null) return mutableSlots
        val adParams = params.params
        if (adParams == null) {
            return mutableSlots
        }
        var offset = 0
        // mergeSearchData passes isFresh here, so only a fresh list is headed by a leaderboard and
        // appended pages never get one.
        if (hasClassifiedResults) {
            val adserverFormats = adParams.adserverFormats
            val leaderboard = adserverFormats?.leaderboard
            if (leaderboard != null) {
                val loader =
                    AdContent.PrimaryAdLoader(BannerAdLoader())
                mutableSlots.add(
                    0,
                    AdListItem.AdItem(
                        leaderboard,
                        AdFormatType.Leaderboard,
                        loader
                    )
                )
                offset++
            }
        }
        val adserverFormats = adParams.adserverFormats
        /**
         * insert native top
         */
        val nativeTop = adserverFormats?.nativeTop
        if (nativeTop != null) {
            var format = nativeTop
            val start = format.starts?.let { it.toInt() - 1 + offset }
            if (start != null && start < mutableSlots.size && start >= 0) {
                val loader =
                    AdContent.SecondaryAdLoader(NativeAdLoader())
                mutableSlots.add(
                    start,
                    AdListItem.AdItem(
                        format,
                        AdFormatType.Top,
                        loader
                    )
                )
            }
        }

        /**
         * insert parallax
         */
        val adserverFormats1 = adParams.adserverFormats
        val parallax = adserverFormats1?.parallax
        if (parallax != null) {
            var format = parallax
            val start = format.starts?.let { it.toInt() - 1 + offset }
            if (start != null && start < mutableSlots.size && start >= 0) {
                val loader =
                    AdContent.PrimaryAdLoader(BannerAdLoader())
                mutableSlots.add(
                    start,
                    AdListItem.AdItem(
                        format,
                        AdFormatType.Parallax,
                        loader
                    )
                )
            }
        }

        /**
         * insert middle native here
         */
        val adserverFormats2 = adParams.adserverFormats
        val natvieMiddle = adserverFormats2?.nativeMiddle
        if (natvieMiddle != null) {
            val format = natvieMiddle
            val start = format.starts?.let { it.toInt() - 1 + offset }
            if (start != null && start < mutableSlots.size && start >= 0) {
                val loader =
                    AdContent.SecondaryAdLoader(NativeAdLoader())
                mutableSlots.add(
                    start,
                    AdListItem.AdItem(
                        format,
                        AdFormatType.Middle,
                        loader
                    )
                )
            }
        }

        /**
         * insert others native here
         */
        val adserverFormats3 = adParams.adserverFormats
        val natvieOthers = adserverFormats3?.nativeOthers
        if (natvieOthers != null) {
            // Others repeat every step rows from their start for as long as the start lies inside
            // the list, which grows by one with each insert. The step must exceed 1: with 1, the
            // start and the size would rise together and never meet. Example: 11 rows after a
            // leaderboard, starts 5, step 4: slots go in at 5 and 9, then 13 equals the new size
            // of 13 and the loop stops.
            var start =
                natvieOthers.starts?.let { it.toInt() - 1 + offset }
            val nativeOthers =
                params.params?.adserverFormats?.nativeOthers?.step?.toInt()
            if (start != null && nativeOthers != null && nativeOthers > 1) {
                while (start < mutableSlots.size && start >= 0) {
                    val loader =
                        AdContent.SecondaryAdLoader(NativeAdLoader())
                    mutableSlots.add(
                        start,
                        AdListItem.AdItem(natvieOthers, AdFormatType.Others, loader)
                    )
                    start += nativeOthers
                }
            }
        }

        return mutableSlots
    }

    /**
     * Places the ResultCount row right after a leading leaderboard, or first otherwise. Example:
     * [leaderboard, car A] becomes [leaderboard, count, car A], and [car A] becomes [count, car
     * A].
     */
    private fun insertResultCount(slots: List<AdListItem>, count: Int): List<AdListItem> {
        val updated = slots.toMutableList()
        val hasLeaderboard = if (updated.isEmpty()) {
            false
        } else {
            val firstAd = updated[0]
            firstAd is AdListItem.AdItem &&
                    firstAd.type == AdFormatType.Leaderboard
        }
        val index = if (hasLeaderboard) 1 else 0
        updated.add(index, AdListItem.ResultCount(count))
        return updated
    }

    fun setVisibleAdItems() {
        // visibleItems keeps every non-ad row and those ad rows whose ad is shown.
        visibleItems = classifieds?.filter { item ->
            if (item is AdListItem.AdItem) {
                item.content.isVisible
            } else true
        }?.toMutableList()
    }

    /**
     * Appending needs a list that is already set: after clearItems, only a fresh page sets
     * classifieds again, and until then visibleItems stays null.
     */
    private fun addItemsToClassifiableList(items: List<AdListItem>, isFresh: Boolean) {
        if (isFresh) {
            classifieds = items.toMutableList()
        } else {
            classifieds?.addAll(items)
        }
        setVisibleAdItems()
    }

    /**
     * Returns quietly while no results are held, as when filters arrive before any page.
     */
    private fun mergeSearchData() {
        if (results == null) {
            return
        }
        // A page at offset zero or an empty page with nothing listed yet replaces the list; any
        // other page is appended to it, so an empty later page leaves the listed pages in place.
        val isFresh = results?.offset == 0 || (results?.classifieds.isNullOrEmpty() && classifieds.isNullOrEmpty())
        // isFresh is passed as hasClassifiedResults, so it also decides whether a leaderboard may
        // head the rows.
        val slots = buildListItems(
            results?.classifieds!!,
            results?.adParams,
            isFresh
        )
        // Only a fresh list gets the result count, and only when nbResults is present.
        val merged = if (isFresh) {
            results!!.nbResults?.let { insertResultCount(
                slots,
                it.toInt()
            ) } ?: slots
        } else {
            slots
        }
        addItemsToClassifiableList(merged, isFresh)

        // The posted state carries only the new rows without ad slots; on an append these are that
        // page's rows alone, not the whole list.
        val listItems = mutableListOf<AdListItem>()
        merged.forEach {
            if (it !is AdListItem.AdItem) {
                listItems.add(it)
            }
        }
        postState(
            SearchState.SuccessState(
                results!!,
                listItems,
                filters,
            )
        )
    }

    /**
     * Page 0 loads results and filters together. Any other page loads only results, which come
     * back to onResultsLoaded with this as the listener, and the filters already held are kept.
     */
    fun load(query: ModelSearchQuery, placeholder: Boolean) {
        if (placeholder) {
            postState(SearchState.LoadingState)
        }
        if (query.page != 0) {
            searchService.loadSearchResults(query, this)
            return
        }
        // Both requests run as BlockingTasks on one TaskExecutor; each task's completion is handed
        // to a forwarder that is passed to the service as its listener.
        val executor = TaskExecutor()
        val results = BlockingTask<ModelSearchResults>(block = { complete ->
            val listener = ResultsForwarder()
            listener.setListener(complete)
            searchService.loadSearchResults(query, listener)
        })
        val filterTask = BlockingTask<List<ModelFilter>>(block = { complete ->
            val listener = FilterForwarder()
            listener.setListener(complete)
            searchService.loadFilters(query, listener)
        })
        executor.execute(results)
        executor.execute(filterTask)
        // Waiting blocks, so it runs on its own thread; the merge goes back to the main thread,
        // after the loading state posted above, whose handling clears the items.
        thread(name = "wait-for-search-and-filters") {
            executor.shutdownAndAwait()
            // When both requests fail, the results error is taken ahead of the filters error;
            // ErrorState is posted from this background thread, which postValue allows.
            val error = listOf(results.getError(), filterTask.getError()).firstOrNull { it != null }
            if (error != null) {
                postState(SearchState.ErrorState(error))
                return@thread
            }
            // Both fields are set off the main thread here, and mergeSearchData reads them once
            // the posted Handler runs.
            this.results = results.result
            filters = filterTask.result
            Handler(Looper.getMainLooper()).post { mergeSearchData() }
        }
    }

    /**
     * Filters for a query picked on the filters screen go out as a FiltersState.Loaded action,
     * error included, and leave this model's filters field and its list untouched.
     */
    fun loadFilters(modelSearchQuery: ModelSearchQuery) {
        searchService.loadFilters(modelSearchQuery, object : FilterListener {
            override fun onFiltersLoaded(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
                postAction(FiltersState.Loaded(filters, error))
            }
        })
    }

    /**
     * postValue hands the value to the main thread, and value changes only when it is dispatched
     * there. Two calls made before that both read the same previous state, and only the later pair
     * is delivered.
     */
    fun postState(state: SearchState) {
        val current = stateLiveData.value?.second
        stateLiveData.postValue(Pair2(current, state))
    }

    /**
     * A null list counts as a failure just like an error, so ErrorState may carry a null error;
     * otherwise the filters are stored and the list is rebuilt from the results already held.
     */
    override fun onFiltersLoaded(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
        if (error != null || filters == null) {
            return postState(SearchState.ErrorState(error))
        }
        this.filters = filters
        mergeSearchData()
    }

    /**
     * Callback for pages other than 0 from load; a null page counts as a failure. The stored page
     * is merged and is appended unless its offset is 0.
     */
    override fun onResultsLoaded(
        service: SearchService,
        results: ModelSearchResults?,
        error: Error?,
    ) {
        if (error != null || results == null) {
            return postState(SearchState.ErrorState(error))
        }
        this.results = results
        mergeSearchData()
    }

    fun postAction(action: FiltersState) {
        actionLiveData.postValue(Event(action))
    }

    companion object

    /**
     * Marks the row's classified as viewed through ViewedAdsController; returns false only when
     * the row has no classified id.
     */
    fun addFavorite(ad: AdListItem?): Boolean {
        val ad = ad?.classified?.id ?: return false
        favorites.markViewed(ad)
        return true
    }

    fun setReserved(reserved: Boolean) {
    }

    /**
     * Rebuilds a classified or flash row from its model's original, so a flash row picks up a
     * fresh isAdRequired result. Returns null when there is no item or the original is not a
     * ModelClassified; any other row comes back as given.
     */
    fun refreshItem(item: AdListItem?): AdListItem? {
        if (item == null) return null
        return when (item) {
            is AdListItem.ClassifiedItem -> {
                val original = item.model.original as? ModelClassified ?: return null
                AdListItem.ClassifiedItem(original)
            }
            is AdListItem.FlashItem -> {
                val original = item.model.original as? ModelClassified ?: return null
                AdListItem.FlashItem(original.toListingItem(
                    isAdRequired(original),
                    translations
                ), original)
            }
            else -> item
        }
    }

    /**
     * Returns false without a classifiedId; otherwise the answer comes from the requiresAd
     * extension on adManager, which is given the whole model.
     */
    fun isAdRequired(model: ModelClassified): Boolean {
        val classifiedId = model.classifiedId?.toInt() ?: return false
        return adManager.requiresAd(model)
    }

    /**
     * Reads viewed status from ViewedAdsController for the classifiedId and returns false when the
     * id is missing.
     */
    fun isFavorite(model: ModelClassified): Boolean {
        val classifiedId = model.classifiedId?.toInt() ?: return false
        return favorites.isViewed(classifiedId)
    }

    /**
     * Returns the position of the first row whose classified has the given id, compared as Int.
     * Rows without a classified id never match, and null means no id, an empty list or no match.
     */
    fun indexOf(id: Int?, list: List<AdListItem>?): Int? {
        if (id == null || list.isNullOrEmpty()) {
            return null
        }
        val position = list.indexOfFirst {
            val classified = it.classified
            val classifiedId = classified?.classifiedId ?: return@indexOfFirst false
            classifiedId.toInt() == id
        }
        if (position == -1) {
            return null
        }
        return position
    }

    /**
     * True only when the model has an id and the controller reports a slot for it.
     */
    fun hasSlot(model: ModelClassified): Boolean =
        model.classifiedId?.toInt()?.let {
            adManager.hasSlot(it)
        } == true


    fun clearItems() {
        classifieds = null
        visibleItems = null
    }

    /**
     * Maps a row's index in classifieds to its index in visibleItems by counting the rows before
     * it that visibleItems keeps. Example: in [count, hidden ad, car A, shown ad, car B], car B is
     * at 4; the count row, car A and the shown ad count, giving 3, its index in [count, car A, ad,
     * car B]. Index 0 stays 0, and a row not found gives null.
     */
    fun positionOf(descriptor: AdListItem): Int? {
        val classifieds = classifieds ?: return null
        var index = classifieds.indexOf(descriptor)
        if (index == -1) {
            return null
        } else if (index > 0) {
            var count = 0
            (0..index - 1).forEach { index ->
                val check = classifieds[index]
                if (check !is AdListItem.AdItem || check.content.isVisible) {
                    count++
                }
            }
            index = count
        }
        return index
    }
}
