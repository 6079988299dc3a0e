/*
 * Runs the app's home screen: a toolbar search field with autocomplete, a radius slider and an
 * around-me button that needs location permission, horizontal rubric and other-app lists, a rubric
 * selector modal and a one-time notification modal. The home state arrives through the view
 * model's LiveData, is switched onto the UI thread in onChanged, and renderState fills the lists
 * or opens a search. Every navigation to results goes through openSearch or openDealersResults,
 * which push a SplitFragment onto the parent fragment's manager. The view model carries the rubric
 * selector's levels, sequence and facets across view recreation, and a saved flag remembers a
 * permanent location denial.
 */
package app.deeplink

import accounts.AuthServiceImpl
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ActivityDismissEvent
import app.analytics.HomeGeolocSearchEvent as AroundMeClickEvent
import app.analytics.HomeAutocompleteSearchEvent as CatalogClickEvent
import app.analytics.HomeTextSearchEvent as SearchSubmitEvent
import app.apptype.current
import app.listing.card.CardModel as AppListItem
import app.autocomplete.AutoCompleteController
import app.binding.HomeMasterBinding
import app.classifieds.state.AppDescriptor
import translations.TranslationKey as TextKey
import comparator.ui.ComparatorFragment
import app.root.AppContainer
import app.dealer.details.SearchFragment
import app.dealers2.DealerSearchFragment
import ui.helpers.findFragment
import ui.helpers.hideKeyboard
import ui.helpers.showFragment
import ui.helpers.showModal
import home.HomeViewModel
import home.TabState
import app.home.apps.AppsListPresenter
import app.home.apps.AppsSpacingDecoration
import app.home.apps.RubricSection
import app.home.apps.AppsSpacingDecoration as RubricSpacing
import app.home.contract.HomeView
import app.home.rubric.ApplicationAdapter
import app.home.rubric.RubricActionListener
import app.home.rubric.RubricAdapter
import app.home.rubric.TopRubricAdapter
import app.repository.Category as TextFormat
import app.listing.card.CardModel
import app.forms.IndexedLocation as LocationQuery
import app.forms.Location2
import app.forms.SelectableItem
import app.navigation.BackHandler
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.navigation.Event as SealedResult
import app.navigation.SplitFragment
import notification.NotificationContent
import notification.NotificationFragment
import app.selection.RubricSelectionListener
import app.selection.RubricSelector
import app.selection.RubricSelectorListener
import app.search.AutocompleteListener
import app.search.SearchService
import app.recycler.CenterSnapHelper as StartSnapHelper
import app.support2.asLabelItem
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ApplicationType
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.ModelSearchQuery

/**
 * Acts as its own listener for the slider, search field, dropdown, rubric lists, scroll touches,
 * back presses and the home state LiveData, so each callback below is wired in createToolbar or
 * onViewCreated by passing this.
 */
class HomeFragment : LogicViewModelFragment<AppsListPresenter, DeepLinkViewModel>(DeepLinkViewModel::class.java),
    HomeView, SeekBar.OnSeekBarChangeListener, AutoCompleteController.ResultsListener,
    TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener, RubricSelectionListener,
    RubricSelectorListener, View.OnTouchListener, Observer<HomeFragment.HomeState>, RubricActionListener,
    BackHandler {

    /**
     * Assigned in onViewCreated; only the comparator entry (-700) uses it, to log in before
     * opening the comparator.
     */
    private lateinit var loginController: AuthServiceImpl
    /**
     * Presenter built by createLogicController and exposed by the base class as logicController.
     */
    private val presenter: AppsListPresenter get() = logicController
    /**
     * Non-null only between onCreateView and onDestroyView; read it through binding, which throws
     * outside that window.
     */
    private var _binding: HomeMasterBinding? = null
    /**
     * Set by showRubricSelector or restored in onViewCreated; onDestroyView checks isInitialized
     * because neither may have happened.
     */
    private lateinit var rubricSelectorControllerVar: RubricSelector
    /**
     * Scoped to the activity's ViewModelStore, so this instance is shared with other fragments of
     * the same activity; its homeTab events drive handleNavigation.
     */
    private val searchViewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Radius shown on the max label; equals the slider formula at progress 9 (9 * 20 + 20 = 200).
     */
    private val topCount: Int = 200
    /**
     * Radius shown on the min label; equals the slider formula at progress 0 (0 * 20 + 20 = 20).
     */
    private val mainCount: Int = 20
    /**
     * Radius shown before the slider is touched; matches the initial progress of 1 (1 * 20 + 20 =
     * 40).
     */
    private val momentCount: Int = 40
    /**
     * Current radius, rewritten by onProgressChanged and passed to location updates and to rubric
     * navigation queries.
     */
    private var resultCount: Int = 40

    private var clearTextImageView: ImageView? = null
    /**
     * Assigned in createToolbar; openSearch and the suggestion callbacks assume the toolbar has
     * been created first.
     */
    private lateinit var searchView: AppCompatAutoCompleteTextView
    private lateinit var arrayAdapter: ArrayAdapter<String>
    /**
     * Receives each text change from onTextChanged and reports suggestions back through onResults.
     */
    private var suggestionsHelper: AutoCompleteController = AutoCompleteController()
    private var suggestions: List<String> = ArrayList()

    /**
     * True only while this fragment is added, has a parent, and the parent's own manager holds at
     * least one back stack entry; guards the pop in handleNavigation.
     */
    private val hasParentBackStack: Boolean
        get() {
            val parent = parentFragment
            return isAdded && parent != null && parent.parentFragmentManager.backStackEntryCount != 0
        }

    private val binding: HomeMasterBinding
        get() = _binding!!

    override fun createLogicController(viewModel: DeepLinkViewModel): AppsListPresenter {
        return AppsListPresenter(viewModel, this)
    }

    override fun requestNecessaryPermissions(necessaryPermissions: Array<String>) {
        this.requestPermissions(necessaryPermissions, 11)
    }

    /**
     * Picks the RecyclerView whose adapter is the one passed in; if none matches or the list is
     * not laid out yet (width 0), the full screen width from the system display metrics is
     * returned instead.
     */
    override fun getListWidth(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>): Int {
        val currentRV = when (adapter) {
            binding.rubricsRecyclerView.adapter -> binding.rubricsRecyclerView
            binding.rvTopRubriques.adapter -> binding.rvTopRubriques
            binding.rvRubriquesMoment.adapter -> binding.rvRubriquesMoment
            else -> null
        }

        val width = currentRV?.width ?: 0
        return if (width != 0) {
            width
        } else {
            val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
            displayMetrics.widthPixels
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = HomeMasterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Copies the rubric selector's state into the view model before super runs and before the
     * binding is released, so onViewCreated can rebuild the selector after recreation.
     */
    override fun onDestroyView() {
        if (::rubricSelectorControllerVar.isInitialized) {
            viewModel.navigationStack = rubricSelectorControllerVar.levels
            viewModel.selectedValues = rubricSelectorControllerVar.sequence
            viewModel.selectedFacets = rubricSelectorControllerVar.selectedFacet
        }

        super.onDestroyView()
        _binding = null
    }

    /**
     * Closes the suggestion dropdown and keyboard, then pushes a SearchFragment wrapped in a
     * navigation host and a SplitFragment; tablets get both panes visible, others only the master
     * pane.
     */
    override fun openSearch(query: ModelSearchQuery) {

        searchView.dismissDropDown()

        activity?.let { hideKeyboard(it) }

        val fragment: SearchFragment = SearchFragment.newInstance(query)

        context?.let {
            val mode =
                if (AppContainer.services.config.isTablet) SplitFragment.PaneMode.AllVisible else SplitFragment.PaneMode.Master
            val host = NavigationHostFragment.newInstance(fragment)
            val split = SplitFragment.newInstance(mode, host)

            // Uses the parent's fragment manager so the split is added to host_master_container
            // beside this screen; with no parent fragment the chain stops and nothing is shown.
            parentFragment?.requireFragmentManager()
                ?.beginTransaction()
                ?.add(R.id.host_master_container, split)
                ?.addToBackStack(null)
                ?.setPrimaryNavigationFragment(split)
                ?.commit()
        }
    }

    /**
     * Replaces the navigation icon with an inflated search bar and wires the field; this is where
     * searchView and the clear button first get values.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.setNavigationIcon(null)
        layoutInflater.inflate(R.layout.menu_item_search_bar_clear, toolbar, true)
        searchView =
            toolbar.findViewById(R.id.searchBarSearch)
        searchView.hint = AppContainer.content.localizer.translate(TextKey.Search.key)
        // Suggestions are requested from the first typed character.
        searchView.threshold = 1
        searchView.setOnEditorActionListener(this)
        searchView.setOnItemClickListener(this)
        // Posting defers the text watcher until the current message has been handled, so
        // onTextChanged starts firing only after setup finishes.
        searchView.post { attachSearchListener() }

        // Starts with the still-empty suggestions list; onResults later swaps in a new adapter
        // rather than filling this one.
        arrayAdapter = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            suggestions,
        )

        searchView.setAdapter(arrayAdapter)
        clearTextImageView = toolbar.findViewById(R.id.clearTextImageView)
        clearTextImageView?.setOnClickListener { clearSearch(it) }

        return toolbar
    }

    private fun attachSearchListener() {
        searchView.addTextChangedListener(this)
    }

    /**
     * Empties the field, then sends a synthetic down/up touch pair at (0,0) so the field reacts as
     * if the user had tapped it.
     */
    private fun clearSearch(v: View?) {
        searchView.text.clear()
        searchView.requestFocus()
        searchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        searchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginController = AuthServiceImpl(requireContext())
        activity?.let {
            AppContainer.services.tracker.track(ActivityDismissEvent(it))
        }

        // Only on recreation: if the selector modal tagged HomeFragment_RUBRIC_SELECTOR_TAG is
        // still in the activity's manager, a new RubricSelector is rebuilt from the view model's
        // saved levels, sequence and facets and reattached to that existing fragment.
        savedInstanceState?.let {
            val fragment =
                activity?.supportFragmentManager?.findFragment("HomeFragment_RUBRIC_SELECTOR_TAG")
            if (fragment is NavigationHostFragment) {
                rubricSelectorControllerVar = RubricSelector(null, true)
                rubricSelectorControllerVar.dataSource = this@HomeFragment
                rubricSelectorControllerVar.levels = viewModel.navigationStack
                rubricSelectorControllerVar.sequence = viewModel.selectedValues
                rubricSelectorControllerVar.selectedFacet = viewModel.selectedFacets
                rubricSelectorControllerVar.listener = this@HomeFragment
                rubricSelectorControllerVar.attachRootFragment(fragment)
            }
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.homeState.observe(viewLifecycleOwner, this)
        searchViewModel.homeTab
            .observe(
                viewLifecycleOwner,
                object : Observer<SealedResult<TabState>?> {
                    override fun onChanged(value: SealedResult<TabState>?) {
                        // Only a non-null content value triggers navigation.
                        value?.getContent()?.let { state: TabState -> handleNavigation(state) }
                    }
                },
            )
        // Touching the scroll view hides the keyboard; onTouch returns false so scrolling still
        // works.
        binding.scrollView.setOnTouchListener(this@HomeFragment)
        val distanceUnit = AppContainer.content.localizer.translate(
            TextKey.DistanceUnit.key,
            TextFormat.Plain,
        )
        suggestionsHelper.setListener(this)

        binding.firstTitle.text = AppContainer.content.localizer.translate(
            TextKey.NearbyTitle.key,
        )

        binding.homeSearchRadius.text = AppContainer.content.localizer.translate(
            TextKey.SearchRadius.key,
        )

        // Labels are built from the fixed counts: initial 40, min 20 and max 200, each followed by
        // the translated distance unit.
        binding.radiusResultText.text =
            AppContainer.content.localizer.translate(
                String.format("%d %s", momentCount, distanceUnit),
            )

        binding.minRadius.text =
            AppContainer.content.localizer.translate(
                String.format("%d %s", mainCount, distanceUnit),
                TextFormat.Plain,
            )

        binding.maxRadius.text =
            AppContainer.content.localizer.translate(
                String.format("%d %s", topCount, distanceUnit),
                TextFormat.Plain,
            )

        binding.searchButton.text = AppContainer.content.localizer.translate(
            TextKey.Search.key,
        )

        binding.topRubriquesTextView.text = AppContainer.content.localizer.translate(
            TextKey.TopRubrics.key,
        )
        binding.rubriquesMomentTextView.text = AppContainer.content.localizer.translate(
            TextKey.MomentRubrics.key,
        )
        binding.appsTitle.text = AppContainer.content.localizer.translate(
            TextKey.OtherApps.key,
        )
        // Shows the loading state right away, then asks the presenter to publish the current
        // state, which reaches renderState through onChanged.
        renderState(HomeState.Loading)
        presenter.publishState()
        // With permission granted, location updates start only if location is switched on,
        // otherwise the dialog points to location settings; the never-ask flag is then cleared.
        // Without permission, a stored flag means the system will not prompt again, so the dialog
        // points to the app's settings page instead.
        binding.searchButton.setOnClickListener {
            AppContainer.services.tracker.track(AroundMeClickEvent)
            if (presenter.hasLocationPermission(view.context)) {
                if (presenter.isLocationEnabled(view.context)) {
                    presenter.startLocationUpdates(view.context, resultCount)
                } else {
                    showLocationDialog(true)
                }
                context?.let { viewModel.saveFlag(it, NEVER_ASK_AGAIN_CLICKED, false) }
            } else {
                context?.let {
                    if (viewModel.readFlag(it, NEVER_ASK_AGAIN_CLICKED, false)) {
                        showLocationDialog(false)
                    } else {
                        // Request code 11 is the one onRequestPermissionsResult handles.
                        requestPermissions(presenter.getNecessaryPermissions(), 11)
                    }
                }
            }
        }
        binding.radiusSeekBar.setOnSeekBarChangeListener(this)
        // Progress is set while max is still the default, then max 9 gives positions 0 to 9, i.e.
        // radii 20 to 200 in steps of 20.
        binding.radiusSeekBar.progress = 1
        binding.radiusSeekBar.max = 9

        registerNotificationListener()

        // The notification is shown at most once per the view model's rule; processNotifications
        // marks it shown.
        if (viewModel.shouldShowNotification()) {
            processNotifications()
        }
    }

    /**
     * locationDisabled true sends the user to the system location settings; false opens this app's
     * details page, where a denied permission can be granted by hand.
     */
    private fun showLocationDialog(locationDisabled: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        // The message's %site% placeholder is replaced with the configured brand's display name;
        // the dialog cannot be dismissed by tapping outside.
        builder.setTitle(AppContainer.content.localizer.translate(TextKey.AlertTitle.key))
            .setMessage(
                AppContainer.content.localizer.translate(TextKey.LocationMessage.key)
                    .replace("%site%", AppContainer.services.config.brand.displayName),
            )
            .setCancelable(false)
            .setPositiveButton(
                AppContainer.content.localizer.translate(TextKey.Settings.key),
            ) { _, _ ->
                if (locationDisabled) {
                    startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                } else {
                    context?.let { context ->
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        intent.data = Uri.fromParts("package", context.packageName, null)
                        startActivity(intent)
                    }
                }
            }
            .setNegativeButton(
                AppContainer.content.localizer.translate(TextKey.Cancel.key),
            ) { dialogInterface, _ -> dialogInterface.cancel() }
        builder.create().show()
    }

    /**
     * When the notification modal posts a result under NOTIFICATION_REQUEST_KEY, the back stack is
     * popped to the notification tag with flag 1 (POP_BACK_STACK_INCLUSIVE), removing that entry
     * too; the listener lives only as long as this view.
     */
    private fun registerNotificationListener() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            NOTIFICATION_REQUEST_KEY,
            viewLifecycleOwner,
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
        }
    }

    /**
     * Each call sets a fresh layout manager, adapter and snap helper and adds another spacing
     * decoration; an empty list hides both the title and the list.
     */
    private fun showCatalogs(list: List<AppListItem>) {
        binding.appsRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.appsRecyclerView.adapter = ApplicationAdapter(list, this)

        StartSnapHelper().attachToRecyclerView(binding.appsRecyclerView)
        binding.appsRecyclerView.addItemDecoration(AppsSpacingDecoration(requireContext()))

        if (list.isEmpty()) {
            binding.appsTitle.visibility = View.GONE
            binding.appsRecyclerView.visibility = View.GONE
        } else {
            binding.appsTitle.visibility = View.VISIBLE
            binding.appsRecyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the other lists, this one has no snap helper, no decoration and no visibility toggle.
     */
    private fun showFeaturedRubrics(list: List<ModelRubric>) {
        binding.rubricsRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rubricsRecyclerView.adapter = RubricAdapter(list, this)
    }

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.content.localizer.translate(TextKey.HomeTitle.key)
    }

    /**
     * Moment and top sections share TopRubricAdapter, told apart only by the RubricSection value;
     * an empty list hides the list and its title.
     */
    private fun showMomentRubrics(list: List<ModelRubric>) {
        binding.rvRubriquesMoment.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRubriquesMoment.adapter =
            TopRubricAdapter(list, this, RubricSection.Moment)

        StartSnapHelper().attachToRecyclerView(binding.rvRubriquesMoment)
        binding.rvRubriquesMoment.addItemDecoration(RubricSpacing(requireContext()))

        binding.rvRubriquesMoment.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        binding.rubriquesMomentTextView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showTopRubrics(list: List<ModelRubric>) {
        binding.rvTopRubriques.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTopRubriques.adapter =
            TopRubricAdapter(list, this, RubricSection.Top)

        StartSnapHelper().attachToRecyclerView(binding.rvTopRubriques)
        binding.rvTopRubriques.addItemDecoration(RubricSpacing(requireContext()))

        binding.rvTopRubriques.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        binding.topRubriquesTextView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Data source calls from RubricSelector; the parent id, null included, is passed straight to
     * the rubric store.
     */
    override fun getFacets(
        controller: RubricSelector,
        parentId: Int?,
    ): List<ModelRubricFacet>? {
        return AppContainer.content.rubrics.findRubricFacets(parentId)
    }

    override fun getRubrics(
        controller: RubricSelector,
        parentId: Int?,
    ): List<ModelRubric>? {
        return AppContainer.content.rubrics.getChildRubrics(parentId)
    }

    /**
     * The autocomplete result may arrive off the main thread, so the update is posted to the UI
     * thread and skipped when the fragment is no longer added; items without a label are dropped.
     */
    override fun onResults(data: List<SelectableItem>) {
        activity?.let {
            it.runOnUiThread(
                java.lang.Runnable {
                    if (isAdded) {
                        context?.let {
                            val adapter = ArrayAdapter<String>(
                                it,
                                android.R.layout.simple_dropdown_item_1line,
                                data.mapNotNull(SelectableItem::label),
                            )

                            // A new adapter replaces the old one instead of changing the existing
                            // list.
                            searchView.setAdapter(adapter)
                            suggestions = data.mapNotNull(SelectableItem::label)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        Log.i(
                            "DispatchOnUIThread",
                            "Action not dispatched because fragment is no longer added to its activity",
                        )
                    }
                },
            )
        }
    }

    /**
     * LiveData callback; repeats the UI-thread hop and the isAdded guard before rendering, and
     * ignores a null state.
     */
    override fun onChanged(state: HomeState?) {
        activity?.runOnUiThread {
            if (isAdded) {
                state?.let { renderState(it) }
            } else {
                Log.i(
                    "DispatchOnUIThread",
                    "Action not dispatched because fragment is no longer added to its activity",
                )
            }
        }
    }

    /**
     * Loading only prints; Failure shows a generic error dialog; Content fills the featured, top,
     * moment and app lists; RubricNavigation opens a location search using the current radius.
     */
    fun renderState(state: HomeState) {
        if (state is HomeState.Loading) {
            print("Loading")
        } else if (state is HomeState.Failure) {
            val loadingDialog = AlertDialog.Builder(activity)
            loadingDialog.setTitle(
                AppContainer.content.localizer.translate(
                    TextKey.AlertTitle.key,
                ))
                .setMessage(
                    AppContainer.content.localizer.translate(
                        TextKey.LoadingError.key,
                    )
                )
                .setPositiveButton(
                    AppContainer.content.localizer.translate(
                        TextKey.Ok.key,
                    ),
                    null,
                )

            loadingDialog.show()
        } else if (state is HomeState.Content) {
            showFeaturedRubrics(state.mainRubrics)
            showTopRubrics(state.topRubrics)
            showMomentRubrics(state.momentRubrics)
            context?.let {
                // Turning app descriptors into list items needs a context, so without one the app
                // section is left unchanged.
                val apps = presenter.mapToItems(state.otherApps, it)
                showCatalogs(apps)
            }
        } else if (state is HomeState.RubricNavigation) {
            // Example: with the slider at progress 3, resultCount is 80 and goes into the location
            // query.
            val query = ModelSearchQuery(LocationQuery(state.model, resultCount), null)
            openSearch(query)
        }
    }

    /**
     * Items that are not ModelRubric are ignored.
     */
    override fun onRubricClicked(rubric: SelectableItem, position: Int) {
        if (rubric is ModelRubric) {
            // Negative ids mark the home screen's special entries
            when (rubric.id) {
                -700 -> {
                    // The comparator opens only from the login callback.
                    activity?.let { activitySafe ->
                        loginController.login(
                            activitySafe.supportFragmentManager,
                            activitySafe,
                        ) { openComparator() }
                    }
                }

                -600 ->
                    openDealersResults()

                -500 ->
                    openSearch(ModelSearchQuery(CatalogType.SEARCH))

                -400 ->
                    openSearch(ModelSearchQuery(CatalogType.RENTAL))

                // Rubric id 25 skips the selector and searches that rubric directly; every other
                // id opens the selector on the rubric looked up by graphId, which may be null.
                25 ->
                    openSearch(ModelSearchQuery(rubric))

                else -> showRubricSelector(AppContainer.content.rubrics.findRubric(rubric.graphId))
            }
        }
    }

    /**
     * Same pane choice and container as openSearch, but the split is tagged so it can be found by
     * name.
     */
    private fun openDealersResults() {
        context?.let {
            val mode =
                if (AppContainer.services.config.isTablet) SplitFragment.PaneMode.AllVisible else SplitFragment.PaneMode.Master
            val fragment = DealerSearchFragment.create()
            val host = NavigationHostFragment.newInstance(fragment)
            val split = SplitFragment.newInstance(mode, host)

            parentFragment?.requireFragmentManager()
                ?.beginTransaction()
                ?.add(R.id.host_master_container, split, "DealersResultsFragment_TAG")
                ?.addToBackStack(null)
                ?.setPrimaryNavigationFragment(split)
                ?.commit()
        }
    }

    /**
     * Creates a new selector each time, replacing any earlier one, and shows its root as a modal
     * under the tag that onViewCreated and onRubricSelected look up.
     */
    private fun showRubricSelector(rubric: ModelRubric?) {
        rubricSelectorControllerVar = RubricSelector(rubric, true)
        rubricSelectorControllerVar.listener = this@HomeFragment
        rubricSelectorControllerVar.dataSource = this@HomeFragment

        val rubricSelectorFragment = rubricSelectorControllerVar.createRootFragment()
        activity?.supportFragmentManager
            ?.showModal(
                rubricSelectorFragment,
                activity,
                "HomeFragment_RUBRIC_SELECTOR_TAG",
            )
    }

    /**
     * The last id in the sequence is the chosen rubric; an empty sequence returns before the modal
     * is closed. After closing it inclusively, an unknown id also returns without searching; the
     * payload, when present, is added to the query.
     */
    override fun onRubricSelected(
        controller: RubricSelector,
        sequence: List<Int>,
        payload: Pair<String, String>?,
    ) {
        val rubricId = sequence.lastOrNull() ?: return
        activity?.supportFragmentManager?.popBackStack("HomeFragment_RUBRIC_SELECTOR_TAG", 1)
        val rubric = AppContainer.content.rubrics.findRubric(rubricId) ?: return
        val query = if (payload == null) {
            ModelSearchQuery(rubric)
        } else {
            ModelSearchQuery(rubric, payload)
        }
        openSearch(query)
    }

    /**
     * Maps progress to radius as progress * 20 + 20, e.g. progress 4 gives 100, and shows it with
     * the unit.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val distanceUnit = AppContainer.content.localizer.translate(TextKey.DistanceUnit.key, TextFormat.Plain)
        resultCount = progress * 20 + 20
        binding.radiusResultText.text = String.format("%d  %s", resultCount, distanceUnit)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Reinstalls the search function on every change before passing the new text on; it asks the
     * search service for completions, turns each string into a label item and reports an empty
     * list when the service returns none.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        suggestionsHelper.setSearchFunction { query, completion ->
            AppContainer.services.searchService.loadAutocomplete(
                query,
                object : AutocompleteListener {
                    override fun onAutocompleteLoaded(service: SearchService, list: List<String>?, error: Error?) {
                        completion(list?.map { it.asLabelItem() } ?: emptyList(), error)
                    }
                },
            )
        }
        suggestionsHelper.onTextChanged(s.toString())
        // The clear button shows only while the field holds text.
        if (s.toString().length == 0) {
            clearTextImageView?.visibility = View.GONE
        } else {
            clearTextImageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Any editor action searches the field's text (empty if no view is given) and returns true to
     * mark the action handled.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val query = ModelSearchQuery(if (v == null) "" else v.text.toString())
        openSearch(query)
        AppContainer.services.tracker.track(SearchSubmitEvent)
        return true
    }

    override fun onItemClick(
        adapter: AdapterView<*>?, view: View?, position: Int, id: Long,
    ) {
        // Only String items start a search; the click is tracked either way.
        when (val clickedItem = adapter?.adapter?.getItem(position)) {
            is String -> {
                val query = ModelSearchQuery(clickedItem)
                openSearch(query)
            }
        }
        AppContainer.services.tracker.track(CatalogClickEvent)
    }

    /**
     * Returns true and scrolls up while the page is scrolled down, so the first back press only
     * returns to the top; otherwise false lets the caller handle back.
     */
    override fun handleBackPressed(): Boolean {
        return when {
            !isAdded -> false
            !isAtTop -> {
                scrollToTop()
                true
            }

            else -> false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.let { hideKeyboard(it) }

        return false
    }

    /**
     * An Idle tab event pops the parent's stack when it has entries, else scrolls to the top;
     * other tab states do nothing.
     */
    private fun handleNavigation(state: TabState) {
        when (state) {
            is TabState.Idle -> {
                when {
                    hasParentBackStack -> popBackStack()
                    else -> scrollToTop()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Pops back to the parent manager's first entry with the inclusive flag, which clears that
     * whole stack; callers check hasParentBackStack first.
     */
    private fun popBackStack() {
        if (isAdded) {
            parentFragment?.let {
                val entry = it.parentFragmentManager.getBackStackEntryAt(0)
                it.parentFragmentManager.popBackStack(entry.id, 1)
            }
        }
    }

    private fun scrollToTop() {
        binding.scrollView.fullScroll(View.FOCUS_UP)
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    private fun launchApp(packageName: String) {
        val launchIntent = activity?.packageManager?.getLaunchIntentForPackage(packageName)
        launchIntent?.let { startActivity(it) }
    }

    /**
     * Tries the store app's market URI first; if starting it throws, the same page is opened as a
     * web link.
     */
    private fun openPlayStore(packageName: String) {
        val appPlayStoreIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName"),
            )
        try {
            startActivity(appPlayStoreIntent)
        } catch (e: java.lang.Exception) {
            val appBrowserPlayStoreIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=$packageName",
                    ),
                )
            startActivity(appBrowserPlayStoreIntent)
        }
    }

    private val isAtTop: Boolean
        get() = binding.scrollView.scrollY == 0

    /**
     * Unknown positions, where getAppAt returns null, are ignored.
     */
    override fun onApplicationClicked(position: Int) {
        context?.let { ctx ->
            val app = presenter.getAppAt(position)
            app?.let {
                showApplicationDialog(
                    it,
                    presenter.isPackageInstalled(
                        it.packageName,
                        ctx,
                    ),
                )
            }
        }
    }

    private fun showApplicationDialog(
        application: AppDescriptor,
        isInstalled: Boolean,
    ) {
        // The first %site% in the template gets the target app's name and any later ones the
        // current app type's name, so a template with two markers names both apps.
        val message =
            AppContainer.content.localizer.translate(
                TextKey.OtherAppMessage.key,
            )
                .replaceFirst(
                    "%site%",
                    application.name,
                )
                .replace("%site%", ApplicationType.current().displayName)
        val dialog: AlertDialog.Builder = AlertDialog.Builder(activity)
        dialog.setTitle(
            AppContainer.content.localizer.translate(
                TextKey.OtherAppTitle.key,
            ))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                AppContainer.content.localizer.translate(
                    TextKey.Ok.key,
                ),
            ) { dialogInterface, _ ->
                if (isInstalled) launchApp(application.packageName) else openPlayStore(application.packageName)
                dialogInterface.cancel()
            }
            .setNegativeButton(
                AppContainer.content.localizer.translate(
                    TextKey.Cancel.key,
                ),
            ) { dialogInterface, _ -> dialogInterface.cancel() }
        dialog.show()
    }

    /**
     * Only request code 11 and the first grant result are checked. When denied and the system says
     * no rationale is needed, further prompts will not be shown, so the flag is stored as true and
     * the around-me button will show the settings dialog next time.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        when (requestCode) {
            11 -> {
                when {
                    (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                        context?.let {
                            presenter.startLocationUpdates(it, resultCount)
                            viewModel.saveFlag(it, NEVER_ASK_AGAIN_CLICKED, false)
                        }
                    }

                    else -> {
                        val shouldShowRequestPermissionRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                presenter.getNecessaryPermissions()[0],
                            )

                        if (!shouldShowRequestPermissionRationale) {
                            context?.let { viewModel.saveFlag(it, NEVER_ASK_AGAIN_CLICKED, true) }
                        } else {
                            context?.let { viewModel.saveFlag(it, NEVER_ASK_AGAIN_CLICKED, false) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the notification shown even when there is no content to display.
     */
    private fun processNotifications() {
        val pending = viewModel.pendingNotification()
        pending?.content?.let { showNotificationComponent(it) }
        viewModel.markNotificationShown()
    }

    /**
     * Passes the request key so that closing the notification triggers the result listener
     * registered in registerNotificationListener.
     */
    private fun showNotificationComponent(notificationContent: NotificationContent) {
        val fragment =
            NotificationFragment.newInstance(
                notificationContent,
                NOTIFICATION_REQUEST_KEY,
            )

        activity?.supportFragmentManager?.showModal(
            fragment,
            activity,
            "NotificationComponentFragment_TAG",
            false,
        )
    }

    private fun openComparator() {
        val fragment = NavigationHostFragment.newInstance(ComparatorFragment.create())

        activity?.supportFragmentManager?.showModal(
            fragment,
            activity,
            "ComparatorFragment_TAG",
        )
    }

    /**
     * Failure takes an error but does not keep it, so renderState can only show a generic message.
     */
    sealed class HomeState {

        object Loading : HomeState()
        class Failure(error: Error?) : HomeState()
        class Content(
            val topRubrics: List<ModelRubric>,
            val momentRubrics: List<ModelRubric>,
            val mainRubrics: List<ModelRubric>,
            val otherApps: List<AppDescriptor>,
        ) : HomeState()

        class RubricNavigation(val model: Location2) : HomeState()
    }

    companion object {
        private const val NOTIFICATION_REQUEST_KEY = "HomeFragment_NOTIFICATION_REQUEST_KEY"

        /**
         * Key for the stored flag that records a permanent location denial.
         */
        private const val NEVER_ASK_AGAIN_CLICKED = "neverAskAgainClicked"
    }

}
