/*
 * Shows one dealer's profile header and a paged list of that dealer's classifieds, with ad rows
 * mixed in, all driven by a ListingViewModel that it observes for results, one-shot events and the
 * follow-button badge. Results arrive through onChanged as a Pair2 whose second SearchState is
 * passed to renderState. An Idle state resets the screen. A Loaded state fills the
 * SearchResultsAdapter, the sort list, the filter badge and the dealer header. User actions
 * (filters, sort, address choice, pull-to-refresh, infinite scroll) update viewModel.searchQuery
 * and call searchAds, loadDealer or startSearch, whose new states come back through the same
 * observers. Child screens are opened by tag on the activity's fragment manager and report back
 * through listener interfaces or fragment results, while data that must outlive the view (query,
 * list mode, chosen address, list items) is kept in the view model.
 */
package app.dealers2

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.mbdiffusion.truckscorner.R
import accounts.AuthServiceImpl
import app.adview.AdCellListener
import ad.view.AdFragment
import ad.view.AdDetailFragment as VerticalAdFragment
import app.dealers2.DealerScreenEvents as Event
import app.binding.FragmentDealerV2Binding
import app.binding.LayoutFiltersMenuBinding
import app.catalog.SelectionListener
import app.classifieds.state.AdListItem
import app.classifieds.state.AdListItem.AdItem
import app.classifieds.state.AdListItem.ClassifiedItem
import app.codes.FieldCode
import app.contacts.ContactDescriptor
import app.contacts.ContactsPickerFragment as DealerContactChooser
import app.contacts.MessageFragment
import app.root.AppContainer
import app.dialogs.Dismissable
import app.features.FeatureFlag
import ads.holders.FilterNavigator
import ads.holders.SearchFilterPresenter
import kotlinx.coroutines.launch
import app.info2.InfoFragment
import app.forms.SelectableItem
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters3.SearchResultsAdapter
import permissions.PermissionController
import permissions.PermissionListener
import permissions.PermissionRequester
import app.recycler.ExpandableItem
import app.recycler.InfiniteScrollListener
import app.localization.Localizer
import app.dealer.details.DealerDetailsFragment
import app.dealer.details.FiltersFragment
import app.dealer.details.DisclosureLegalType as Purpose
import app.search2.ItemChangeListener
import app.search2.SearchListener
import app.search2.ValuePairListener
import app.config2.SelectableList
import ui.selection.SelectionAdapter
import selection.search.SelectionFragment
import ui.helpers.KeyboardHelper
import ui.helpers.findFragment
import ui.helpers.showFragment
import app.ui2.ActivityIntents
import app.ui2.IntentFactory
import app.ui3.applyFitListener
import app.ui3.loadDescriptor
import app.util.Pair2
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.dealers.ModelDealerAddress

/**
 * Serves as the listener for the adapter, the scroll listener, pickers, the filters screen and
 * notifications, so many callbacks land here. Several have names that differ from what they do
 * here: onItemRemoved opens the tapped classified, and collapse requests the next page.
 */
class DealerFragment : BaseScreenFragment(),
    SearchListener,
    SelectionListener,
    Observer<Pair2<SearchState>>,
    SwipeRefreshLayout.OnRefreshListener,
    ExpandableItem,
    ItemChangeListener,
    AdCellListener,
    ValuePairListener,
    PermissionListener,
    NotificationObserver,
    Dismissable {

    /**
     * Scoped to this fragment through its Factory, so the query, list mode, address and list items
     * survive the view being destroyed and recreated.
     */
    private val viewModel: ListingViewModel by viewModels { ListingViewModel.Factory(this) }
    /**
     * Built with this fragment at construction and handed to the filter presenter in onResults
     * when the filtered search is opened.
     */
    private val tracker: PermissionController = PermissionRequester(this)

    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why asynchronous callbacks check isAdded or isViewDestroyed first.
     */
    private val binding get() = _binding!!

    companion object {

        /** The callers' form: DealerFragment.FACTORY.create(dealerId). */
        val FACTORY get() = this

        /**
         * The dealer id is passed through newInstance as the initial position, which onViewCreated
         * later hands to viewModel.setInitialPosition.
         */
        fun create(dealerId: Int): DealerFragment = newInstance(dealerId)

        /**
         * The value is kept only in a field, not in the arguments bundle, so it reaches the view
         * model only on the first onViewCreated without saved state.
         */
        fun newInstance(position: Int): DealerFragment {
            val fragment = DealerFragment()
            fragment.setInitialPosition(position)
            return fragment
        }
    }

    /**
     * Null until setInitialPosition runs; read once in onViewCreated.
     */
    private var position: Int? = null

    /**
     * Created per view in onCreateView; opens the filtered search in onResults and counts active
     * filters for the toolbar badge.
     */
    private var selectionHelper: FilterNavigator? = null
    /**
     * Sort options for the sort picker. Rebuilt from Loaded results, or from viewModel.sortList()
     * after a restore, and set to null when the first page brings no sorts.
     */
    private var selectableList: SelectableList? = null
    /**
     * Gates favourite toggling and dealer following behind a login; the given block runs from its
     * login call.
     */
    private var dialogHelper: AuthServiceImpl? = null

    /**
     * Recreated by setupRecycler for each view, with its own mutable copy of the items; the view
     * model keeps a separate list that notification handling keeps aligned by index.
     */
    private var adapter: SearchResultsAdapter? = null

    /**
     * Despite its type name, this is the RecyclerView scroll listener that calls collapse and
     * isExpanded on this fragment; renderState calls finishLoading after each Loaded state.
     */
    private var itemDecoration: InfiniteScrollListener? = null

    private var _binding: FragmentDealerV2Binding? = null

    /**
     * Toolbar menu item whose action view is filtersLayout; updateBadge looks for the counter
     * TextView inside it and does nothing while it is null.
     */
    private var badgeItem: MenuItem? = null

    /**
     * Built in createToolbar. Disabled while a search is loading and enabled again on Loaded.
     */
    private var filtersLayout: FrameLayout? = null

    /**
     * Creates the presenter and the login helper anew for each view before inflating the binding,
     * so they are never shared across views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        selectionHelper = SearchFilterPresenter()
        dialogHelper = AuthServiceImpl(requireContext())

        _binding = FragmentDealerV2Binding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {

        // Set first so that notification callbacks arriving during teardown return early instead
        // of touching the binding.
        viewModel.setViewDestroyed(true)

        // AdItem rows are dropped from listItems(), so a recreated adapter starts without them,
        // and every AdItem still returned by items() has its ad destroyed.
        val items = viewModel.listItems()
        items?.removeAll { it is AdItem }

        viewModel.items()?.forEach { item ->
            if (item is AdItem) {
                item.ad.destroy()
            }
        }

        super.onDestroyView()
        // Cleared after super so later binding reads throw instead of holding the old view
        // hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they detach in onDestroyView and are added
        // again by the next onViewCreated without piling up.
        viewModel.getResults().observe(viewLifecycleOwner, this)
        // Events are one-shot wrappers: getContentIfNotHandled returns null after the first read,
        // and the null case returns from the observer, so a redelivered event is ignored.
        viewModel.getEvents().observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled().let { content ->
                handleEvent(content ?: return@Observer)
            }
        })

        // Drives the follow button's badge; see onResultUpdated.
        viewModel.getState().observe(viewLifecycleOwner, Observer { state ->
            onResultUpdated(state)
        })

        // On restore the data is still in the view model, so reloading is switched off and only
        // the sort picker list is rebuilt from the stored sorts.
        if (savedInstanceState != null) {

            viewModel.setReloading(false)
            viewModel.sortList()?.let { selectableList = SelectableList(it) }

        } else {
            // On a fresh start the view model gets the dealer id, an empty query and list mode
            // before any load is issued.
            viewModel.setReloading(true)
            viewModel.setInitialPosition(this.position)
            viewModel.searchQuery = ModelSearchQuery(null, null)
            viewModel.isListMode = true
        }

        binding.searchRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        // Pull-to-refresh calls onRefresh, which starts a new default query rather than reusing
        // the stored one.
        binding.searchRefreshLayout.setOnRefreshListener(this)

        // setup recycler

        setupRecycler(viewModel.listItems() ?: arrayListOf())

        // Loads the dealer on first creation, and also after a restore when the last published
        // state is still Idle, meaning the earlier load never produced results. A missing query or
        // dealer id skips the load.
        if (savedInstanceState == null || viewModel.getResults().value?.second is SearchState.Idle) {

            viewModel.searchQuery?.let { query ->
                viewModel.dealerId?.let { id ->
                    viewModel.loadDealer(id, viewModel.dealerAddress?.id, query, true)
                }
            }
        }

        // update filters badge

        updateBadge(0)

        // Registered for each view because the listeners are bound to viewLifecycleOwner.
        registerResultListeners()

        // Also sets the address row's visibility from the current dealer data.
        bindListeners()

        // observe notifications
        NotificationCenter.instance.observe(NotificationName.Favorites, this, this)
        // All three names use this fragment as both owner and observer; onNotification acts on
        // Favorites and FollowDealer.
        NotificationCenter.instance.observe(NotificationName.Viewed, this, this)
        NotificationCenter.instance.observe(NotificationName.FollowDealer, this, this)

        // Posted so it runs after layout, when bottomButtons has a measured height to add to the
        // list's padding.
        view.post { adjustPadding() }
    }

    /**
     * Called by the filters screen with the chosen filters. It closes that screen if it is found
     * by tag, then lets the presenter build a query. That query's callback stores it and runs
     * performSearch from page state as given.
     */
    override fun onResults(controller: FiltersFragment, filters: LinkedHashMap<Parameter, FieldValue>) {

        lifecycleScope.launch {

            findFiltersController()?.let {

                activity?.supportFragmentManager?.popBackStack()
            }

            context?.let {

                selectionHelper?.openSearchResults(
                    it,
                    tracker,
                    filters as LinkedHashMap<eu.fenrifen.core.models.ModelFilter, FieldValue>,
                    null,
                    { query ->

                        viewModel.searchQuery = query

                        performSearch(query)
                    })
            }
        }
    }

    /**
     * Reruns the current query from its first page; it does nothing when no query is stored.
     */
    override fun onReset() {

        viewModel.searchQuery?.apply {
            page = 0

            performSearch(this)
        }
    }

    /**
     * Needs a loaded dealer; while viewModel.dealer is null, the pull starts no search.
     */
    override fun onRefresh() {

        viewModel.dealer?.id?.let {
            viewModel.startSearch(it, ModelSearchQuery())
        }
    }

    override fun onQuery(modelSearchQuery: ModelSearchQuery) {

        viewModel.dealer?.id?.let {
            viewModel.startSearch(it, modelSearchQuery)
        }
    }

    /**
     * Called by the scroll listener near the list end. It advances the query with nextPage,
     * requests that page without the reload flag, and turns on the adapter footer unless it is
     * already shown.
     */
    override fun collapse() {

        if (viewModel.searchResults?.hasMore() == true) {

            viewModel.searchQuery = viewModel.searchQuery?.nextPage()

            viewModel.searchQuery?.let { query ->

                viewModel.dealerId?.let {
                    viewModel.searchAds(it, viewModel.dealerAddress?.id, query, false)
                }
            }

            // Copied to a local so the smart cast to non-null holds; the property is a mutable
            // var.
            val adapter = adapter

            if (adapter != null && !adapter.hasFooter()) {

                adapter.items()?.let { items ->

                    view?.post {
                        notifyInserted(adapter, items)
                    }
                }
            }
        }
    }

    /**
     * Picker callback. A ModelSort resets to page 0 and searches with the new sort. A
     * ModelDealerAddress resets to page 0, reloads the dealer for that address, and rebinds
     * listeners on the UI thread so the address label refreshes.
     */
    override fun onItemSelected(item: SelectableItem) {

        if (item is ModelSort) {
            AppContainer.instance.analytics().tracker().track(Event.Sort3)
            viewModel.searchQuery?.sort = item

            viewModel.searchQuery?.page = 0

            viewModel.searchQuery?.let {
                performSearch(it)
            }
        } else if (item is ModelDealerAddress) {
            AppContainer.instance.analytics().tracker().track(Event.Address2)
            viewModel.dealerAddress = item

            viewModel.searchQuery?.page = 0

            viewModel.searchQuery?.let { query ->

                viewModel.dealerId?.let {
                    viewModel.loadDealer(it, viewModel.dealerAddress?.id, query, true)
                }
            }

            // Checks isAdded because bindListeners reads the binding, and the fragment may have
            // left its activity by the time the runnable runs.
            activity?.runOnUiThread {
                if (isAdded) {
                    bindListeners()
                } else {
                    Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
                }
            }

        }

        // Runs for any item type and pops one back stack entry, closing the picker.
        dismissAll()
    }

    /**
     * Multi-selection results are ignored on this screen.
     */
    override fun onItemsSelected(list: List<SelectableItem>) {
    }

    /**
     * Key and value are handled the same way: if either one is an AdListItem whose classified is
     * found in the adapter's items, that row is redrawn. Rows without a classified are skipped.
     */
    override fun onValues(key: Any?, value: Any?) {

        if (key is AdListItem) {

            val position = key.classified.let { item ->
                item?.let { viewModel.findPositionById(it.id, adapter?.items()) }
            }

            position?.let {
                adapter?.notifyItemChanged(it)
            }
        }

        if (value is AdListItem) {

            val position = value.classified.let { item ->
                item?.let { viewModel.findPositionById(it.id, adapter?.items()) }
            }

            position?.let {
                adapter?.notifyItemChanged(it)
            }
        }
    }

    /**
     * Returns while the view is destroyed, because the Favorites branch reads the binding's layout
     * manager.
     */
    override fun onNotification(notificationName: NotificationName, value: Any?) {

        if (viewModel.isViewDestroyed()) {
            return
        }

        if (notificationName is NotificationName.Favorites) {

            // The value is taken as a classified id; a non-Int value gives a null id to the
            // lookup.
            val position = viewModel.findPositionById(value as? Int, adapter?.items())

            if (position != null) {

                val item = adapter?.items()?.get(position)
                // refreshItem supplies the replacement row, which is written at the same index
                // into both the adapter list and the view model list. This relies on the two lists
                // being aligned by position.
                val updated = viewModel.refreshItem(item)

                if (item != null && updated != null) {

                    adapter?.items()?.let { items ->

                        items[position] = updated
                        viewModel.listItems()?.set(position, updated)

                        val manager = binding.searchResultsList.layoutManager as LinearLayoutManager
                        val childCount = manager.childCount
                        val firstVisible = manager.findFirstVisibleItemPosition()

                        // Redraws only rows in or just past the visible window. For example, with
                        // the first visible row at 4 and 6 children, positions 4 to 10 are
                        // redrawn.
                        if (position in firstVisible..(childCount + firstVisible)) {
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        } else if (notificationName is NotificationName.FollowDealer) {

            // The value is a dealer id; when it matches this dealer, the view model's dealer is
            // replaced by refreshDealer's copy, if one is returned.
            activity?.runOnUiThread {
                if (isAdded) {
                    if (value is Int && viewModel.dealerId == value) {
                        viewModel.refreshDealer(viewModel.dealer)?.let { dealer ->
                            viewModel.dealer = dealer
                        }
                    }
                } else {
                    Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
                }
            }
        }
    }

    /**
     * Opens the tapped classified. It records it as the selected item for two-pane restore,
     * chooses the detail screen by feature flag, and pushes it onto the navigation host. Viewed is
     * posted with the classified id only when markViewed returns true. Rows without a classified
     * do nothing.
     */
    override fun onItemRemoved(item: AdListItem?) {

        val classified = item?.classified

        if (classified != null) {

            viewModel.selectedItem = item

            val fragment = if (AppContainer.instance.features().isEnabled(FeatureFlag.AdVerticalization)) {
                VerticalAdFragment.newInstance(classified, hideDealerButton = true)
            } else {
                AdFragment.newInstance(null, classified, null, null, true)
            }

            navigationHost()?.push(fragment, "Dealer_AdFragment_TAG")

            if (viewModel.markViewed(item)) {
                classified.id?.let {
                    NotificationCenter.instance.post(NotificationName.Viewed, it)
                }
            }
        }
    }

    /** A tap on a row's favourite toggles it. */
    override fun onItemAdded(item: AdListItem) = toggleItem(item)

    /**
     * Used by renderState to open the first classified automatically in two-pane layouts.
     */
    private fun onItemClicked(item: AdListItem?) = onItemRemoved(item)

    /**
     * Idle means a load is under way and clears the list; Loaded fills the list and the header.
     * Other states change nothing.
     */
    private fun renderState(state: SearchState) {

        if (state is SearchState.Idle) {

            binding.searchRefreshLayout.isRefreshing = true
            binding.dealerTopCard.gridButton.isEnabled = false
            binding.dealerTopCard.listButton.isEnabled = false
            binding.dealerTopCard.sortBar.root.isEnabled = false

            filtersLayout?.isEnabled = false
            binding.moreAboutDealerButton.isEnabled = false

            // INVISIBLE keeps bottomButtons' layout space, so the height adjustPadding reads stays
            // the same.
            binding.bottomButtons.visibility = View.INVISIBLE
            binding.mbdButton.visibility = View.INVISIBLE
            binding.infoFollowButton.visibility = View.INVISIBLE

            activity?.let {
                KeyboardHelper.hide(it)
            }

            viewModel.setReloading(true)

            viewModel.clearListings()

            // Emptying the adapter here lets the next Loaded state take the fill branch instead of
            // appending.
            adapter?.items()?.clear()
            adapter?.setResultCount(0)
            adapter?.notifyDataSetChanged()

        } else if (state is SearchState.Loaded) {

            // Stops the spinner and removes the paging footer turned on by collapse, ending that
            // page load.
            binding.searchRefreshLayout.isRefreshing = false

            adapter?.setHasFooter(false)

            viewModel.setLoadingMore(false)

            binding.dealerTopCard.gridButton.isEnabled = true
            binding.dealerTopCard.listButton.isEnabled = true
            filtersLayout?.isEnabled = true
            binding.moreAboutDealerButton.isEnabled = true
            binding.mbdButton.visibility = View.VISIBLE
            binding.infoFollowButton.visibility = View.VISIBLE

            viewModel.searchResults?.xiti?.let{
                AppContainer.instance.analytics().tracker().track(Event.XitiSwipeEvent(it))
            }

            // Three cases. An empty adapter, such as the first page or the page after an Idle
            // reset, is filled and may trigger two-pane selection. A live view appends the page,
            // for example page 1's rows after page 0's 20. A destroyed view in two-pane only
            // reselects.
            if (adapter?.items()?.size == 0) {

                adapter?.addAll(state.results.toMutableList())

                if (AppContainer.instance.layout().isTwoPane()) {

                    if (state.results.isNotEmpty()) {

                        // Either restores the previous selection, or selects and opens the first
                        // ClassifiedItem, skipping ad rows.
                        if (!viewModel.shouldOpenFirstItem()) {

                            adapter?.selection()?.select(viewModel.selectedItem)
                        } else {

                            state.results.firstOrNull { it is ClassifiedItem }?.let { first ->
                                adapter?.selection()?.select(first)
                                onItemClicked(first)
                            }
                        }
                    } else if (state.results.isEmpty()) {

                        adapter?.selection()?.clear()
                    }
                }
            } else if (!viewModel.isViewDestroyed()) {

                // Appended without a notify call; the rows are redrawn by notifyDataSetChanged
                // below only when searchResults.number is non-null.
                adapter?.items()?.addAll(state.results)
            } else if (AppContainer.instance.layout().isTwoPane()) {

                adapter?.selection()?.select(viewModel.selectedItem)
            }

            // Sorts are stored only from the first page, so later pages do not overwrite them.
            viewModel.searchQuery?.let { query ->

                if (query.page == 0) {
                    viewModel.setSorts(state.searchResults.sorts)
                }
            }

            // Later pages with no sorts keep the earlier picker list; only an empty first page
            // clears and disables it.
            if (state.searchResults.sorts.isNotEmpty()) {
                selectableList = SelectableList(state.searchResults.sorts)
                binding.dealerTopCard.sortBar.root.isEnabled = true
            } else if (viewModel.searchQuery?.page == 0) {
                selectableList = null
                binding.dealerTopCard.sortBar.root.isEnabled = false
            }

            val filters = state.filters

            // Same rule as the sorts: empty filters clear the stored ones only on page 0, and
            // showFilters opens nothing while they are null.
            if (filters != null && filters.isNotEmpty()) {
                viewModel.setFilters(filters)
            } else if (viewModel.searchQuery?.page == 0) {
                viewModel.setFilters(null)
            }

            // The badge counts active filters in this state's filters, which may be null.
            selectionHelper?.let {
                updateBadge(it.countActiveFilters(filters))
            }

            state.searchResults.count

            state.searchResults.number?.let { count ->
                adapter?.setResultCount(count)
                adapter?.notifyDataSetChanged()
            }

            // With no address chosen yet, the dealer's main address becomes the default, and it
            // stays null if none is marked main.
            if (viewModel.dealerAddress == null) {

                viewModel.dealerAddress = viewModel.dealer?.addresses?.firstOrNull { it.isMain == true }
            }

            updateAddressVisibility()

            // The header and buttons below need the dealer; without one the method stops here and
            // the ads are not loaded.
            viewModel.dealer ?: return

            context?.let { ctx ->

                viewModel.dealer?.logo?.let { image ->
                    val p = (ctx.getResources().getDisplayMetrics().density * 5).toInt()
                    // The padding is 5 dp converted to pixels, for example 15 px at density 3.0.
                    binding.dealerLogo.setPadding(p, p, p, p)
                    Glide.with(ctx).loadDescriptor(image).applyFitListener().into(binding.dealerLogo)
                } ?: run {
                    // With no logo, a placeholder fills the view with no padding and centre crop.
                    binding.dealerLogo.setPadding(0, 0, 0, 0)
                    binding.dealerLogo.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(ctx).load(R.drawable.no_image_listing).into(binding.dealerLogo)
                }

            }

            // A single space is shown when a field is missing.
            binding.dealerNameText.text = viewModel.dealer?.name ?: " "
            binding.dealerActivityText.text = viewModel.dealer?.activityDescription ?: " "
            binding.memberTimeText.text = viewModel.dealer?.memberSince ?: " "

            binding.moreAboutDealerButton.text = Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code1018.code)
            binding.moreAboutDealerButton.setOnClickListener(this::onDetailsClicked)

            // This button toggles following the dealer through onDeleteClicked; the info button
            // opens the info dialog.
            binding.mbdButton.setOnClickListener(this::onDeleteClicked)

            binding.infoFollowButton.setOnClickListener(this::onInfoClicked)

            // The contact buttons are visible only when the dealer has at least one contact, which
            // is what onCallClicked and onMessageClicked index into.
            if (viewModel.dealer?.contacts.isNullOrEmpty()) {

                binding.bottomButtons.visibility = View.INVISIBLE
            } else {

                binding.bottomButtons.visibility = View.VISIBLE
            }

            // Clearing the flag lets notifications be handled again and lets later pages take the
            // append branch.
            viewModel.setViewDestroyed(false)

            // Lets the scroll listener ask for another page.
            itemDecoration?.finishLoading()

            loadAds(viewModel.items() ?: emptyList())
        }
    }

    /**
     * Starts loading every AdItem whose ad is not loaded yet. When a load completes and the
     * fragment is still added, the ad is marked displayed, the view model is told, and, if the
     * view model gives a position, the adapter receives listItems() and is notified of an
     * insertion there.
     */
    private fun loadAds(list: List<AdListItem>) {

        context?.let { ctx ->
            for (item in list) {

                if (item is AdItem) {
                    if (!item.ad.isLoaded()) {
                        item.ad.load(item.adUnit, ctx) {
                            activity?.runOnUiThread {
                                if (isAdded) {
                                    item.ad.markDisplayed()
                                    viewModel.onAdLoaded()

                                    val position = viewModel.positionOf(item)

                                    if (position != null) {
                                        adapter?.addAll(viewModel.listItems())
                                        adapter?.notifyItemInserted(position)

                                        if (position == 0) {
                                            val manager =
                                                binding.searchResultsList.layoutManager as? LinearLayoutManager

                                            // An ad inserted at position 0 while the list is at
                                            // the top would sit above the viewport, so the list
                                            // scrolls back to 0 to show it.
                                            if (manager?.findFirstVisibleItemPosition() == 0) {
                                                manager.scrollToPosition(0)
                                            }
                                        }
                                    }
                                } else {
                                    Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
                                }
                            }
                        }
                    } else {
                        print("Tried to load already loaded pub")
                    }
                }
            }
        }
    }

    /**
     * The scroll listener asks this before calling collapse; it is false until a result exists.
     */
    override fun isExpanded(): Boolean {
        return viewModel.searchResults?.hasMore() ?: false
    }

    /**
     * Rows without a classified, such as ads, are neither saved nor favourite.
     */
    override fun isSaved(model: AdListItem): Boolean {

        return model.classified?.let { item ->
            viewModel.isSaved(item)
        } ?: false
    }

    override fun isFavorite(model: AdListItem): Boolean {

        return model.classified?.let { item ->
            viewModel.isFavorite(item)
        } ?: false
    }

    /**
     * Runs only after login. It adds a favourite when the item is neither favourite nor pending;
     * otherwise it asks for confirmation before removing it.
     */
    override fun toggleItem(model: AdListItem) {

        activity?.let { activity ->

            model.classified?.let { item ->

                dialogHelper?.login(activity.supportFragmentManager, activity) {

                    if (!viewModel.isFavorite(item) && !viewModel.isFavoritePending(item)) {
                        AppContainer.instance.analytics().tracker().track(Event.FavoriteAdded)
                        viewModel.toggleFavorite(item, true)
                    } else {
                        showClassifiedDialog(item)
                    }
                }
            }
        }
    }

    /**
     * Both this and dismiss pop exactly one entry from the activity's back stack.
     */
    fun dismissAll() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun dismiss() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Detaching and reattaching the same adapter makes RecyclerView rebind every row in the new
     * column mode. The list then scrolls back to the row that was first visible, for example row
     * 12 stays on top after switching from list to grid.
     */
    private fun restoreScrollPosition() {
        if (adapter != null) {

            val listAdapter = binding.searchResultsList.adapter

            (binding.searchResultsList.layoutManager as? LinearLayoutManager)?.let { manager ->

                val scrollPosition = manager.findFirstVisibleItemPosition()

                binding.searchResultsList.adapter = null
                binding.searchResultsList.adapter = listAdapter

                binding.searchResultsList.scrollToPosition(scrollPosition)
            }
        }
    }

    /**
     * Sets selection position, call this before [onCreateView] is called.
     * This position will be passed to the view model.
     */
    private fun setInitialPosition(position: Int) {
        this.position = position
    }

    /**
     * Points the listeners of child screens, found by tag, back at this instance. The filters
     * screen is told the dealer resumed; if it is absent, the selection picker's root gets this as
     * listener. The info dialog is updated in either case.
     */
    override fun onRootResumed() {

        activity?.supportFragmentManager?.let { fragmentManager ->

            val filters = findFiltersController()
            filters?.onDealerResumed(this)

            // attach selection fragment
            if (filters == null) {
                val fragment = fragmentManager.findFragment("SelectionFragment_TAG")
                    ?.let { fragment -> if (fragment is NavigationHostFragment) fragment.rootFragment else null }
                    ?.let { controller -> if (controller is SelectionFragment) controller else null }

                fragment?.attachListener(this)
            }

            // attach info fragment
            val infoFragment = fragmentManager.findFragment("InfoFragmentDealer_TAG")
                    as? InfoFragment

            infoFragment?.setListener(this)
        }
    }

    /**
     * Builds a new adapter from a mutable copy of the items, with the sub-rubric string from the
     * query's filters. Column mode follows isListMode, and grid mode also swaps the toggle icons.
     * Without a context, the adapter field keeps its old value.
     */
    private fun setupRecycler(items: List<AdListItem>) {

        context?.let {

            val data = items.toMutableList()
            val model = viewModel.searchQuery?.filters?.subRubric()?.toString()
            adapter = SearchResultsAdapter(
                data,
                model,
                this,
                this,
                imageLoader = Glide.with(this),
                handler = Handler(it.mainLooper)
            )
        }

        if (viewModel.isListMode) {
            adapter?.setColumnMode(1)
        } else {
            adapter?.setColumnMode(2)
            binding.dealerTopCard.gridButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_card
                )
            )
            binding.dealerTopCard.listButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_list_filled
                )
            )
        }

        adapter?.selection()?.setListener(this)

        binding.searchResultsList.layoutManager = LinearLayoutManager(context)
        binding.searchResultsList.adapter = adapter
        // Disables item animations, so rows redrawn through notifyItemChanged update in place
        // without a change animation.
        binding.searchResultsList.itemAnimator = null

        // A new scroll listener for each view; the old one goes away with the old RecyclerView.
        itemDecoration = InfiniteScrollListener()
        itemDecoration?.let {
            it.setListener(this)
            binding.searchResultsList.addOnScrollListener(it)
        }
    }

    /**
     * Opens nothing until a Loaded state has stored filters. The screen is registered under the
     * tag that findFiltersController and onRootResumed look for.
     */
    private fun showFilters() {

        viewModel.filters?.apply {

            val parametersController = FiltersFragment.newInstance(
                this,
                this@DealerFragment,
                Purpose.DealerAds
            )
            val wrapper = NavigationHostFragment.newInstance(parametersController)
            activity?.supportFragmentManager?.showFragment(
                wrapper,
                activity,
                "FiltersFragment_TAG"
            )
        }
    }

    /**
     * Returns null when the tag is missing, when the fragment is not a NavigationHostFragment, or
     * when its root is not a FiltersFragment.
     */
    private fun findFiltersController(): FiltersFragment? {

        return activity?.supportFragmentManager?.findFragment(
            "FiltersFragment_TAG"
        )
            ?.let { fragment -> if (fragment is NavigationHostFragment) fragment.rootFragment else null }
            ?.let { controller -> if (controller is FiltersFragment) controller else null }
    }

    /**
     * Stores the query and requests results with the reload flag for the chosen address; it does
     * nothing without a dealer id.
     */
    private fun performSearch(query: ModelSearchQuery) {

        viewModel.searchQuery = query

        viewModel.dealerId?.let {
            viewModel.searchAds(it, viewModel.dealerAddress?.id, query, true)
        }
    }

    /**
     * The address row shows only when addressesCount is above 0, and its label is set only when an
     * address is chosen.
     */
    private fun updateAddressVisibility() {
        val addressesCount = viewModel.dealer?.addressesCount

        if (addressesCount != null && addressesCount > 0) {

            binding.addressLayout.visibility = View.VISIBLE
            viewModel.dealerAddress?.let {
                binding.currentAddressText.text = it.label
            }

        } else {

            binding.addressLayout.visibility = View.GONE
        }
    }

    /**
     * Hidden at 0 and shows the number otherwise, for example 3 active filters show "3". It does
     * nothing before createToolbar has set badgeItem.
     */
    private fun updateBadge(nr: Int) {
        val textView = badgeItem?.actionView?.findViewById<TextView>(R.id.badgeCounter)

        textView?.let {

            textView.text = nr.toString()

            textView.visibility = if (nr == 0) View.GONE else View.VISIBLE
        }
    }

    /**
     * Filtered updates the open filters screen with the new filters and result count. Count is
     * reposted as a FollowDealer notification and Position as a Favorites notification, so
     * onNotification receives their values as the dealer id and the classified id.
     */
    private fun handleEvent(action: FilterState) {

        when (action) {

            is FilterState.Filtered -> {

                findFiltersController()?.updateFilters(action.filters, action.resultCount)
            }

            is FilterState.Count -> {

                NotificationCenter.instance.post(NotificationName.FollowDealer, action.count)
            }

            is FilterState.Position -> {

                NotificationCenter.instance.post(NotificationName.Favorites, action.page)
            }

            else -> {
            }
        }
    }

    /**
     * A null pair or a null state is ignored.
     */
    override fun onChanged(classifieds: Pair2<SearchState>?) {

        classifieds ?: return

        renderState(classifieds.second ?: return)
    }

    /**
     * Returns only when the view exists but lacks window focus; with no view, the dialog is still
     * built.
     */
    private fun showClassifiedDialog(ad: ModelClassified) {

        if (view?.hasWindowFocus() == false) {
            return
        }

        val title =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code90177.code)
        val message =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code90176.code)
        val cancel =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code80010.code)
        val positive =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code257.code)

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { dialog, which ->
                onConfirmRemove(ad, dialog, which)
            }
            .setNegativeButton(cancel, null)

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Confirming removes the favourite; the dialog closes itself.
     */
    private fun onConfirmRemove(ad: ModelClassified, dialog: DialogInterface, _i: Int) {
        viewModel.toggleFavorite(ad, false)
        AppContainer.instance.analytics().tracker().track(Event.Favorites2)
    }

    /**
     * Opens the sort picker with the current sort preselected; the choice comes back through
     * onItemSelected.
     */
    private fun onSelectionClicked(v: View) {

        val adapter = SelectionAdapter()

        adapter.setDataSource(selectableList)

        val query = viewModel.searchQuery
        adapter.selectSingle(query?.sort)

        val fragment = SelectionFragment.create(
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code4527.code),
            null,
            adapter,
            this
        )
        val host = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showFragment(host, activity, "SelectionFragment_TAG")
    }

    /**
     * Acts only when switching from list to grid, so repeated taps do nothing.
     */
    private fun onGridClicked(v: View) {
        if (viewModel.isListMode) {

            viewModel.isListMode = false

            adapter?.setColumnMode(2)
            restoreScrollPosition()
            binding.dealerTopCard.gridButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_card
                )
            )
            binding.dealerTopCard.listButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_list_filled
                )
            )

            AppContainer.instance.analytics().tracker().track(Event.Tap2)
        }
    }

    /**
     * Acts only when switching from grid back to list, and swaps the toggle icons to their
     * list-mode pair.
     */
    private fun onListClicked(v: View) {
        if (!viewModel.isListMode) {

            viewModel.isListMode = true

            adapter?.setColumnMode(1)
            restoreScrollPosition()
            binding.dealerTopCard.gridButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_card_filled
                )
            )
            binding.dealerTopCard.listButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_sort_list
                )
            )
            AppContainer.instance.analytics().tracker().track(Event.Swipe2)
        }
    }

    /**
     * Adds the filters button as the action view of an untitled menu item shown as an action
     * always, so the badge counter lives inside the toolbar.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)

        toolbar.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow)
        // Change the color
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))

        val root = LayoutFiltersMenuBinding.inflate(LayoutInflater.from(context)).root
        filtersLayout = root.findViewById(R.id.frameLayoutFilters)

        filtersLayout?.isClickable = true
        filtersLayout?.setOnClickListener(this::onFiltersClicked)

        badgeItem = toolbar.menu.add("")
        badgeItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        badgeItem?.actionView = filtersLayout

        return toolbar
    }

    private fun onFiltersClicked(v: View) {

        showFilters()
    }

    /**
     * Binds the follow badge and restores the button that onDeleteClicked disabled and dimmed.
     */
    private fun onResultUpdated(state: StatusBadge) {

        binding.mbdButton.bindModel(state.toBadge())

        binding.mbdButton.isEnabled = true
        binding.mbdButton.alpha = 1.0f
    }

    private fun adjustPadding() {
        val scale: Float = resources.displayMetrics.density
        // 15 dp rounded to pixels, for example 30 px at density 2.0, added to the buttons' height
        // so the last row can scroll clear of them.
        val leftRightPadding = (15 * scale + 0.5f).toInt()

        val height = binding.bottomButtons.height
        binding.searchResultsList.setPadding(0, 0, 0, height + leftRightPadding)
    }

    private fun onDetailsClicked(v: View) {
        AppContainer.instance.analytics().tracker().track(Event.Viewed2)

        viewModel.dealer?.let {

            // True when no address id is chosen, unless the dealer reports zero addresses while
            // its list is non-empty. For example, with no id and addressesCount 2 it is true; with
            // no id, addressesCount 0 and one address it is false; with an id chosen it is false.
            val singleAddress =
                viewModel.dealerAddress?.id == null &&
                    !(viewModel.dealer?.addressesCount == 0 && !viewModel.dealer?.addresses.isNullOrEmpty())
            val fragment =
                DealerDetailsFragment.newInstance(it, singleAddress)
            val host = NavigationHostFragment.newInstance(fragment)
            activity?.supportFragmentManager?.showFragment(
                host,
                activity,
                "DealerDetailsFragment_TAG"
            )

        }
    }

    /**
     * After login, it disables and dims the follow button until the next badge state re-enables
     * it, then toggles following.
     */
    private fun onDeleteClicked(v: View) {
        activity?.let {
            dialogHelper?.login(it.supportFragmentManager, it) {

                binding.mbdButton.isEnabled = false
                binding.mbdButton.alpha = 0.5f

                viewModel.toggleFollow()
            }
        }
    }

    private fun onInfoClicked(v: View) {

        showInfo()
    }

    /**
     * Opens the address picker with the current address preselected; it returns when the dealer or
     * its addresses are null.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAddressesClicked(v: View) {

        val dealerAddresses = viewModel.dealer?.addresses ?: return

        val items = SelectableList(dealerAddresses)

        val adapter = SelectionAdapter()
        adapter.setDataSource(items)
        adapter.selectSingle(viewModel.dealerAddress)

        val fragment = SelectionFragment.create(
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code4812.code),
            null,
            adapter,
            this
        )
        val host = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showFragment(
            host,
            activity,
            "SelectionFragment_TAG"
        )
    }

    /**
     * Called from onViewCreated and after an address change. When the feature flag is on, every
     * call adds one more offset listener.
     */
    private fun bindListeners() {

        updateAddressVisibility()
        binding.addressLayout.setOnClickListener(this::onAddressesClicked)

        binding.dealerTopCard.gridButton.setOnClickListener(this::onGridClicked)
        binding.dealerTopCard.listButton.setOnClickListener(this::onListClicked)
        binding.dealerTopCard.sortBar.root.setOnClickListener(this::onSelectionClicked)

        binding.callButton.text =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code80006.code)
        binding.callButton.setOnClickListener(this::onCallClicked)

        binding.messageButton.text =
            Localizer.translate(AppContainer.instance.translations().translations(), FieldCode.Code80007.code)
        binding.messageButton.setOnClickListener(this::onMessageClicked)

        if (AppContainer.instance.features().isEnabled(FeatureFlag.DealerHeaderScrollable)) {
            binding.dealerAppBarLayout.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    onAppBarOffsetChanged(appBarLayout, verticalOffset)
                }
            )
        }
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        // Pull-to-refresh works only while the header is fully expanded at offset 0.
        binding.searchRefreshLayout.isEnabled = verticalOffset == 0
    }

    //region Contacts

    private fun onCallClicked(view: View) {

        // More than one contact opens the chooser; otherwise the dialog is shown for the first
        // contact.
        viewModel.dealer?.let { dealer ->

            dealer.xiti?.let {
                AppContainer.instance.analytics().tracker().track(Event.XitiSaveEvent(it))
            }

            dealer.contacts?.let { list ->

                if (list.size > 1) {

                    showContactChooser(true)
                } else {

                    // Cleared again by the dialog's cancel button or by cancelling it.
                    viewModel.setContactInProgress(true)

                    showContactDialog(list[0], true)
                }
            }
        }
    }

    private fun onMessageClicked(view: View) {

        viewModel.dealer?.let { dealer ->

            dealer.xiti?.let {
                AppContainer.instance.analytics().tracker().track(Event.XitiTapEvent(it))
            }

            dealer.contacts?.let { list ->

                if (list.size > 1) {

                    showContactChooser(false)
                } else {

                    viewModel.setContactInProgress(true)

                    openMessage(list)
                }
            }
        }
    }

    /**
     * The options are the message label (only when not in call mode), then the phone and the
     * mobile number when they are non-empty. In call mode with both numbers, the options are
     * [phone, mobile] and index 0 dials the phone. In message mode they are [label, phone,
     * mobile], where index 0 opens the message screen and the others dial.
     */
    fun showContactDialog(
        contact: ModelUserWrapper,
        callButton: Boolean
    ) {
        var options = arrayOf<String>()

        if (!callButton) {
            options += Localizer.translate(
                AppContainer.instance.translations().translations(),
                FieldCode.Code80007.code
            )
        }

        contact.user.phone?.let { phone ->
            if (phone.isNotEmpty()) {
                options = options + phone
            }
        }

        contact.user.mobilePhone?.let { phone ->
            if (phone.isNotEmpty()) {
                options = options + phone
            }
        }

        val builder = AlertDialog.Builder(requireContext())

        builder.setItems(options) { _, item ->

            val text: String

            if (item == 0) {

                if (!callButton) {

                    openMessage(listOf(contact))

                    return@setItems
                }

                text = options[item]
            } else {

                text = options[item]
            }

            dialPhone(text)
        }

        builder.setNegativeButton(
            Localizer.translate(
                AppContainer.instance.translations().translations(),
                FieldCode.Code80010.code
            )
        ) { _, _ ->

            viewModel.setContactInProgress(false)
        }

        builder.setOnCancelListener {
            viewModel.setContactInProgress(false)
        }

        val dialog = builder.create()

        // The negative button exists only once the dialog is shown, so it is tinted from the show
        // listener.
        dialog.setOnShowListener {

            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimary
                )
            )
        }
        dialog.show()
    }

    /**
     * The request key must match the one registered in registerResultListeners for onMessageResult
     * to receive the outcome. Nothing opens without a dealer id.
     */
    private fun openMessage(user: List<ModelUserWrapper>) {

        viewModel.dealerId?.let { dealerId ->
            val result = MessageFragment.create(
                user,
                ContactDescriptor.ContactDescriptorSecondary(
                    dealerId,
                    null,
                    viewModel.dealer?.xiti
                ),
                "DealerFragment_MESSAGE_REQUEST_KEY"
            )

            val host = NavigationHostFragment.newInstance(result)

            activity?.supportFragmentManager?.showFragment(
                host,
                activity,
                "MessageFragment_TAG"
            )
        }
    }

    private fun onMessageResult(requestKey: String, bundle: Bundle) {

        // A missing key reads as false.
        val shouldPop = bundle.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY")

        onMessageSent(shouldPop)
    }

    private fun dialPhone(phone: String) {

        viewModel.dealer?.xiti?.let {
            AppContainer.instance.analytics().tracker().track(Event.XitiScrollEvent(it))
        }

        activity?.let {
            ActivityIntents.startActivitySafely(it, IntentFactory.instance.createDialIntent(phone))
        }
    }

    /**
     * Pops entries up to and including the one named MessageFragment_TAG; if no entry has that
     * name, nothing is popped.
     */
    private fun onMessageSent(shouldPop: Boolean) {

        activity?.let {
            KeyboardHelper.hide(it)
        }

        activity?.supportFragmentManager?.popBackStack(
            "MessageFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    //endregion

    //region Info

    private fun showInfo() {

        // Shown under the tag that onRootResumed uses to reattach this fragment as the listener.
        val fragment =
            InfoFragment.FACTORY.createDefault(
                Localizer.translate(
                    AppContainer.instance.translations().translations(),
                        FieldCode.Code4706.code),
                Localizer.translate(
                    AppContainer.instance.translations().translations(),
                        FieldCode.Code4012.code))
        fragment.setListener(this@DealerFragment)

        activity?.supportFragmentManager?.showFragment(
            fragment,
            activity,
            "InfoFragmentDealer_TAG"
        )
    }

    //endregion

    private fun showContactChooser(isCall: Boolean) {
        // The chooser is shown under the tag "Destination", which popFragment pops, and it reports
        // through the request key registered in registerResultListeners.
        viewModel.dealer?.contacts?.let { contacts ->
            viewModel.dealerId?.let { id ->
                val controller = DealerContactChooser.newInstance(
                    contacts,
                    isCall,
                    ContactDescriptor.ContactDescriptorSecondary(
                        id,
                        null,
                        viewModel.dealer?.xiti
                    ),
                    "DealerFragment_CNT_DESTINATION_REQUEST_KEY"
                )

                val controllerHost = NavigationHostFragment.newInstance(controller)
                activity?.supportFragmentManager?.showFragment(
                    controllerHost,
                    activity,
                    "Destination"
                )
            }
        }
    }

    /**
     * Registered on the activity's fragment manager with this view as lifecycle owner, so the
     * listeners are removed with the view and added again by onViewCreated. The keys must match
     * those passed to MessageFragment and to the contact chooser.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "DealerFragment_MESSAGE_REQUEST_KEY",
            viewLifecycleOwner
        ) { key, bundle ->
            onMessageResult(key, bundle)
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "DealerFragment_CNT_DESTINATION_REQUEST_KEY",
            viewLifecycleOwner
        ) { key, bundle ->
            onDestinationResult(key, bundle)
        }
    }

    /**
     * Any result from the chooser closes it; the bundle is not read.
     */
    private fun onDestinationResult(key: String, bundle: Bundle) {
        popFragment()
    }

    private fun popFragment() {
        activity?.supportFragmentManager?.popBackStack(
            "Destination",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Runs from the callback posted in collapse. The footer it turns on marks a page load in
     * progress until renderState's Loaded branch turns it off.
     */
    private fun notifyInserted(adapter: SearchResultsAdapter, items: List<AdListItem>) {
        // The adapter does not count the footer: it takes the last position, so with 20 items
        // the row at index 19 is announced as changed.
        adapter.setHasFooter(true)
        adapter.notifyItemChanged(items.size - 1)
    }
}
