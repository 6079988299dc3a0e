/*
 * Shows a list of search filters in a recycler view and hands the chosen values to a
 * SearchListener when Search is pressed. Arguments given through newInstance and setup are copied
 * into FiltersViewModel on first creation. A SearchFilterPresenter, called logic here, is created
 * over that view model. Each Success posted to the view model's state LiveData clears the
 * ParameterPresenter, reloads it and redraws the adapter. Location permission requests use request
 * code 11, and the result handler saves a never-ask-again flag in preferences; that flag decides
 * whether to ask again or to send the user to settings.
 */
package app.dealer.details

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import ads.holders.ItemSpacingDecoration
import ads.holders.SearchFilterPresenter
import ads.holders.SearchResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.SearchListFilterEvent as AdsApplyEvent
import app.analytics.SearchListResetFiltersEvent as AdsResetEvent
import app.analytics.DirectoryDetailFilterEvent as DealerAdsApplyEvent
import app.analytics.DirectoryDetailResetFiltersEvent as DealerAdsResetEvent
import app.analytics.DirectoryListFilterEvent as DealersApplyEvent
import app.analytics.DirectoryListResetFiltersEvent as DealersResetEvent
import app.analytics.SearchMessagesEvent as MessagesApplyEvent
import app.analytics.BackOfficeSearchEvent as MyAdsApplyEvent
import app.binding.FiltersFragmentBinding
import app.codes.FieldCode
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import notification.NotificationContent
import notification.NotificationFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters.HelperModalFragment
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.parameters3.ParameterAdapter
import permissions.PermissionController
import permissions.PermissionListener
import permissions.PermissionRequester
import app.search2.SearchListener
import app.search2.SuggestionListener
import app.support2.delegate
import app.ui.form.FormViewFactory
import app.util.Pair2
import app.root.AppContainer
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.core.models.parameters.HelpType
import ui.helpers.showModal

/**
 * Acts as its own LiveData observer, adapter click listener, permission listener and suggestion
 * listener, so the callbacks below are reached from different sources.
 */
open class FiltersFragment : LogicViewModelFragment<SearchFilterPresenter, FiltersViewModel>(FiltersViewModel::class.java), FiltersHost, ParameterAdapter.ItemClickListener, PermissionListener, Observer<Pair2<SearchResult>>, SuggestionListener {
    /**
     * Set by setup and read only on first creation in onViewCreated; after that, viewModel.filters
     * is the copy in use.
     */
    private var filters: List<ModelFilter>? = null
    private lateinit var filtersAdapter: ParameterAdapter
    private var binding: FiltersFragmentBinding? = null
    private val items = FormViewFactory()
    private var filterType: DisclosureLegalType? = null
    /**
     * Receives every permission result after this fragment has done its own handling of request
     * code 11.
     */
    private val permissionHandler: PermissionController = PermissionRequester(this)

    override val parentManager get() = parentFragmentManager

    companion object {
        /**
         * The arguments travel in plain fields, not a Bundle; onViewCreated copies them into the
         * view model when the view is first created.
         */
        fun newInstance(filters: List<ModelFilter>?, listener: SearchListener, type: DisclosureLegalType): FiltersFragment {
            return FiltersFragment().also {
                it.setup(filters, listener, type)
            }
        }
    }

    private val filterManager = ParameterPresenter()
    var listener by delegate<SearchListener>()

    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * the !! throws.
     */
    private fun requireBinding(): FiltersFragmentBinding = binding!!

    fun setup(filters: List<ModelFilter>?, listener: SearchListener, type: DisclosureLegalType) {
        this.filters = filters
        this.listener = listener
        this.filterType = type
    }

    /**
     * Only the second element of the pair, the latest posted state, is acted on; a null pair or a
     * null state is ignored.
     */
    override fun onChanged(value: Pair2<SearchResult>?){
        value?.second?.let { state ->
            handleState(state)
        }

    }

    /** The screen that opened the filters is back (after a restore): it gets the results again. */
    fun onDealerResumed(listener: SearchListener) {
        this.listener = listener
    }

    /** The filters loaded for the current choice, or the error of that load. */
    fun updateFilters(filters: List<ModelFilter>?, error: Error?) = showError(filters, error)

    /**
     * Both this and updateFilters pass the load result unchanged to logic.onFiltersLoaded.
     */
    fun showError(filters: List<ModelFilter>?, error: Error?) {
        logic.onFiltersLoaded(filters, error)
    }

    override fun createLogicController(viewModel: FiltersViewModel):
            SearchFilterPresenter = SearchFilterPresenter(viewModel, this)

    /**
     * A Failure leaves the list as it is, while a Success clears the presenter, reloads it from
     * the view model and redraws every row.
     */
    fun handleState(state: SearchResult) {
        when (state) {
            is SearchResult.Failure -> Unit
            is SearchResult.Success -> {
                filterManager.reset()
                refreshFilters()
                refreshList()
            }
        }
    }

    /**
     * Pushes the view model's filters and selections into the presenter, then attaches this
     * fragment as its view.
     */
    private fun refreshFilters() {
        filterManager.setData(viewModel.filters, viewModel.selections)
        filterManager.setView(this)
    }

    override fun getAppCompatActivity(): AppCompatActivity? = activity as? AppCompatActivity

    override fun closeDialog() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun scrollToPosition(position: Int) {
        requireBinding().filtersList.scrollToPosition(position)
    }

    /**
     * filtersAdapter is lateinit and set in setupRecycler, so this works only after onViewCreated
     * has run.
     */
    override fun refreshList() = filtersAdapter.notifyDataSetChanged()

    /**
     * Returns true only when the permission is held and location services are on; otherwise it
     * starts a recovery step and returns false. Example: permission held but location off shows
     * the dialog that opens location settings; permission missing with the flag false requests it
     * under code 11; permission missing with the flag true shows the dialog that opens app
     * settings.
     */
    override fun ensureLocationPermission(): Boolean {
        val view = view ?: return false
        if (logic.hasLocationPermission(view.context)) {
            // The permission is held again, so an earlier never-ask-again mark no longer applies.
            context?.let { viewModel.putBoolean(it, "neverAskAgainClicked", false) }
            return if (logic.isLocationServiceEnabled(view.context)) {
                true
            } else {
                showPermissionDialog(true)
                false
            }
        } else {
            // With no context nothing is asked, and false is still returned.
            context?.run {
                if (!viewModel.getBoolean(this, "neverAskAgainClicked", false)) {
                    requestPermissions(logic.requiredPermissions, 11)
                } else {
                    showPermissionDialog(false)
                }
            }
        }
        return false
    }

    override fun getToolbarTitle(context: Context): String = AppContainer.repositories().translations()[FieldCode.FiltersTitle.code]

    /**
     * Uses the same request code 11, so the result goes through the never-ask-again bookkeeping in
     * onRequestPermissionsResult.
     */
    override fun onSuggestions(necessaryPermissions: Array<out String>) {
        requestPermissions(necessaryPermissions, 11)
    }

    /**
     * Forwarded to whatever listener is set; nothing happens while it is null.
     */
    override fun onQuery(modelSearchQuery: ModelSearchQuery) {
        listener?.onQuery(modelSearchQuery)
    }

    override fun onReset() {
        listener?.onReset()
    }

    // Sends the user to the location settings or, after a permanent denial, to the app's settings page
    private fun showPermissionDialog(isLocationSource: Boolean) {
        // The title, message and buttons come from the translation repository, and %site% in the
        // message is replaced with the application type's display name. Because the dialog is not
        // cancelable, back presses and outside taps do not close it, so only its buttons dismiss
        // it.
        AlertDialog.Builder(requireContext())
                .setTitle(AppContainer.repositories().translations()[FieldCode.PermissionDialogTitle.code])
                .setMessage(AppContainer.repositories().translations()[FieldCode.PermissionDialogMessage.code].replace("%site%", AppContainer.services().configuration().applicationType().displayName, false))
                .setCancelable(false)
                .setPositiveButton(AppContainer.repositories().translations()[FieldCode.OpenSettings.code]) { _, _ ->
                    if (isLocationSource) {
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    } else {
                        context?.let {
                            // The package URI points the settings screen at this app's own details
                            // page.
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", it.packageName, null)))
                        }
                    }
                }
                .setNegativeButton(AppContainer.repositories().translations()[FieldCode.Cancel.code]) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
                .show()
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        // The Reset item is shown in the bar when there is room and otherwise goes to the overflow
        // menu.
        toolbar.menu.add(AppContainer.repositories().translations()[FieldCode.Reset.code])?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            setOnMenuItemClickListener {onMenuItemSelected(it) }
        }
        return toolbar
    }

    /**
     * Reset sends an analytics event only for Ads, Dealers and DealerAds; the other types reset
     * with no event. Returning true marks the click as handled.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        when(viewModel.type) {
            DisclosureLegalType.Ads -> AppContainer.services().analytics().dispatchEvent(AdsResetEvent)
            DisclosureLegalType.Dealers -> AppContainer.services().analytics().dispatchEvent(DealersResetEvent)
            DisclosureLegalType.DealerAds -> AppContainer.services().analytics().dispatchEvent(DealerAdsResetEvent)
            else -> {}
        }
        logic.reset()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only code 11 updates the never-ask-again flag; other codes just reach the permission
        // handler below.
        when(requestCode) {
            11 -> {
                // An empty result array, which a cancelled request can give, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    context?.run {
                        viewModel.putBoolean(this, "neverAskAgainClicked", false)
                    }
                } else {
                    // No rationale after a denial means the user chose not to be asked again
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), logic.requiredPermissions[0])) {
                        context?.run {
                            viewModel.putBoolean(this, "neverAskAgainClicked", true)
                        }
                    } else {
                        context?.run {
                            viewModel.putBoolean(this, "neverAskAgainClicked", false)
                        }
                    }
                }
            }
        }

        // Runs for every request code after the flag update, so PermissionRequester sees the same
        // results.
        permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        // Inflated without attaching; the fragment manager adds rootView to the parent.
        binding = FiltersFragmentBinding.inflate(inflater, parent, false)
        return requireBinding().rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle, so states arrive only while the view exists and stop
        // after onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, this)

        // On first creation the setup arguments go into the view model and filter restoring
        // starts. After recreation the view model already holds them, so only the highlighted
        // parameter is given back to the presenter.
        if (savedInstanceState == null) {
            viewModel.filters = filters
            viewModel.type = filterType
            // Selections start from the presenter's current values, and onValueChanged later edits
            // this map.
            viewModel.selections = filterManager.getValues()
            logic.restoreFilters()
        } else {
            filterManager.setCurrentParameter(viewModel.selectedItem)
        }

        // Runs on both paths, so the presenter is reloaded from the view model before the adapter
        // is built.
        refreshFilters()
        requireBinding().filterSearchButton.text = AppContainer.repositories().translations()[FieldCode.Search.code]
        requireBinding().filterSearchButton.setOnClickListener(::onApplyClicked)
        setupRecycler()
        // The listeners are tied to viewLifecycleOwner and registered on the activity's fragment
        // manager, which is where the modals are shown.
        registerResultListeners()
    }

    override fun onParameterSelected(parameter: Parameter) {
        viewModel.selectedItem = parameter
    }

    /**
     * Stores the tapped parameter first, so a recreated view can restore it through
     * setCurrentParameter. The parameter is then opened only when the host is an
     * AppCompatActivity.
     */
    override fun onItemClick(position: Int) {
        val parameter = filterManager.parameters[position]
        viewModel.selectedItem = parameter
        (activity as? AppCompatActivity)?.let { filterManager.openParameter(it, parameter) }
    }

    /**
     * Reattaches this fragment to the presenter and lets it restore its selection when the screen
     * comes back on top.
     */
    override fun onRootResumed() {
        filterManager.setView(this)
        filterManager.restoreSelection(activity)
    }

    /**
     * A non-null value replaces the entry for item and a null value removes it; if selections
     * itself is null nothing is stored. Example: picking a value sets selections[item], and
     * clearing it removes that key.
     */
    override fun onValueChanged(value: FieldValue?, item: Parameter) {
        val selections = viewModel.selections
        if (value != null && selections != null) {
            selections[item] = value
        } else {
            selections?.remove(item)
        }

        // searchOnChange may return null, which counts as false; only true triggers an immediate
        // search with the presenter's values.
        if (item.searchOnChange() == true) {
            filterManager.getValues().let { selection ->
                context?.let { logic.searchAndNotify(it, permissionHandler, selection as LinkedHashMap<ModelFilter, FieldValue>) }
            }
        }
    }

    override fun showHelp(helpType: HelpType, helpText: String, helpName: String) {
        // Small help opens a notification modal whose result key SHOW_SMALL_MODAL_KEY and tag
        // match dismissSmallModal. Any other type opens HelperModalFragment in its own navigation
        // host under SHOW_BIG_MODAL.
        if (helpType == HelpType.Small) {
            showSmallModal(NotificationContent(iconRes = null, title = AppContainer.repositories().translations()[FieldCode.HelpTitle.code], message = helpText, buttonText = AppContainer.repositories().translations()[FieldCode.Ok.code]))
        } else {
            val fragment = HelperModalFragment.newInstance(helpName, "detail", "SHOW_BIG_MODAL")
            val navHost = NavigationHostFragment.newInstance(fragment)
            activity?.supportFragmentManager?.showModal(navHost, activity, "HelperModalFragment_TAG", true)
        }
    }

    /**
     * Each type that has an apply event logs it first; results reach the listener only when
     * updateSelectionState returns true.
     */
    private fun onApplyClicked(view: View) {
        when (viewModel.type) {
            DisclosureLegalType.Ads -> AppContainer.services().analytics().dispatchEvent(AdsApplyEvent)
            DisclosureLegalType.Dealers -> AppContainer.services().analytics().dispatchEvent(DealersApplyEvent)
            DisclosureLegalType.DealerAds -> AppContainer.services().analytics().dispatchEvent(DealerAdsApplyEvent)
            DisclosureLegalType.MyAds -> AppContainer.services().analytics().dispatchEvent(MyAdsApplyEvent)
            DisclosureLegalType.Messages -> AppContainer.services().analytics().dispatchEvent(MessagesApplyEvent)
            else -> {}
        }
        if (filterManager.updateSelectionState()) {
            listener?.onResults(this, filterManager.getValues())
        }
    }

    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_BIG_MODAL", viewLifecycleOwner) { requestKey, bundle -> dismissBigModal(requestKey, bundle) }
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", viewLifecycleOwner) { requestKey, bundle -> dismissSmallModal(requestKey, bundle) }

    }

    /**
     * Pops the top entry of the activity's back stack.
     */
    private fun dismissBigModal(requestKey: String, result: Bundle) {
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Pops back to and including the entry named NotificationComponentFragment_TAG, the same tag
     * showSmallModal passes to showModal, so the two strings must stay equal.
     */
    private fun dismissSmallModal(requestKey: String, result: Bundle) {
        activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun setupRecycler() {
        // The adapter reads its rows from filterManager, builds them with the shared
        // FormViewFactory and reports taps to this fragment.
        filtersAdapter = ParameterAdapter(filterManager, items, this)
        requireBinding().filtersList.layoutManager = LinearLayoutManager(context)
        requireBinding().filtersList.adapter = filtersAdapter
        requireBinding().filtersList.addItemDecoration(ItemSpacingDecoration(55, requireContext()))
    }

    private fun showSmallModal(content: NotificationContent) {
        val notification = NotificationFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.showModal(notification, activity, "NotificationComponentFragment_TAG", false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held while the fragment itself may still
        // exist.
        binding = null
    }
}
