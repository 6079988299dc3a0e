/*
 * Runs a classified-ad search screen: a toolbar with a search field and autocomplete, a paged
 * result list in list or grid mode with ads slotted in, and buttons for sorting, filtering and
 * saving the search as an alert. Queries go through loadQuery into SearchViewModel, which emits
 * SearchState events; onChanged hands each one, once, to handleState, which fills the adapter,
 * sorts, filters and badge. The view model survives view recreation and holds the query, items,
 * sorts and filters, while this fragment keeps only view-bound state. Modal screens (filters,
 * sort, alert, ad detail) report back through the listener interfaces this class implements.
 */
package app.dealer.details

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.fenrifen.mbd.frontend.controllers.favorite.listeners.CreateAlertListener as ResetListener
import app.recycler.ExpandableItem
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import app.filter.findFullText
import app.filter.findRubric as findKeyword
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.ModelSort
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import app.analytics.SearchListAddFavoriteEvent as AddFaveEvent
import app.analytics.SearchListRemoveFavoriteEvent as ConfirmAddFavoriteEvent
import app.analytics.SaveAlertEvent as CreateAlertEvent
import app.analytics.ListTextSearchEvent as SearchEvent
import app.analytics.SearchListGalleryViewEvent as SearchGridViewEvent
import app.analytics.ListTextSearchEvent as SearchHistoryEvent
import app.analytics.SearchListListingViewEvent as SearchListViewEvent
import app.analytics.SearchListSortEvent as SortSelectEvent
import app.analytics.SearchListScreenEvent as XitiPageViewEvent
import app.binding.SearchResultsBinding
import app.search.AutocompleteListener
import app.search.SearchService
import permissions.PermissionListener as PermissionResultListener
import app.root.AppContainer
import app.adview.AdCellListener
import translations.TranslationKey
import app.parameters3.SearchResultsAdapter
import app.classifieds.state.AdListItem
import app.search2.ItemChangeListener
import app.search2.SearchListener
import app.search2.ValuePairListener
import ui.selection.SelectionAdapter
import ui.helpers.findFragmentByTag
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import selection.search.SelectionFragment
import app.catalog.SelectionListener
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import ad.view.AdDetailFragment
import ad.view.AdFragment
import app.config2.SelectableList
import app.support2.nullIfBlank
import app.support2.asLabelItem as toSelectableItem
import listeners.AdFragmentListener as GalleryCallback
import app.features.FeatureFlag
import app.forms.SelectableItem
import app.alerts3.CreateAlertFragment
import app.dealers2.clearSelection
import app.dealers2.destroy
import app.dealers2.setDataSource
import app.dealers2.getItems
import app.dealers2.getSelectionManager
import app.dealers2.hasFooter
import app.dealers2.select
import app.dealers2.setAdCellListener
import app.dealers2.setColumnMode
import app.dealers2.setHasFooter
import app.dealers2.setItems
import app.dealers2.setListener
import app.dealers2.setTotalCount

/**
 * The screen is its own listener for the search field, the list cells, the modal screens,
 * notifications and the view model's state stream, so most entry points are the overrides below.
 */
class SearchFragment : BaseScreenFragment(), SearchListener, SelectionListener,
    ItemChangeListener, ExpandableItem, ResetListener, SearchView.OnQueryTextListener,
    AdCellListener, NotificationObserver, SwipeRefreshLayout.OnRefreshListener,
    PermissionResultListener, ValuePairListener, app.autocomplete.AutoCompleteController.ResultsListener,
    TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener,
    Observer<app.navigation.Event<SearchState>>, GalleryCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: app.binding.SearchResultsBinding? = null

    private lateinit var adapter: app.parameters3.SearchResultsAdapter

    /**
     * Filled by newInstance before the fragment is attached and copied into the view model only on
     * a fresh start, since it is a plain field that does not survive recreation.
     */
    private var query: ModelSearchQuery? = null
    private var shouldReload: Boolean = false
    /**
     * Null until the first successful search reports whether alerts can be created; createAlert
     * blocks only on an explicit false.
     */
    private var alertAvailable: Boolean? = null

    /**
     * Built from the sorts of the latest results (or the view model's stored sorts after
     * recreation) and fed to the sort picker.
     */
    private var sortSelection: SelectableList? = null

    private var badgeMenuItem: MenuItem? = null
    /**
     * Number of active filters from the last successful search, shown on the toolbar badge.
     */
    private var badgeCount: Int = 0

    private lateinit var loginController: accounts.AuthServiceImpl

    /**
     * Created in onCreateView; counts active filters and turns the filter screen's values into a
     * new query.
     */
    private var filterController: ads.holders.FilterNavigator? = null

    private var filtersBadgeLayout: android.widget.FrameLayout? = null

    private var searchInput: AppCompatAutoCompleteTextView? = null
    /**
     * Holds the infinite-scroll listener added to the result list, so finishLoading can be called
     * after each successful page.
     */
    private var itemDecoration: app.recycler.InfiniteScrollListener? = null

    private var clearButton: ImageView? = null
    /**
     * Dropdown adapter built when the toolbar is built; autocomplete results later replace it on
     * the field with a fresh adapter.
     */
    private var suggestionAdapter: android.widget.ArrayAdapter<String>? = null
    private var suggestions: List<String> = ArrayList()

    @get:JvmName("getViewModelLazy") // getViewModel() is declared below
    private val viewModel: SearchViewModel by viewModels {
        SearchViewModel.ViewModelFactory(this)
    }

    private val permissionDelegate: permissions.PermissionController = permissions.PermissionRequester(this)

    /**
     * Receives each text change, runs the search function set in onTextChanged and returns
     * suggestions through onResults.
     */
    private val searchTracker = app.autocomplete.AutoCompleteController()

    companion object {
        // Stores the query and flag on the instance; onViewCreated moves them into the view model
        // on first creation. Example: newInstance(q, true) loads q and hides the save-search
        // button.
        fun newInstance(
            query: ModelSearchQuery,
            shouldReload: Boolean = false,
        ): SearchFragment {
            return SearchFragment().apply {
                setQuery(query, shouldReload)
            }
        }
    }

    private fun setQuery(query: ModelSearchQuery, shouldReload: Boolean) {
        this.query = query
        this.shouldReload = shouldReload
    }

    /**
     * Adds back navigation, the search field with its clear button and suggestion dropdown, and a
     * filter badge shown as an always-visible menu item.
     */
    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).also {
            it.navigationIcon =
                ContextCompat.getDrawable(context, 2131165289)
            it.navigationIcon?.setTint(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )

            it.setNavigationOnClickListener {
                // The pop runs only after the host's primary navigation fragment has been cleared
                // and that transaction committed.
                val fragmentHost = getFragmentHost() ?: return@setNavigationOnClickListener

                fragmentHost.parentFragmentManager.beginTransaction()
                    .setPrimaryNavigationFragment(null)
                    .runOnCommit {
                        val activityReference = activity
                        if (activityReference != null) {
                            activityReference.supportFragmentManager.popBackStack()
                        }
                    }.commit()
            }

            layoutInflater.inflate(R.layout.menu_item_search_bar_clear, it, true)
            searchInput = it.findViewById(R.id.searchBarSearch)
            searchInput?.hint = AppContainer.getLocalization().getRepository()
                .translate(TranslationKey.SearchHint.key)
            // A threshold of 1 lets the dropdown open from the first typed character.
            searchInput?.threshold = 1

            // Shows the full-text part of the current query, or empties the field when the query
            // has none.
            getViewModel().getQuery()?.getFilters()?.findFullText()?.getText()?.let { search ->
                searchInput?.setText(
                    SpannableStringBuilder(
                        search
                    )
                )
            } ?: searchInput?.setText(null)

            searchInput?.setOnEditorActionListener(this)
            searchInput?.onItemClickListener = this
            // The watcher is registered on a later main-thread pass, so text set while the toolbar
            // is being built does not reach onTextChanged and start an autocomplete request.
            searchInput?.post {
                searchInput?.addTextChangedListener(this)
            }

            suggestionAdapter = android.widget.ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                suggestions
            )
            searchInput?.setAdapter(suggestionAdapter)

            clearButton = it.findViewById(R.id.clearTextImageView)
            // After clearing, a synthetic down/up touch pair at the field's top-left corner makes
            // the field react as to a user tap.
            clearButton?.setOnClickListener {
                searchInput?.text?.clear()
                searchInput?.requestFocus()
                searchInput?.dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                searchInput?.dispatchTouchEvent(
                    MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
            }


            // Hidden only when the field exists and holds empty text; onTextChanged keeps it
            // updated afterwards.
            clearButton?.visibility = if (searchInput != null && searchInput?.text != null &&
                searchInput!!.text.isEmpty()
            ) View.GONE else View.VISIBLE


            // The badge layout is inflated without a parent and becomes the action view of a menu
            // item with an empty title; updateBadge finds its counter through that item.
            var inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var badge = inflater.inflate(R.layout.filters_badge_layout, null)
            filtersBadgeLayout = badge.findViewById(R.id.frameLayoutFilters)
            filtersBadgeLayout?.isClickable = true
            filtersBadgeLayout?.setOnClickListener {
                showFilters()
            }

            badgeMenuItem = it.menu.add("")
            badgeMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            badgeMenuItem?.actionView = filtersBadgeLayout
        }
    }

    /**
     * Shows a notice when the last results said no alert is available; otherwise asks for login
     * and, once logged in, opens the alert form for the current query as a modal.
     */
    private fun createAlert() {
        val cachedActivity = activity ?: return
        if (alertAvailable == false) {
            activity?.supportFragmentManager?.showModal(
                selection.InfoFragment.create(),
                activity,
                "CreateAlertNotAvailableFragment"
            )
            return
        }

        val query = getViewModel().getQuery() ?: return

        // The block runs only after a successful login; onAlertCreated and onAlertCancelled later
        // close the modal.
        loginController.login(cachedActivity.supportFragmentManager, cachedActivity) {
            val controller = CreateAlertFragment.newInstance(this, query)
            cachedActivity.supportFragmentManager.showModal(NavigationHostFragment.FACTORY.create(controller), cachedActivity, "CreateAlertFragment_TAG")
            AppContainer.getServices().getTracker().track(CreateAlertEvent)
        }
    }

    /**
     * Opens the filter screen with the view model's filters plus the query's full-text filter, so
     * the free-text term is shown among them; nothing opens when no filters have been loaded.
     */
    private fun showFilters() {
        val filters = getViewModel().getFilters() ?: return
        val items = ArrayList(filters)
        val query = getViewModel().getQuery()
        // Only the first full-text key is added; a query without one passes the filter list
        // unchanged.
        query?.getFilters()?.keys?.toList()
            ?.firstOrNull { it.getIdType() == ModelFilter.IdType.FULL_TEXT.getValue() }?.let {
                items.add(
                    it
                )
            }

        val controller = FiltersFragment.create(
            items,
            this,
            DisclosureLegalType.Ads
        )
        val host = NavigationHostFragment.FACTORY.create(controller)

        activity?.supportFragmentManager?.showModal(
            host,
            getActivity(),
            "FiltersFragment_TAG"
        )
    }

    /**
     * Throws if called while no view exists.
     */
    private fun getBinding(): app.binding.SearchResultsBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both helpers are rebuilt with every new view.
        this.filterController = ads.holders.SearchFilterPresenter()

        loginController = accounts.AuthServiceImpl(
            requireContext(),
        )

        binding = app.binding.SearchResultsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Ad rows are dropped from the stored items and the visible ads' loaders destroyed, so a
     * rebuilt view starts from classifieds only and loadAdPublications inserts ads again. Setting
     * isFiltered makes the next successful result replace the list instead of appending to it, and
     * mutes favourite notifications until then.
     */
    override fun onDestroyView() {
        getViewModel().isFiltered = true
        getViewModel().getItems()?.removeAll { item -> item is AdListItem.AdItem }

        getViewModel().getVisibleItems()?.forEach {
            if (it is AdListItem.AdItem)
                it.getLoader().destroy()
        }

        super.onDestroyView()
        binding = null
    }

    /**
     * Keeps the current query's filters and swaps in the typed text; with no current query a
     * text-only query is built. Returning true consumes the action so the keyboard's default does
     * not run.
     */
    override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
        val text = p0?.text?.toString() ?: ""
        val query = getViewModel().getQuery()?.withText(text)

        loadQuery(query ?: ModelSearchQuery(text), true)
        AppContainer.getServices().getTracker().track(SearchEvent)
        return true
    }

    /**
     * A picked suggestion starts a new text-only query, dropping other filters; the event is
     * tracked even when the item is not a string.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        var item = p0?.adapter?.getItem(p2)
        if (item is String) {
            loadQuery(ModelSearchQuery(item), true)
        }
        AppContainer.getServices().getTracker().track(SearchHistoryEvent)
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        permissionDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The search function is set again on every change; it maps the service's strings to
     * selectable items and passes a null list as an empty one, together with any error.
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        searchTracker.setSearchFunction { query, completion ->
            AppContainer.getServices().searchService().loadAutocomplete(query, object : AutocompleteListener {
                override fun onAutocompleteLoaded(service: SearchService, list: List<String>?, e: Error?) {
                    completion(list?.map { it.toSelectableItem() } ?: emptyList(), e)
                }
            })
        }
        searchTracker.onTextChanged(p0.toString())
        clearButton?.visibility = if (p0.toString().isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Wires observers, restores or seeds the view model, builds the adapter, starts the first load
     * and sets up the list/grid, sort and save buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewModel().stateLiveData().observe(viewLifecycleOwner, this)
        // getContentIfNotHandled returns each action once, so a replayed event after recreation is
        // ignored.
        getViewModel().getActions().observe(viewLifecycleOwner, Observer { invocation ->
            val filtersState = invocation?.getContentIfNotHandled() ?: return@Observer

            handleEvent(filtersState as FiltersState)
        })

        with(getViewModel()) {
            // A fresh start copies the newInstance arguments into the view model; after recreation
            // the view model already has them and only the sort list is rebuilt from its stored
            // sorts.
            if (savedInstanceState == null) {
                this.setQuery(this@SearchFragment.query)
                this.hideCreateAlert = this@SearchFragment.shouldReload
                this.isListMode = true
                this.firstLoad = true
            } else {
                firstLoad = false

                getSorts()?.let {
                    sortSelection = SelectableList(it)
                }
            }
        }

        searchTracker.setListener(this)

        getBinding().swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        getBinding().swipeRefreshLayout.setOnRefreshListener(this@SearchFragment)
        val items = getViewModel().getItems() ?: ArrayList()
        setupAdapter(items)

        // Loads on a fresh start, or after recreation when a loading state was still unconsumed;
        // reading that event also marks it handled.
        val shouldLoadQuery =
            savedInstanceState == null || getViewModel().stateLiveData().value?.getContentIfNotHandled() is SearchState.LoadingState
        if (shouldLoadQuery) {
            val query = getViewModel().getQuery()
            if (query != null) {
                loadQuery(query, true)
            }
        }
        // Hides the badge until the first successful result sets the real count.
        updateBadge(0)

        // Switches to two columns only when currently in list mode; refreshAdapter reattaches the
        // adapter so the cells are rebuilt for the new mode.
        getBinding().searchListingTop.cardViewButton.setOnClickListener {
            if (!getViewModel().isListMode) return@setOnClickListener
            getViewModel().isListMode = false
            adapter.setColumnMode(2)
            refreshAdapter()
            getBinding().searchListingTop.cardViewButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context as Context,
                    R.drawable.ic_sort_card
                )
            )
            getBinding().searchListingTop.listViewButton.setImageDrawable(
                ContextCompat.getDrawable(context as Context, 2131165476)
            )
            AppContainer.getServices().getTracker().track(SearchGridViewEvent)
        }


        // Mirror of the grid switch: one column, icons swapped back, and no effect when already in
        // list mode.
        getBinding().searchListingTop.listViewButton.setOnClickListener {
            if (getViewModel().isListMode) return@setOnClickListener
            getViewModel().isListMode = true
            adapter.setColumnMode(1)
            refreshAdapter()
            getBinding().searchListingTop.cardViewButton.setImageDrawable(
                ContextCompat.getDrawable(
                    context as Context,
                    2131165474
                )
            )
            getBinding().searchListingTop.listViewButton.setImageDrawable(
                ContextCompat.getDrawable(context as Context, R.drawable.ic_sort_list)
            )
            AppContainer.getServices().getTracker().track(SearchListViewEvent)
        }

        // The picker opens with the query's current sort selected and reports the choice to
        // onSortSelected.
        getBinding().searchListingTop.sortButton.root.setOnClickListener {
            val selectionAdapter = SelectionAdapter()
            selectionAdapter.setDataSource(sortSelection)
            selectionAdapter.selectSingle(getViewModel().getQuery()?.getSort())

            val controller = SelectionFragment.create(
                AppContainer.getLocalization().getRepository().translate(TranslationKey.SortBy.key),
                null,
                selectionAdapter,
                this
            )
            val host = NavigationHostFragment.FACTORY.create(controller)

            activity?.supportFragmentManager?.showModal(
                host,
                activity,
                "SelectionFragment_TAG"
            )
        }

        if (getViewModel().hideCreateAlert) {
            getBinding().saveQueryButton.visibility = View.GONE
        }

        getBinding().saveQueryButton.text = AppContainer.getLocalization().getRepository()
            .translate(TranslationKey.CreateAlert.key)
        getBinding().saveQueryButton.setOnClickListener {
            createAlert()
        }

        NotificationCenter.getDefault().register(NotificationName.Favorites, this, this)
        NotificationCenter.getDefault().register(NotificationName.Viewed, this, this)

        // Posted so the save button has been measured. The list gets bottom padding of button
        // height plus 15 dp, rounded: at density 2.0 the spacer is 30 px, so a 120 px button gives
        // 150 px.
        view.post {
            val density = context?.resources?.displayMetrics?.density ?: return@post
            val actionButtonHeight = getBinding().saveQueryButton.height
            val spacer = (15 * density + 0.5f).toInt()

            getBinding().resultsRecyclerView.setPadding(
                0,
                0,
                0,
                actionButtonHeight + spacer
            )
        }
    }

    /**
     * Builds the adapter from a copy of the given items and the query's keyword as text, sets the
     * column mode from the view model, and attaches the adapter, a linear layout manager and the
     * infinite-scroll listener.
     */
    private fun setupAdapter(items: List<AdListItem>) {
        context?.let {
            adapter = SearchResultsAdapter(
                ArrayList(items),
                getViewModel().getQuery()?.getFilters()?.findKeyword()
                    ?.toString(),
                this,
                this,
                imageLoader = Glide.with(this),
                handler = Handler(it.mainLooper)
            )
        }

        if (getViewModel().isListMode) {
            adapter.setColumnMode(1)
        } else {
            adapter.setColumnMode(2)
            getBinding().searchListingTop.cardViewButton.setImageDrawable(
                ContextCompat.getDrawable(context as Context, R.drawable.ic_sort_card)
            )
            getBinding().searchListingTop.listViewButton.setImageDrawable(
                ContextCompat.getDrawable(context as Context, 2131165476)
            )
        }

        adapter.getSelectionManager().setAdCellListener(this)

        getBinding().resultsRecyclerView.layoutManager = LinearLayoutManager(context)
        getBinding().resultsRecyclerView.adapter = adapter
        // With no item animator, ad insertions and page appends appear at once instead of
        // animating.
        getBinding().resultsRecyclerView.itemAnimator = null
        app.recycler.InfiniteScrollListener().also { listener ->
            listener.setListener(this)
            itemDecoration = listener
        }.let {
            getBinding().resultsRecyclerView.addOnScrollListener(it)
        }
    }

    /**
     * Starts loading every ad whose loader is not yet loaded; each finished load is handled on the
     * UI thread and ignored once the fragment is detached.
     */
    private fun loadAdPublications(result: List<AdListItem.AdItem>) {
        var context = context ?: return

        result.forEach {
            if (!it.getLoader().isLoaded()) {
                it.getLoader().load(it.getAdUnit(), context) { error ->
                    activity?.runOnUiThread {
                        if (isAdded) {
                            it.getLoader().onDisplayed()
                            getViewModel().onAdLoaded()
                            // insertAd returns the position the ad took in the view model's items,
                            // or null; on null the list is not touched.
                            val position = getViewModel().insertAd(it)
                            if (position != null) {
                                adapter.setItems(getViewModel().getItems())
                                adapter.notifyItemInserted(position)
                                // When an ad lands at position 0 while the list shows its top,
                                // scrolling to 0 brings the new row into view instead of leaving
                                // the old first row anchored.
                                if (position == 0) {
                                    val layoutManager =
                                        getBinding().resultsRecyclerView.layoutManager as? LinearLayoutManager
                                    val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                                    if (firstVisibleItemPosition != null && firstVisibleItemPosition == 0) {
                                        layoutManager.scrollToPosition(0)
                                    }
                                }
                            }
                        } else {
                            Log.i(
                                "DispatchOnUIThread",
                                "Action not dispatched because fragment is no longer added to its activity"
                            )
                        }
                    }
                }
            } else {
                System.out.print("Tried to load already loaded pub")
            }
        }
    }

    /**
     * Stores the query, runs the search, then puts the stored query's full-text term into the
     * search field. Since the text watcher is registered, that setText also reaches onTextChanged.
     */
    fun loadQuery(query: ModelSearchQuery, resetAdsPosition: Boolean) {
        getViewModel().setQuery(query)
        getViewModel().search(query, resetAdsPosition)
        val modelSearchQuery = getViewModel().getQuery()

        modelSearchQuery?.getFilters()?.findFullText()?.getText()?.let {
            searchInput?.setText(SpannableStringBuilder(it))
        } ?: searchInput?.setText(null)
    }

    /**
     * Asks before calling addFavorite with false, and tracks the event on confirm. A view without
     * window focus skips the dialog; a missing view does not.
     */
    private fun showConfirmDialog(classified: ModelClassified) {
        val currentView = view
        // only show the dialog on current window focused
        if (currentView != null && !currentView.hasWindowFocus()) return
        val title: String =
            AppContainer.getLocalization().getRepository().translate(TranslationKey.RemoveFavoriteTitle.key)
        val message: String =
            AppContainer.getLocalization().getRepository().translate(TranslationKey.RemoveFavoriteMessage.key)
        val negativeButton: String =
            AppContainer.getLocalization().getRepository().translate(TranslationKey.Cancel.key)
        val positiveButton: String =
            AppContainer.getLocalization().getRepository().translate(TranslationKey.Confirm.key)
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { dialog, which ->
                getViewModel().addFavorite(classified, false)
                AppContainer.getServices().getTracker().track(ConfirmAddFavoriteEvent)
            }
            .setNegativeButton(negativeButton, null)
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Detaching and reattaching the same adapter forces every cell to be recreated (needed after a
     * column-mode switch) while keeping the first visible position. Other layout managers are left
     * untouched.
     */
    private fun refreshAdapter() {
        val currentAdapter: RecyclerView.Adapter<*>? = getBinding().resultsRecyclerView.adapter
        val layoutManager = getBinding().resultsRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            getBinding().resultsRecyclerView.adapter = null
            getBinding().resultsRecyclerView.adapter = currentAdapter
            getBinding().resultsRecyclerView.scrollToPosition(
                firstVisibleItemPosition
            )
        }
    }

    /**
     * Failures are ignored. A selection is passed on as a Favorites notification carrying its
     * position, and loaded filters go to the filter screen when it is open.
     */
    private fun handleEvent(event: FiltersState) {
        when (event) {
            is FiltersState.Failure -> {
            }
            is FiltersState.Selected -> {
                NotificationCenter.getDefault()
                    .post(NotificationName.Favorites, event.position)
            }
            is FiltersState.Loaded -> {
                getFiltersController()?.updateFilters(event.filters, event.error)
            }
        }
    }

    /**
     * Drives the screen from search states; only loading and success change anything.
     */
    private fun handleState(g: SearchState) {
        when (g) {
            is SearchState.LoadingState -> {
                // Loading disables the mode, sort and filter controls, hides the keyboard and
                // empties both view model results and adapter, so the success branch sees an empty
                // adapter and replaces its content.
                getBinding().swipeRefreshLayout.isRefreshing = true
                getBinding().searchListingTop.cardViewButton.isEnabled = false
                getBinding().searchListingTop.listViewButton.isEnabled = false
                getBinding().searchListingTop.sortButton.root.isEnabled = false
                filtersBadgeLayout?.isEnabled = false
                activity?.let { hideKeyboard(it) }
                getViewModel().firstLoad = true
                getViewModel().clearResults()
                adapter.getItems()?.clear()
                adapter.setTotalCount(0)
                adapter.notifyDataSetChanged()
            }
            is SearchState.SuccessState -> {
                getBinding().swipeRefreshLayout.isRefreshing = false
                getBinding().saveQueryButton.isEnabled = true
                adapter.setHasFooter(false)
                getViewModel().setLoadingNextPage(false)
                getBinding().searchListingTop.cardViewButton.isEnabled = true
                getBinding().searchListingTop.listViewButton.isEnabled = true
                filtersBadgeLayout?.isEnabled = true

                getViewModel().getResults()?.getXiti()?.let { xiti ->
                    activity?.let {
                        AppContainer.getServices().getTracker().track(XitiPageViewEvent(it, xiti))
                    }
                }

                val isTwoPane = AppContainer.getServices().getDeviceInfo()
                // An empty adapter takes the page as its whole content. Otherwise the page is
                // appended unless isFiltered is set (the first result after a rebuilt view), in
                // which case the list is kept and only the two-pane selection is restored.
                if (adapter.getItems()?.size == 0) {
                    adapter.setItems(g.items.toMutableList())
                    if (isTwoPane.isTwoPane()) {
                        if (g.items.isEmpty()) {
                            adapter.getSelectionManager().clearSelection()
                        } else if (getViewModel().shouldSelectFirstItem()) {
                            g.items.firstOrNull { it is AdListItem.ClassifiedItem }?.let {
                                adapter.getSelectionManager().select(it)
                                onItemRemoved(it)
                            }
                        } else {
                            adapter.getSelectionManager().select(getViewModel().getSelectedItem())
                        }
                    }
                } else if (!getViewModel().isFiltered) {
                    adapter.getItems()?.addAll(g.items)
                } else if (isTwoPane.isTwoPane()) {
                    adapter.getSelectionManager().select(getViewModel().getSelectedItem())
                }

                // Sorts and filters from page 0 are stored in the view model. A later page with
                // none keeps the earlier values, while page 0 with none clears them and disables
                // the sort button.
                if (getViewModel().getQuery()?.getPage() == 0) {
                    getViewModel().setSorts(g.results.getSorts())
                }

                if (g.results.getSorts().isNotEmpty()) {
                    sortSelection = SelectableList(g.results.getSorts())
                    getBinding().searchListingTop.sortButton.root.isEnabled = true
                } else if (getViewModel().getQuery()?.getPage() == 0) {
                    sortSelection = null
                    getBinding().searchListingTop.sortButton.root.isEnabled = false
                }

                val filters = g.filters
                if (filters != null && filters.isNotEmpty()) {
                    getViewModel().setFilters(filters)
                } else if (getViewModel().getQuery()?.getPage() == 0) {
                    getViewModel().setFilters(null)
                }

                // Without a filter controller the badge shows zero.
                badgeCount = filterController?.countActiveFilters(filters) ?: 0
                alertAvailable = g.results.getAlertAvailable()
                updateBadge(badgeCount)
                g.results.getPageInfo()
                g.results.getTotalCount()?.let { count ->
                    adapter.setTotalCount(count)
                    adapter.notifyDataSetChanged()
                }
                getViewModel().isFiltered = false
                itemDecoration?.finishLoading()

                // Ads are requested only for ad items the view model reports as visible; already
                // loaded ones are skipped in loadAdPublications.
                val adItems = getViewModel().getVisibleItems()?.filterIsInstance<AdListItem.AdItem>()
                loadAdPublications(adItems ?: emptyList())
            }
            else -> {}
        }
    }

    /**
     * Returns the open filter screen, found by its host's tag, or null when there is no activity,
     * no such host or another root.
     */
    private fun getFiltersController(): FiltersFragment? = run {
        ((findFragmentByTag(
            activity?.supportFragmentManager ?: return@run null,
            "FiltersFragment_TAG"
        )) as?
                NavigationHostFragment)?.let {
            it.rootFragment as? FiltersFragment
        }
    }


    private fun getViewModel(): SearchViewModel = viewModel

    /**
     * True while the last results report more pages.
     */
    override fun isExpanded(): Boolean {
        val state = getViewModel().getResults()
        return state?.hasMore() ?: false
    }

    /**
     * Moves the view model's query to the next page and loads it without resetting ad positions;
     * nothing happens when there are no more pages.
     */
    override fun collapse() {
        val state = getViewModel().getResults()
        if (state == null || !state.hasMore()) return
        getViewModel().setQuery(getViewModel().getQuery()?.nextPage())
        getViewModel().getQuery()?.let {
            loadQuery(it, false)
        }

        if (!adapter.hasFooter()) {
            adapter.getItems()?.let { result ->
                view?.post {
                    // The adapter does not count the footer: it takes the last position, size - 1,
                    // so that row is announced as changed.
                    adapter.setHasFooter(true)
                    adapter.notifyItemChanged(result.size - 1)
                }
            }
        }
    }

    /**
     * Ignored while isFiltered is set. Only Favorites notifications act; the Int payload is
     * matched against the adapter's items, and the refreshed item replaces that row in both lists.
     */
    override fun onNotification(notificationName: NotificationName, o1: Any?) {
        if (getViewModel().isFiltered) return

        if (notificationName is NotificationName.Favorites) {
            val positionInList = getViewModel().indexOfClassified(o1 as? Int, adapter.getItems())
                ?: return

            val existing = adapter.getItems()?.get(positionInList)
            val updateModel = getViewModel().refreshItem(existing)

            if (existing != null && updateModel != null) {
                val items = adapter.getItems()
                if (items != null) {
                    items[positionInList] = updateModel
                    getViewModel().getItems()?.set(positionInList, updateModel)

                    // The row is redrawn only when its index lies in first..first+childCount; for
                    // example, first 10 and 6 children give 10..16.
                    val lm = getBinding().resultsRecyclerView.layoutManager as LinearLayoutManager
                    val itemCount = lm.childCount
                    val first = lm.findFirstVisibleItemPosition()
                    val range = first..first + itemCount
                    if (range.contains(positionInList)) {
                        adapter.notifyItemChanged(positionInList)
                    }
                }
            }
        }
    }

    /**
     * Items without a classified are never favourites.
     */
    override fun isFavorite(model: AdListItem): Boolean {
        return model.getClassified()?.let { getViewModel().isFavorite(it) } ?: false
    }

    // The list dims the cells of seen ads by this screen's isFavorite (the view model's viewed
    // ads); its star shows the favourites (the view model's isSaved).
    override fun isDimmed(item: AdListItem): Boolean = isFavorite(item)
    override fun isSelected(item: AdListItem): Boolean = item.getClassified()?.let { getViewModel().isSaved(it) } ?: false

    /**
     * False for rows without a classified, such as ad rows.
     */
    override fun canToggleFavorite(model: AdListItem): Boolean {
        return model.getClassified()?.let { getViewModel().canToggleFavorite(it) } ?: false
    }

    /**
     * Requires login; the tracked event and addFavorite with true run only on the path where the
     * item is not already saved.
     */
    override fun onItemAdded(item: AdListItem) {
        val activity = activity ?: return
        val itemModel = item.getClassified() ?: return

        loginController.login(activity.supportFragmentManager, activity) {
            // An item that is already saved asks for confirmation first. Otherwise
            // it is added straight away. Both paths run only after login succeeds.
            if (getViewModel().isSaved(itemModel)) {
                showConfirmDialog(itemModel)
                return@login
            }

            AppContainer.getServices().getTracker()
                .track(AddFaveEvent)
            getViewModel().addFavorite(itemModel, true)
        }
    }

    /**
     * Each of the two values that is a list item has its row redrawn, found by its classified id;
     * values not found in the adapter are skipped.
     */
    override fun onValues(p0: Any?, p1: Any?) {
        if (p0 is AdListItem) {
            val position = p0.getClassified()?.let {
                getViewModel().indexOfClassified(it.getId(), adapter.getItems())
            }
            if (position != null) {
                adapter.notifyItemChanged(position)
            }
        }

        if (p1 is AdListItem) {
            val position = p1.getClassified()?.let {
                getViewModel().indexOfClassified(it.getId(), adapter.getItems())
            }
            if (position != null) {
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Runs on the UI thread and drops results once the fragment is detached. Titles that are null
     * are left out, and the field gets a new adapter over the remaining titles.
     */
    override fun onResults(data: List<SelectableItem>) {
        activity?.runOnUiThread {
            if (isAdded) {
                val context = requireContext()
                val resultsAdapter = ArrayAdapter(
                    context,
                    android.R.layout.simple_dropdown_item_1line,
                    data.mapNotNull { it.getTitle() }
                )
                searchInput?.setAdapter(resultsAdapter)
                suggestions = data.mapNotNull { it.getTitle() }
                resultsAdapter.notifyDataSetChanged()
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity"
                )
            }
        }
    }

    /**
     * Pops the back stack up to and including the entry named after the alert modal's tag.
     */
    override fun onAlertCreated(controller: CreateAlertFragment, alert: ModelAlert) {
        activity?.supportFragmentManager?.popBackStack("CreateAlertFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Same pop as a created alert, after hiding the keyboard the form may have opened.
     */
    override fun onAlertCancelled() {
        activity?.let { hideKeyboard(it) }
        activity?.supportFragmentManager?.popBackStack("CreateAlertFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Resets the current query object to page 0 and reloads it with ad positions reset; nothing
     * happens when there is no query.
     */
    override fun onRefresh() {
        getViewModel().getQuery()?.let {
            it.setPage(0)
            loadQuery(it, true)
        }
    }

    /**
     * Submits a text-only query; null text becomes an empty query text.
     */
    override fun onQueryTextSubmit(p0: String?): Boolean {
        loadQuery(ModelSearchQuery(p0 ?: ""), true)
        return true
    }

    /**
     * Returning false leaves text changes to the view's default handling.
     */
    override fun onQueryTextChange(p0: String?): Boolean {
        return false
    }

    /**
     * Each state event is handled at most once, so a replay after the observer re-subscribes does
     * nothing.
     */
    override fun onChanged(valueStateChange: app.navigation.Event<SearchState>?) {
        val state = valueStateChange?.getContentIfNotHandled() ?: return
        handleState(state)
    }

    override fun onQuery(modelSearchQuery: ModelSearchQuery) {
        getViewModel().submitQuery(modelSearchQuery)
    }

    override fun onItemsLoaded(items: List<SelectableItem>) {
    }

    /**
     * A zero count hides the counter; for example 3 shows "3".
     */
    private fun updateBadge(count: Int) {
        val badge = badgeMenuItem?.actionView?.findViewById<TextView>(R.id.badgeCounter)
        badge?.text = count.toString()
        badge?.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    /**
     * Opens the detail screen of the given classified; the feature flag picks which detail screen.
     * For items the view model marks as showing ads, a Viewed notification with the id is posted,
     * which this screen's own onNotification does not act on.
     */
    override fun onItemRemoved(b: AdListItem?) {
        val classified = b?.getClassified() ?: return
        getViewModel().onItemRemoved(b)

        val fragment: BaseScreenFragment = if (AppContainer.getFeatures().isEnabled(FeatureFlag.AdVerticalization)) {
            AdDetailFragment.newInstance(classified).also {
                it.adFragmentListener = this@SearchFragment
            }
        } else {
            AdFragment.newInstance(null, classified, this@SearchFragment, null)
        }

        val controller = getFragmentHost()

        controller?.navigateTo(fragment, "AdFragment_TAG")

        if (getViewModel().isShowAds(b)) {
            classified.getId()?.also { NotificationCenter.getDefault().post(NotificationName.Viewed, it) }
        }
    }

    fun popBackStackFragment() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Any picked item closes the picker; only a sort resets the query to page 0 and reloads it.
     */
    override fun onSortSelected(item: SelectableItem) {
        if (item is ModelSort) {
            AppContainer.getServices().getTracker()
                .track(SortSelectEvent)
            getViewModel().getQuery()?.setSort(item)
            getViewModel().getQuery()?.setPage(0)
            getViewModel().getQuery()?.let { loadQuery(it, true) }
        }
        popBackStackFragment()
    }

    /**
     * Waits until this screen is resumed, closes the filter screen if it is still open, then
     * builds a query from the chosen values and the current free text (blank counts as none) and
     * loads it.
     */
    override fun onResults(controller: FiltersFragment, filters: LinkedHashMap<app.parameter.Parameter, app.parameter.FieldValue>) {
        lifecycleScope.launchWhenResumed {
            if (getFiltersController() != null) activity?.supportFragmentManager?.popBackStack()

            if (filters is LinkedHashMap<*, *> && context != null)
                filterController?.openSearchResults(
                    context!!,
                    permissionDelegate,
                    filters as LinkedHashMap<ModelFilter, app.parameter.FieldValue>,
                    getViewModel().getQuery()?.getFilters()?.findFullText()?.getText()?.nullIfBlank()
                ) {
                    getViewModel().setQuery(it)
                    loadQuery(it, true)
                }
        }

    }

    /**
     * Submits an empty query to the view model.
     */
    override fun onReset() {
        getViewModel().submitQuery(ModelSearchQuery())
    }

    /**
     * Only on two-pane devices: the dealer screen replaces the master container in the parent's
     * fragment manager and can be popped back. Elsewhere nothing happens.
     */
    override fun openDealer(dealerid: Int) {
        if (AppContainer.getServices().getDeviceInfo().isTwoPane()) {
            var dealerController = app.dealers2.DealerFragment.FACTORY.create(dealerid)
            var controller = NavigationHostFragment.FACTORY.create(dealerController)

            parentFragment?.apply {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.host_master_container, controller, "DealerFragment_TAG")
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /**
     * Looks up open modals by their tags and points them at this instance again, so a modal that
     * outlived a recreated screen reports here. The sort picker is checked only when no filter
     * screen is open.
     */
    override fun onRootResumed() {
        val supportFragmentManager = activity?.supportFragmentManager ?: return

        val filter = getFiltersController()
        filter?.setListener(this)

        if (filter == null) {
            (findFragmentByTag(supportFragmentManager, "SelectionFragment_TAG") as? NavigationHostFragment)
                    ?.let { it.rootFragment as? SelectionFragment }
                    ?.setListener(this)
        }

        (findFragmentByTag(supportFragmentManager, "CreateAlertFragment_TAG") as? NavigationHostFragment)
                ?.let { it.rootFragment as? CreateAlertFragment }
                ?.setListener(this)

        (findFragmentByTag(supportFragmentManager, "AdFragment_TAG") as? NavigationHostFragment)
                ?.let { it.rootFragment as? AdFragment }
                ?.setListener(this)

    }
}

/** The notice shown when no alert can be created for the search. */
private fun selection.InfoFragment.Companion.create() = newInstance()

/** The ad screen tells this screen when its dealer is picked. */
private fun AdFragment.setListener(listener: listeners.AdFragmentListener?) = updateAdFragmentListener(listener)
