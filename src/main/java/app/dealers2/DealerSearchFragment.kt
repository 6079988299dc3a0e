/*
 * Shows a paged, pull-to-refresh list of dealers with ad rows mixed in, plus a sort picker and a
 * filter badge, all driven by a DealersViewModel. The view model's state LiveData reaches
 * onChanged, which hands the second value of each Pair2 to renderState. Empty clears the list,
 * Loaded fills the adapter, stores sorts and filters, updates the badge and then loads ads, and
 * Error only stops the spinners. Searches start from onViewCreated, onRefresh, sort or filter
 * picks, and collapse, which the infinite scroll listener triggers for the next page. The filter
 * and sort screens open as modals that are found again by tag, and onRootResumed re-attaches this
 * fragment as their listener.
 */
package app.dealers2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ads.holders.FilterNavigator
import ads.holders.SearchFilterPresenter
import app.analytics.ActivityXitiShowEvent
import app.analytics.DirectoryListSortEvent as SortSelectedEvent
import app.binding.DealersResultsBinding
import app.catalog.SelectionListener
import app.classifieds.state.ListItem
import app.dealer.details.DisclosureLegalType
import app.dealer.details.FiltersFragment
import app.dealer.details.setListener
import app.dialogs.DialogResultHandler
import app.forms.SelectableItem
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.navigation.ViewModelFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.recycler.ExpandableItem
import app.recycler.InfiniteScrollListener
import app.repository.TranslationRepository
import app.search2.SearchListener
import app.search2.ValuePairListener
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import dealerlist.DealerListAdapter
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import app.root.AppContainer
import permissions.PermissionListener as PermissionCallback
import permissions.PermissionController
import permissions.PermissionRequester
import app.config2.SelectableList
import selection.search.SelectionFragment
import translations.TranslationKey
import ui.helpers.KeyboardHelper
import ui.helpers.findFragmentByTag
import ui.helpers.showModal
import ui.selection.SelectionAdapter
import java.util.LinkedHashMap

import kotlinx.coroutines.launch
/**
 * Implements many callback interfaces so the list adapter, the scroll listener, the filter and
 * sort modals and the view model's LiveData can all report back to this one fragment.
 */
class DealerSearchFragment :
    ViewModelFragment<DealersViewModel>(DealersViewModel::class.java),
    SearchListener, SelectionListener, DialogResultHandler, ExpandableItem, Observer<Pair2<DealersViewState>>, PermissionCallback, SwipeRefreshLayout.OnRefreshListener, ValuePairListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below fails through
     * checkNotNull outside that window.
     */
    private var _binding: DealersResultsBinding? = null
    /**
     * Assigned in onCreateView, so it must not be used before the view exists; renderState uses it
     * to count active filters and onResults uses it to open searches.
     */
    private lateinit var filtersLogicController: FilterNavigator
    /**
     * Sort options for the picker; rebuilt when a page carries sorts, cleared when page 0 has
     * none, and restored from the Loaded state after recreation.
     */
    private var selection: SelectableList? = null
    /**
     * Assigned in setupList, which onViewCreated calls before anything reads the adapter.
     */
    private lateinit var adapter: DealerListAdapter
    /**
     * Needs finishLoading after every Loaded or Error state, otherwise it may not request further
     * pages.
     */
    private var paginationListener: InfiniteScrollListener? = null
    /**
     * Stays null until createToolbar runs, so every use of it goes through a safe call.
     */
    private var badgeMenuItem: MenuItem? = null
    private var badgeLayout: FrameLayout? = null
    /**
     * Bound to this fragment and passed to openSearchResults when filters are applied.
     */
    private val searchListener: PermissionController = PermissionRequester(this)

    private val binding: DealersResultsBinding get() = checkNotNull(_binding)

    /**
     * Returns null when there is no activity, when no fragment has the tag, or when the host's
     * root is not a FiltersFragment; showFilters registers the modal under this same tag.
     */
    private val filtersFragment: FiltersFragment?
        get() {
            val filterFragment =
                activity?.supportFragmentManager
                    ?.let { findFragmentByTag(it, "FiltersFragment_TAG") } as?
                    NavigationHostFragment

            val fragment = filterFragment
                ?.rootFragment as? FiltersFragment ?: return null

            return fragment
        }

    /**
     * Matches rows by dealer id. indexOfFirst gives -1 when no row matches, and the result is null
     * only when the adapter has no item list.
     */
    private fun indexOfDealer(dealer: ListItem.DealerItem): Int? {
        return adapter.items
            ?.indexOfFirst {
                dealer.dealer.id == (it as? ListItem.DealerItem)?.dealer?.id
            }
    }

    /**
     * Starts loading each ad row that is not loaded yet. The callback hops to the UI thread and
     * checks isAdded, because it can arrive after the fragment has left its activity. After
     * marking the ad loaded, it recomputes the visible items and inserts the row only if the view
     * model gives it a display position.
     */
    private fun loadPublicities(items: List<ListItem>) {
        context
            ?.let { ctx ->
                items.forEach { item ->
                    when (item) {
                        is ListItem.AdItem -> {
                            val publicity = item
                            if (!publicity.ad.isLoaded()) {
                                publicity.ad.load(publicity.request, ctx ) {
                                    activity?.runOnUiThread {
                                        if (isAdded) {
                                            publicity.ad.onLoaded()
                                            viewModel.updateVisibleItems()
                                            viewModel.getDisplayPosition(item)
                                                ?.also {
                                                    adapter.setItems(viewModel.visibleItems)
                                                    adapter.notifyItemInserted(it)
                                                    // An ad inserted at position 0 while the list shows
                                                    // its top would land above the viewport; scrolling
                                                    // back to 0 keeps it in view, so the ad shows first
                                                    // while the user is at the top.
                                                    if (it == 0) {
                                                        val layoutManager = binding.rvDealersResults.layoutManager as? LinearLayoutManager
                                                        if (layoutManager?.findFirstVisibleItemPosition() == 0) {
                                                            layoutManager.scrollToPosition(0)
                                                        }
                                                    }
                                                }
                                        } else {
                                            Log.i("DispatchOnUIThread","Action not dispatched because fragment is no longer added to its activity")
                                        }
                                    }
                                }

                            } else {
                                System.out.print("Tried to load already loaded pub")
                            }
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
            }
    }

    /**
     * Does nothing when the view model has no filters yet.
     */
    private fun showFilters() {
        viewModel.filters?.run {
            val fragment = FiltersFragment.newInstance(
                this,
                this@DealerSearchFragment,
                DisclosureLegalType.Dealers
            )
            val hostFragment = NavigationHostFragment.newInstance(fragment)
            activity
                ?.let { showModal(it.supportFragmentManager, hostFragment, it, "FiltersFragment_TAG") }
        }
    }

    private fun renderState(state: DealersViewState) {
        when (state) {
            is DealersViewState.Empty -> {
                // Empty shows the spinner and disables the sort and filter controls until a Loaded
                // state enables them again; it also empties both the view model's and the
                // adapter's item lists.
                binding.swipeRefreshLayout.isRefreshing = true
                binding.dealersTop.selectionItem.root.isEnabled = false
                badgeLayout?.isEnabled = false
                activity?.run { KeyboardHelper.hideKeyboard(this) }
                viewModel.setSearchEnabled(true)
                viewModel.clearItems()
                adapter.items?.clear()
                adapter.setTitle("")
                adapter.notifyDataSetChanged()
            }
            is DealersViewState.Error -> {
                // Stops the spinner and releases the scroll listener so a later scroll can ask
                // again.
                binding.swipeRefreshLayout.isRefreshing = false
                paginationListener?.finishLoading()
            }
            is DealersViewState.Loaded -> {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setLoaderShown(false)
                // Posts an analytics event only when the state carries a value for it and an
                // activity is attached.
                state.xiti?.also {
                    activity?.run {
                        AppContainer.services().eventBus().post(ActivityXitiShowEvent(this, it))
                    }
                }

                badgeLayout?.isEnabled = true

                // When the adapter is empty it takes a copy of this page's items. Otherwise items
                // are appended only while isHasMore is false, and this branch sets it to false at
                // its end.
                if (adapter.items?.isEmpty() == true) {
                    adapter.setItems(state.items.toMutableList())
                    viewModel.selectedItem
                } else if (!viewModel.isHasMore) {
                    adapter.items?.addAll(state.items)
                }
                // Sorts are saved in the view model only for the first page of a query.
                if (viewModel.searchQuery?.page == 0) {
                    viewModel.setSorts(
                        state.results.sorts
                    )
                }
                // A later page without sorts keeps the previous picker; only page 0 without sorts
                // clears and disables it. Filters follow the same rule below.
                if (state.results.sorts.isNotEmpty()) {
                    selection = SelectableList(state.results.sorts)
                    binding.dealersTop.selectionItem.root.isEnabled = true
                } else if (viewModel.searchQuery?.page == 0) {
                    selection = null
                    binding.dealersTop.selectionItem.root.isEnabled = false
                }
                if (!state.filters.isNullOrEmpty()) {
                    viewModel.setFilters(state.filters)
                } else if (viewModel.searchQuery?.page == 0) {
                    viewModel.setFilters(null)
                }
                // The badge shows the count of this state's filters, not the view model's stored
                // filters.
                updateBadge(filtersLogicController.countActiveFilters(state.filters))
                state.results.count
                adapter.setTitle(state.results.title ?: "")
                adapter.notifyDataSetChanged()
                viewModel.setHasMore(false)
                paginationListener?.finishLoading()
                // Ads are loaded from the view model's full item list rather than from this page's
                // items.
                loadPublicities(viewModel.items ?: listOf())
            }
        }
    }

    /**
     * For example, a count of 3 shows "3", and 0 hides the counter; nothing happens before the
     * toolbar has created the menu item.
     */
    private fun updateBadge(filterCount: Int) {
        badgeMenuItem?.actionView?.findViewById<TextView>(R.id.badgeCounter).let { badgeCount ->
            badgeCount?.text = filterCount.toString()
            badgeCount?.visibility = if (filterCount == 0) View.GONE else View.VISIBLE
        }
    }

    private fun setupList(items: List<ListItem>) {
        val mutableItems = items.toMutableList()
        adapter = DealerListAdapter(
                mutableItems,
                binding.rvDealersResults.context,
                this
            )

        // The adapter starts from a copy of the items; if it keeps an empty ArrayList the items
        // are added to it once.
        if (adapter.items is ArrayList<ListItem> && adapter.items?.isEmpty() == true) {
            (adapter.items as ArrayList<ListItem>)
                .addAll(items)
        }

        // Wires the adapter's selection back to this fragment and turns off item animations for
        // the many notify calls made from renderState and loadPublicities.
        adapter.setSpacing(1)
        adapter.selection.setListener(this)
        binding.rvDealersResults.layoutManager = LinearLayoutManager(context)
        binding.rvDealersResults.adapter = adapter
        binding.rvDealersResults.itemAnimator = null

        // A new scroll listener is created for each view, with this fragment as its listener.
        paginationListener = InfiniteScrollListener()
        paginationListener?.setListener(this)
        binding.rvDealersResults.addOnScrollListener(paginationListener!!)
    }

    /**
     * Stores the query and then fetches using the stored value with true; collapse uses false when
     * it loads the next page.
     */
    private fun setSearchQuery(query: ModelSearchQuery) {
        viewModel.setSearchQuery(query)
        viewModel.searchQuery?.also {
            viewModel.fetchResults(it, true)
        }
    }

    /**
     * Matches ad rows; onDestroyView uses it to remove them from the visible items.
     */
    private object LoadingItemFilter : (ListItem) -> Boolean {

        override fun invoke(item: ListItem): Boolean {
            return item is ListItem.AdItem
        }
    }

    /**
     * Only Partial results reach the open filters screen as an error; nothing happens when that
     * screen is closed.
     */
    private fun onFilterEvent(b: FilterLoadState) {
        when (b) {
            is FilterLoadState.Partial ->
                this@DealerSearchFragment.filtersFragment
                    ?.showError(b.filters, b.error)
            else -> {
                // Ignore
            }
        }
    }

    /**
     * Pops the top back-stack entry; onSortSelected calls it after every pick, whether or not the
     * item is a ModelSort.
     */
    fun closeFilters() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Redraws the rows of whichever arguments are dealer items, such as the previously and newly
     * selected dealer.
     */
    override fun onValues(o1: Any?, o2: Any?) {
        if (o1 is ListItem.DealerItem) {
            indexOfDealer(o1)?.also {
                adapter.notifyItemChanged(it)
            }
        }
        if (o2 is ListItem.DealerItem) {
            indexOfDealer(o2)?.also {
                adapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * The scroll listener's question for whether another page exists, answered by the view model.
     */
    override fun isExpanded(): Boolean =
        viewModel.hasMoreResults()

    override fun onChanged(b: Pair2<DealersViewState>?) {
        b?.second?.also { renderState(it) }
    }

    override fun onItemsLoaded(list: List<SelectableItem>) {
    }

    /**
     * Restarts the current query from page 0; pulling to refresh does nothing when there is no
     * query.
     */
    override fun onRefresh() {
        viewModel.searchQuery?.run {
            setPage(0)
            setSearchQuery(this)
        }
    }

    /**
     * The dealer is recorded as selected even when it has no id, but navigation happens only with
     * an id, converted with toInt.
     */
    override fun onResult(listItem: ListItem) {
        if (listItem is ListItem.DealerItem) {
            viewModel.setSelectedItem(listItem)
            listItem.dealer.id?.also {
                navigationHost?.showInsideNavHost(
                    DealerFragment.newInstance(it.toInt()),
                    "DealerFragment_TAG")
            }
        }
    }

    /**
     * Runs in lifecycleScope. It first pops the filters modal if it is open, then opens results
     * with the filter map cast to ModelFilter keys; the callback stores the resulting query and
     * fetches it.
     */
    override fun onResults(controller: FiltersFragment, filters: LinkedHashMap<Parameter, FieldValue>) {
        lifecycleScope.launch {
            if (this@DealerSearchFragment.filtersFragment != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
            context?.run {
                filtersLogicController.openSearchResults(
                    this,
                    searchListener,
                    filters as LinkedHashMap<eu.fenrifen.core.models.ModelFilter, FieldValue>,
                    null
                ) {
                    viewModel.setSearchQuery(it)
                    setSearchQuery(it)
                }
            }
        }
    }

    /**
     * Stores the chosen sort on the current query, resets it to page 0 and refetches, after
     * posting the sort analytics event.
     */
    override fun onSortSelected(item: SelectableItem) {
        if (item is ModelSort) {
            AppContainer.services().eventBus().post(SortSelectedEvent)
            viewModel.searchQuery?.setSort(item)
            viewModel.searchQuery?.setPage(0)
            viewModel.searchQuery?.run { setSearchQuery(this) }
        }
        closeFilters()
    }

    /**
     * Searches with a fresh default query.
     */
    override fun onReset() {
        viewModel.search(ModelSearchQuery())
    }

    /**
     * Back navigation pops the activity's back stack. The filter badge is inflated as an
     * always-visible menu action view, and tapping it opens the filters.
     */
    override fun createToolbar(context: Context): NavToolbar =
        super.createToolbar(context).also {
            it.navigationIcon = ContextCompat.getDrawable(context, 2131165289)
            it.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            it.setNavigationOnClickListener {
                activity?.run { this.supportFragmentManager.popBackStack() }
            }

            badgeLayout =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.filters_badge_layout, null)
                    .findViewById<FrameLayout>(R.id.frameLayoutFilters)
                    .apply {
                        this?.isClickable = true
                        this?.setOnClickListener { showFilters() }
                    }

            // add badge layout menu item
            badgeMenuItem = it.menu.add("").apply {
                this?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                this?.actionView = badgeLayout
            }
        }

    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(AppContainer.localization().language(), TranslationKey.DealersTitle.key)
    }

    /**
     * Re-registers this fragment as listener on the filters modal if it exists; only when it does
     * not, it tries the sort selection modal.
     */
    override fun onRootResumed() {
        activity?.supportFragmentManager?.also {
            val f = this.filtersFragment
            f?.setListener(this)
            if (f == null) {
                ((findFragmentByTag(it, "SelectionFragment_TAG") as? NavigationHostFragment)
                    ?.rootFragment as? SelectionFragment)
                    ?.setListener(this)
            }
        }
    }

    /**
     * A new presenter is created for each view, before the binding is inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        filtersLogicController = SearchFilterPresenter()
        this._binding = DealersResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sets hasMore back to true, removes ad rows from the visible items and destroys every ad in
     * the full list. The binding is released last, after super.
     */
    override fun onDestroyView() {
        viewModel.setHasMore(true)
        viewModel.visibleItems?.removeAll(LoadingItemFilter)
        viewModel.items?.forEach {
            if (it is ListItem.AdItem) {
                it.ad.destroy()
            }
        }
        super.onDestroyView()
        this._binding = null
    }

    /**
     * Order matters: observers come first, then the restored sorts, the adapter, the initial query
     * and finally the fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.state.observe(viewLifecycleOwner, this)

        viewModel.actions.observe(viewLifecycleOwner,
            { it?.consume()?.run { onFilterEvent(this) } })

        // On recreation searching is disabled and the sort picker is rebuilt from the last Loaded
        // state.
        if (savedInstanceState != null) {
            viewModel.setSearchEnabled(false)

            viewModel
                .state
                .value
                ?.second
                ?.takeIf { it is DealersViewState.Loaded }
                ?.also {
                    selection = SelectableList((it as DealersViewState.Loaded).sorts)
                }
        }

        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        setupList(viewModel.visibleItems ?: emptyList())

        // A fresh start begins with an UNDEFINED catalog query.
        if (savedInstanceState == null) {
            viewModel.setSearchQuery(ModelSearchQuery(CatalogType.UNDEFINED))
        }

        // Fetches on a fresh start, or after recreation when the last state was Empty.
        if (null == savedInstanceState
            || viewModel.state.value?.second is DealersViewState.Empty) {
            viewModel.searchQuery?.run {
                viewModel.fetchResults(this, true)
            }
        }

        updateBadge(0)

        binding.dealersTop.divider.visibility = View.GONE
        binding.dealersTop.emptyMessage.visibility = View.GONE

        // Each tap builds a new single-choice adapter over the current sorts, with the query's
        // sort preselected, and shows it modally under the tag that onRootResumed looks up.
        binding.dealersTop.selectionItem.root.setOnClickListener {
            // open up sort popup
            SelectionAdapter().run {
                setDataSource(selection)
                selectSingle(viewModel.searchQuery?.sort)
                val fragment =
                    SelectionFragment
                        .create(
                            TranslationRepository.translate(
                                AppContainer.localization().language(),
                                TranslationKey.SortTitle.key
                            ),
                            null, this, this@DealerSearchFragment)

                NavigationHostFragment.newInstance(fragment).run {
                    activity
                        ?.let { act ->
                            showModal(
                                act.supportFragmentManager,
                                this,
                                act,
                                "SelectionFragment_TAG"
                            )
                        }
                }
            }
        }

        // When the config requires a selection and none exists, it navigates to SearchFragment.
        // After recreation with search disabled, it restores the selected dealer in the adapter
        // instead.
        if (AppContainer.services().config().isSelectionRequired()) {
            if (viewModel.selectedItem == null) {
                navigationHost?.navigateTo(SearchFragment())
            } else if (!viewModel.isSearchEnabled) {
                adapter.selection.select(viewModel.selectedItem)
            }
        }
    }

    override fun onQuery(modelSearchQuery: ModelSearchQuery) {
        viewModel.search(modelSearchQuery)
    }

    /**
     * Advances the query to its next page and fetches it with false. The loader is announced once,
     * after the list has laid out, via view.post.
     */
    override fun collapse() {
        if (viewModel.hasMoreResults()) {
            viewModel.setSearchQuery(viewModel.searchQuery?.nextPage())
            viewModel.searchQuery?.run {
                viewModel.fetchResults(this, false)
            }
            if (!adapter.isLoaderShown) {
                adapter.items?.let { adapterItems ->
                    view?.post {
                        // The loader takes the last position without adding a row, so for 10
                        // items the row at index 9 is announced as changed.
                        adapter.notifyItemChanged(adapterItems.size - 1)
                        adapter.setLoaderShown(true)
                    }
                }
            }
        }
    }

    /**
     * Builds the fragment with no arguments.
     */
    companion object Factory {
        fun create(): DealerSearchFragment = DealerSearchFragment()
    }

}
