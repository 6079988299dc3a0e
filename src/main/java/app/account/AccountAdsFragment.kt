/*
 * Shows a user's own classified ads of one type as a paged, selectable list, with filter and sort
 * panels opened as modal fragments. User actions and panel callbacks update the search query kept
 * in ClassifiedFilterViewModel and go through loadAds to the SearchContract controller. The
 * controller publishes SearchState values that onChanged routes into setupViews, which redraws the
 * list, the empty view and the refresh and footer indicators. Selection, the saved scroll position
 * and the open-panel flags live in the view model, so they survive view recreation and are
 * restored by setupAdapter and onRootResumed.
 */
package app.account

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.listing.ClassifiedAdapter
import app.analytics.BackOfficeListEvent
import app.analytics.SortEvent
import app.binding.AccountAdListingBinding
import app.catalog.SelectionListener
import app.codes.FieldCode
import app.root.AppContainer
import app.core.FiltersResult
import app.core.SearchContract
import app.core.SearchPresenter
import app.core.SearchState
import app.dealer.details.DisclosureLegalType as FilterType
import app.dealer.details.FiltersFragment
import app.forms.SelectableItem
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.recycler.ExpandableItem
import app.recycler.InfiniteScrollListener
import app.search2.SearchListener
import app.search2.ValuePairListener
import app.config2.SelectableList
import app.support2.Delegates
import app.util.Pair2
import app.util.Pausable
import ads.holders.FilterNavigator
import ads.holders.SearchFilterPresenter
import eu.fenrifen.core.models.InsertionGrant as AccessLevel
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import listeners.AdsFragmentListener as AccountAdListingListener
import app.listeners.ClassifiedListener
import permissions.OptionsListener
import permissions.PermissionRequester
import selection.MultiSelection
import selection.MultiSelectionListener
import selection.search.SelectionFragment
import ui.helpers.KeyboardHelper
import ui.helpers.findFragmentWithTag
import ui.helpers.showModal
import ui.selection.SelectionAdapter
import ui.selection.setListener
import ui.selection.setOptions
import ui.selection.setSelectedSort

/**
 * The fragment is its own state observer, scroll-paging callback, selection listener and panel
 * listener, so most entry points below are callbacks from those collaborators rather than calls
 * made by this class.
 */
class AccountAdsFragment : LogicViewModelFragment<SearchContract, ClassifiedFilterViewModel>(ClassifiedFilterViewModel::class.java), SwipeRefreshLayout.OnRefreshListener, MultiSelectionListener<ModelMyClassified>, Observer<Pair2<SearchState>>, ExpandableItem, SelectionListener, SearchListener, OptionsListener, ClassifiedListener, ValuePairListener, Pausable {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window,
     * which is why setBottomPadding checks _binding first.
     */
    private var _binding: AccountAdListingBinding? = null
    private val binding get() = _binding!!
    private var adapter: ClassifiedAdapter? = null
    /**
     * Despite the name, this is the scroll listener that drives paging through collapse and is
     * reset with finishLoading once a page arrives or fails.
     */
    private var itemDecoration: InfiniteScrollListener? = null
    private var filterSummary: SelectableList? = null
    private var filterManager: FilterNavigator? = null
    /**
     * Set only by Factory.create and read once, on the first onViewCreated, to seed
     * viewModel.classifiedType.
     */
    private var detail: ModelClassifiedTypeDetail? = null
    private val listenerDelegate = Delegates.property<AccountAdListingListener?>()
    var listener by listenerDelegate
    /**
     * Passed to filterManager.openSearchResults when filter results are applied.
     */
    private val actionHandler = PermissionRequester(this)

    /**
     * Either value may be a changed ad; each one that is a ModelMyClassified gets its row redrawn
     * if it is found in the list.
     */
    override fun onValues(val1: Any?, val2: Any?) {
        (val1 as? ModelMyClassified)?.let {
            val pos = indexOfClassified(it)
            if (pos != null)
                adapter?.notifyItemChanged(pos)
        }
        (val2 as? ModelMyClassified)?.let {
            val pos = indexOfClassified(it)
            if (pos != null)
                adapter?.notifyItemChanged(pos)
        }
    }

    override fun isExpanded(): Boolean = viewModel.filterState?.results?.hasMoreResults() ?: false

    /**
     * Matches by id rather than by object identity, so a fresh copy of an ad still finds its row;
     * returns null with no adapter and -1 when no id matches.
     */
    private fun indexOfClassified(classified: ModelMyClassified): Int? {
        val classifieds = adapter?.classifieds ?: return null
        classifieds.forEachIndexed { index, p ->
            if (classified.id == p.id)
                return index
        }
        return -1
    }

    /**
     * Tells the host that the selection changed and redraws every row so check states match the
     * attached controller.
     */
    override fun onAdapterAttached(controller: MultiSelection<ModelMyClassified>) {
        listener?.notifySelectionChanged(this)
        adapter?.notifyDataSetChanged()
    }

    fun clearSelectedAd() {
        // The position is looked up before selectedItem is cleared, because the lookup needs the
        // item; a missing item yields -1 and no redraw.
        val pos = viewModel.selectedItem?.let { indexOfClassified(it) } ?: -1
        viewModel.selectedItem = null
        adapter?.selection?.clearPending()
        if (pos > -1)
            adapter?.notifyItemChanged(pos)
    }

    fun isSelectionMode(): Boolean {
        return adapter?.selectionController?.isAllSelected ?: false
    }

    fun getAdTypeName(): String? {
        return viewModel.classifiedType?.label
    }

    /**
     * Returns null until a ResultsState has arrived.
     */
    fun getActiveFilters(): LinkedHashMap<ModelFilter, FieldValue>? {
        val resultsState = currentState() as? SearchState.ResultsState
        return resultsState?.query?.filters
    }

    fun countSelectedFilters(): Int {
        val filters = viewModel.filters ?: return 0
        // Passes a copy of the view model's filters, so the filter manager never holds the live
        // list.
        return filterManager?.countActiveFilters(ArrayList(filters)) ?: 0
    }

    override fun onOptionsLoaded(list: List<SelectableItem>) {

    }

    override fun onRefresh() {
        // Does nothing when no query exists yet; otherwise restarts from the first page and
        // replaces the list.
        viewModel.searchQuery?.apply {
            this.page = 0
            loadAds(true)
        }
    }

    fun getTotalResults(): Int {
        // Returns -1 rather than 0 when results are not loaded, so callers can tell no data from
        // zero ads.
        val resultsState = currentState() as? SearchState.ResultsState ?: return -1
        return resultsState.results.nbResults
    }

    override fun pause() {
        binding.myAdsRecyclerView.scrollToPosition(0)
    }

    fun getNextCursor(): String? {
        val resultsState = currentState() as? SearchState.ResultsState ?: return null
        return resultsState.results.nbResultsLabel
    }

    fun getVisibleItems(): Collection<ModelMyClassified> {
        val adapter = adapter ?: return setOf()
        // When every item is selected the whole loaded list is returned, not only the explicitly
        // selected items.
        return if (adapter.selectionController.isAllSelected) adapter.classifieds else adapter.selectionController.getSelectedItems
    }

    fun getFilterKeys(): List<String> {
        return viewModel.selectedIds ?: emptyList()
    }

    fun hasLoadedResults(): Boolean {
        return currentState() is SearchState.ResultsState
    }

    fun hasFilters(): Boolean {
        return viewModel.filters?.isNotEmpty() == true
    }

    fun isResultsState(): Boolean {
        return currentState() is SearchState.ResultsState
    }

    fun hasSuggestions(): Boolean {
        val resultsState = currentState() as? SearchState.ResultsState ?: return false
        return resultsState.results.sorts.isNotEmpty()
    }

    override fun onResults(controller: FiltersFragment, filters: LinkedHashMap<Parameter, FieldValue>) {
        // Run in lifecycleScope so popping the filters panel and starting the new search happen on
        // the main thread after this callback returns.
        lifecycleScope.launch {
            if (findFiltersController() != null) {
                activity?.supportFragmentManager?.popBackStack()
            }
            activity?.let { KeyboardHelper.hideKeyboard(it) }
            context?.let {
                // The callback receives the built query, stores it as the current one and reloads
                // from scratch.
                filterManager?.openSearchResults(it, actionHandler, filters as LinkedHashMap<ModelFilter, FieldValue>, null) {
                    viewModel.searchQuery = it
                    loadAds(true)
                }
            }
            // Clears the filters-open flag so onRootResumed stops reattaching to a panel that has
            // been closed.
            viewModel.isExpanded = false
        }
    }

    fun hasNextPage(): Boolean {
        val resultsState = currentState() as? SearchState.ResultsState ?: return false
        return resultsState.results.activeToolbar
    }

    override fun onSortSelected(item: SelectableItem) {
        if (item is ModelSort) {
            // Sets the new sort, restarts at page 0 and reloads with clear, then clears the
            // selection-panel flag and closes the panel; non-sort items only close the panel.
            AppContainer.analytics().dispatcher().send(SortEvent)
            viewModel.searchQuery?.apply {
                this.sort = item
            }
            viewModel.searchQuery?.apply {
                this.page = 0
            }
            viewModel.searchQuery?.apply {
                loadAds(true)
            }
            viewModel.isLoading = false
        }
        dismissPanel()
    }

    fun loadAds(clear: Boolean) {
        // Needs both a type code and a query; if either is missing no search starts, and clear is
        // passed through unchanged to the controller.
        val code = viewModel.classifiedType?.typeCode ?: return
        val searchQuery = viewModel.searchQuery ?: return
        logicController.search(code.code, searchQuery, clear)
    }

    override fun onChanged(state: Pair2<SearchState>?) {
        // Only the second value of the pair is used; a null pair or null second value is ignored.
        val e = state?.second ?: return
        handleState(e)
    }

    fun dismissPanel() {
        // Clears the selection-panel flag before popping, so a later resume does not try to
        // reattach to it.
        viewModel.isLoading = false
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Counts as paused when there is no adapter, no items or no LinearLayoutManager. Otherwise the
     * result depends on the first completely visible position being 0.
     */
    override fun isPaused(): Boolean {
        val adapter = binding.myAdsRecyclerView.adapter ?: return true
        if (adapter.itemCount == 0) return true
        val layoutManager = binding.myAdsRecyclerView.layoutManager as? LinearLayoutManager ?: return true
        return (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
    }

    fun openFilters() {
        val filters = viewModel.filters ?: return
        // The panel is shown under the tag findFiltersController searches for, and isExpanded
        // marks it open for onRootResumed.
        val fragment = FiltersFragment.newInstance(filters, this@AccountAdsFragment, FilterType.MyAds)
        val container = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showModal(container, activity, "FiltersFragment_TAG")
        viewModel.isExpanded = true
    }

    override fun onItemRemoved(controller: MultiSelection<ModelMyClassified>, item: ModelMyClassified) {
        listener?.notifySelectionChanged(this)
    }

    override fun onItemSelectionChanged(controller: MultiSelection<ModelMyClassified>, item: ModelMyClassified) {
        listener?.notifySelectionChanged(this)
    }

    fun openSelection() {
        // The sort options come from filterSummary, the last non-empty sort list, with the current
        // query's sort marked as chosen.
        val adapter = SelectionAdapter()
        adapter.setOptions(filterSummary)
        adapter.setSelectedSort(viewModel.searchQuery?.sort)
        val data = AppContainer.repositories().translations().translate(FieldCode.Code4527.code)
        val fragment = SelectionFragment.create(data, null, adapter, this)
        val container = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showModal(container, activity, "SelectionFragment_TAG")
        // isLoading here flags the sort panel as open; onRootResumed and dismissPanel rely on it.
        viewModel.isLoading = true
    }

    override fun onReset() {
        val code = viewModel.classifiedType?.typeCode ?: return
        // Reloads the filter definitions with a new empty query, dropping every current filter
        // value.
        logicController.loadFilters(code.code, ModelSearchQuery())
    }

    override fun createLogicController(viewModel: ClassifiedFilterViewModel): SearchContract {
        // Also creates filterManager as a side effect, so filter counting and applying return
        // early or 0 until this has run.
        filterManager = SearchFilterPresenter()
        return SearchPresenter(viewModel)
    }

    override fun onRootResumed() {
        lifecycleScope.launch {
            when {
                // Only one panel is reattached, and filters take precedence; this points the
                // panel's callbacks at this fragment instance.
                viewModel.isExpanded -> findFiltersController()?.listener = this@AccountAdsFragment
                viewModel.isLoading -> (findNavigationRoot("SelectionFragment_TAG") as? SelectionFragment)?.setListener(this@AccountAdsFragment)
            }
            listener?.run {
                // A missing type name is passed as an empty string.
                if (isTypeSupported(getAdTypeName() ?: ""))
                    preselectSelected()
            }
        }
    }

    fun setListLoading(isLoading: Boolean) {
        // True selects every item and false clears the whole selection.
        if (isLoading)
            adapter?.selectionController?.selectAll()
        else adapter?.selectionController?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = AccountAdListingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Saves the selection controller and the first visible position before the binding is
        // dropped, so setupAdapter can restore both on the next view.
        adapter?.selectionController?.let { viewModel.selectionController = it }
        (binding.myAdsRecyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let { viewModel.page = it }
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, this)
        // Actions are one-shot events; getContentIfNotHandled keeps a redelivered event from
        // showing the same filter error twice.
        viewModel.actions.observe(viewLifecycleOwner, Observer { it?.getContentIfNotHandled()?.let { handleAction(it as FiltersResult) } })
        // Seeds the type and a default empty query and loads only on a true first creation; after
        // recreation the view model already holds them.
        if(savedInstanceState == null && viewModel.classifiedType == null) {
            detail?.let {
                viewModel.classifiedType = it
            }
            if(viewModel.searchQuery == null)
                viewModel.searchQuery = ModelSearchQuery(null, null)
            loadAds(true)
        }

        binding.swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), com.mbdiffusion.truckscorner.R.color.colorPrimary))
        // Starts with an empty list; rows come from the next ResultsState.
        setupAdapter(ArrayList())
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.emptyResultsText.text = AppContainer.repositories().translations().translate(FieldCode.Code88307.code)
        binding.insertionButton.text = AppContainer.repositories().translations().translate(FieldCode.Code315.code)
        binding.insertionButton.setOnClickListener {
            listener?.retry()
        }
    }

    override fun onQuery(modelSearchQuery: ModelSearchQuery) {
        val code = viewModel.classifiedType?.typeCode ?: return
        logicController.loadFilters(code.code, modelSearchQuery)
    }

    fun setBottomPadding(padding: Int) {
        if(_binding == null) return
        // Padding of zero or less resets bottom padding to 0; a positive value adds 15 dp, for
        // example density 2.0 gives 15 * 2 + 0.5 = 30.5, truncated to 30, so padding 48 becomes 78
        // px.
        val pad = if(padding > 0) padding else null
        pad?.let {
            val sixteenDpInPx = (15 * resources.displayMetrics.density + 0.5f).toInt()
            binding.myAdsRecyclerView.setPadding(0, 0, 0, padding + sixteenDpInPx)
        } ?: kotlin.run {
            binding.myAdsRecyclerView.setPadding(0, 0, 0, 0)
        }
    }

    private fun findFiltersController(): FiltersFragment? {
        return findNavigationRoot("FiltersFragment_TAG") as? FiltersFragment
    }

    private fun findNavigationRoot(tag: String): Any? {
        // Looks up the modal container by tag and returns its root fragment, or null when the
        // container is absent or of another type.
        val fragment = activity?.supportFragmentManager?.findFragmentWithTag(tag) as? NavigationHostFragment ?: return null
        return fragment.rootFragment
    }

    /**
     * Null until the controller has published a state.
     */
    private fun currentState(): SearchState? = viewModel.state.value?.second

    private fun setupAdapter(classifieds: List<ModelMyClassified>) {
        // Reuses the view model's selection controller so checked items survive view recreation.
        val selection = viewModel.selectionController
        selection.listener = this
        val adapter = ClassifiedAdapter(classifieds.toMutableList(), selection, this)
        this.adapter = adapter
        adapter.selection?.setAdListener(this)
        binding.myAdsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.myAdsRecyclerView.adapter = adapter
        // No item animator, so the frequent notifyItemChanged calls redraw rows without animation.
        binding.myAdsRecyclerView.itemAnimator = null
        itemDecoration = InfiniteScrollListener()
        itemDecoration!!.listener = this
        binding.myAdsRecyclerView.addOnScrollListener(itemDecoration!!)
        // restore the position saved in onDestroyView
        viewModel.page?.let { binding.myAdsRecyclerView.scrollToPosition(it) }
    }

    private fun updatePostButton() {
        binding.emptyResultsLayout.visibility = View.VISIBLE
        // The insertion button appears only when the controller reports AccessLevel.Allowed; the
        // empty layout is shown either way.
        binding.insertionButton.visibility = if (logicController.getAccessLevel() == AccessLevel.Allowed) View.VISIBLE else View.GONE
    }

    private fun preselectSelected() {
        // rotate is applied to the remembered ad, re-marking it in the adapter's selection after
        // the list is refilled.
        viewModel.selectedItem?.let { adapter?.selection?.rotate(it) }
    }

    override fun onAdSelected(item: ModelMyClassified) {
        // The view model remembers the ad so it can be re-marked after reloads and resumes.
        viewModel.selectItem(item)
        adapter?.selection?.rotate(item)
        listener?.showAdDetails(item, getAdTypeName() ?: "")
    }

    /**
     * Updates the selection controller and redraws only the affected row.
     */
    override fun onItemChecked(item: ModelMyClassified, position: Int, checked: Boolean) {
        if (checked)
            adapter?.selectionController?.add(item)
        else adapter?.selectionController?.remove(item)
        adapter?.notifyItemChanged(position)
    }

    override fun collapse() {
        // Paging goes on only when the results report more to load; with no results state nothing
        // happens.
        val isLastPage = viewModel.filterState?.results?.hasMoreResults() ?: return
        if (isLastPage.not()) return
        // The query is advanced before loading and loadAds(false) keeps the items already shown.
        // With a list of 20, the footer insertion is posted at position 20.
        viewModel.searchQuery = viewModel.searchQuery?.nextPage()
        viewModel.searchQuery?.let { loadAds(false) }
        adapter?.let { adapter ->
            if (!adapter.loadingFooter) {
                val classifieds = adapter.classifieds
                // Posted so the insertion runs after the current scroll callback, outside
                // RecyclerView's scroll pass.
                getView()?.post {
                    adapter.notifyItemInserted(classifieds.size)
                    adapter.loadingFooter = true
                }
            }
        }
    }

    private fun setupViews(state : SearchState) {
        when (state) {
            is SearchState.ResultsState -> {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter?.loadingFooter = false
                // Keeps the state's stickyMultiSelect list, which getFilterKeys returns.
                viewModel.selectedIds = state.results.stickyMultiSelect
                // Captured before the list is replaced, so it means the list was empty before
                // these results; only then is the first ad auto-selected.
                val isEmptyCache = adapter?.classifieds?.isEmpty() ?: false
                adapter?.classifieds = state.classifieds
                // Later pages without sorts keep the earlier sort options; they are dropped only
                // when page 0 has none.
                if (state.results.sorts.isNotEmpty()) {
                    filterSummary = SelectableList(state.results.sorts)
                } else if(viewModel.searchQuery?.page == 0) {
                    filterSummary = null
                }
                adapter?.notifyDataSetChanged()
                showResults()
                itemDecoration?.finishLoading()
                // The host is told the list is ready only for the first page; later pages just
                // re-mark the remembered ad.
                if (viewModel.searchQuery?.page == 0) {
                    listener?.onReady(this)
                    if (viewModel.isLoggedIn) {
                        if (listener?.canPreselect(getAdTypeName() ?: "") == true && isEmptyCache)
                            onAdSelected(state.classifieds.first())
                        else if (listener?.isTypeSupported(getAdTypeName() ?: "") == true)
                            preselectSelected()
                    }
                } else if (viewModel.isLoggedIn)
                    if (listener?.isTypeSupported(getAdTypeName() ?: "") == true)
                        preselectSelected()
                // The analytics event is sent only while the fragment is attached to an activity.
                activity?.let { AppContainer.analytics().dispatcher().send(BackOfficeListEvent(it, state.xiti)) }
            }
            is SearchState.FiltersState -> {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter?.loadingFooter = false
                // A FiltersState is treated as no results: the list is emptied and the empty
                // layout with the insertion button is shown.
                adapter?.classifieds = emptyList()
                adapter?.notifyDataSetChanged()
                updatePostButton()
                adapter?.selection?.clearPending()
                listener?.onEmpty()
                if (viewModel.searchQuery?.page == 0)
                    listener?.onReady(this)
            }
            is SearchState.ErrorState -> {
                // The current items stay; only the refresh spinner and footer stop, and
                // finishLoading lets scrolling request the page again.
                binding.swipeRefreshLayout.isRefreshing = false
                adapter?.loadingFooter = false
                adapter?.notifyDataSetChanged()
                itemDecoration?.finishLoading()
            }
            is SearchState.ResetSearchState -> {
                // Clears selection and items, then lets the host react to the reset.
                adapter?.selectionController?.clear()
                adapter?.clearClassifieds()
                adapter?.notifyDataSetChanged()
                listener?.onFilterReset(this)
            }
        }
    }

    private fun handleAction(event: FiltersResult) {
        // Only FiltersLoadedState is handled; its error goes to the filters panel if one is open,
        // otherwise nothing happens.
        when (event) {
            is FiltersResult.FiltersLoadedState -> {
                findFiltersController()?.showError(event.filters, event.error)
            }
        }
    }

    private fun handleState(e: SearchState) {
        setupViews(e)
    }

    private fun showResults() {
        // Shows the list and hides the empty layout.
        binding.swipeRefreshLayout.visibility = View.VISIBLE
        binding.emptyResultsLayout.visibility = View.GONE
    }

    companion object Factory {
        /**
         * The type is kept in a plain field rather than in arguments, and onViewCreated copies it
         * into the view model on first creation.
         */
        fun create(type: ModelClassifiedTypeDetail): AccountAdsFragment {
            return AccountAdsFragment().apply {
                detail = type
            }
        }
    }
}
