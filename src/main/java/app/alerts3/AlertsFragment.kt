/*
 * Shows the user's saved search alerts in a pull-to-refresh list and lets them select alerts to
 * delete, open one for editing, change its frequency or run its search. The presenter fetches
 * alerts and reports an AlertState through onSelectionChanged, which moves to the UI thread and
 * calls render to rebuild the adapter. Selected row positions live in the view model's list,
 * changed in place by onAlertToggled and read back by the adapter through isAlertSelected, while
 * the host listener is told whether its clear control should show. A pending alert held in the app
 * container's pending actions is turned into a search query and handed to the listener on resume
 * and whenever the pane is shown.
 */
package app.alerts3

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import listeners.AlertsAdapterListener as AlertItemListener
import alerts.AlertPresenter
import alerts.AlertState
import alerts.OptionSelectionListener
import app.parameter.FieldValue
import app.parameter.createFilterValue
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.AlertFrequency
import eu.fenrifen.core.models.ModelAlert
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import app.analytics.ActivityXitiEvent
import app.analytics.AlertFrequencyChangedEvent
import app.analytics.AlertSearchEvent
import app.binding.FavoritePageBinding
import app.root.AppContainer
import alerts2.AlertEditFragment
import app.codes.FieldCode
import alerts.AlertEditListener as EditAlertListener
import app.util.Pausable
import ui.helpers.findFragmentByTag
import ui.helpers.showModal
import app.catalog.SelectionListener
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import app.support2.weakReference
import app.preferences.PreferenceStore
import app.favorite.AlertsAdapter
import app.forms.SelectableItem

class AlertsFragment : LogicViewModelFragment<AlertPresenter, AlertsViewModel>(AlertsViewModel::class.java),
        OptionSelectionListener, AlertItemListener, SelectionListener, SwipeRefreshLayout.OnRefreshListener,
        EditAlertListener, Pausable {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView so the
     * view tree is not held once the view is gone.
     */
    private var _binding: FavoritePageBinding? = null
    /**
     * Non-null accessor; reading it before onCreateView or after onDestroyView throws.
     */
    private val binding: FavoritePageBinding
        get() = _binding!!

    /**
     * Set through create or attachListener; every use goes through a safe call, so host calls are
     * skipped while it is null.
     */
    var listener: AlertFragmentControllerListener? by weakReference()

    /** The screen's view model and presenter under the names this screen calls them by. */
    @JvmName("alertsViewModel") private fun getViewModel(): AlertsViewModel = viewModel

    @JvmName("alertsPresenter") private fun getLogicController(): AlertPresenter = logicController

    /**
     * Only a PendingAlert with a non-null alert is acted on; any other pending value is left in
     * place for its own consumer.
     */
    private fun checkPendingAlert() {
        val container = AppContainer
        val search = container.controllers().pendingActions().getPending()
        if(search is PreferenceStore.PendingAlert) {
            search.alert?.let {
                applyAlertFilters(it)
            }
        }
    }

    private fun clearAlerts() {
        // Deletes by the selected positions, then swaps in a fresh empty list and tells the host,
        // which hides the clear control.
        getLogicController().deleteAlerts(getViewModel().getSelectedPositions())
        getViewModel().setSelectedPositions(mutableListOf())
        notifySelectionChanged()
    }

    /**
     * Presenter callback that may arrive off the main thread, so rendering is posted to the UI
     * thread and dropped if the fragment was detached meanwhile; with no activity nothing runs at
     * all.
     */
    override fun onSelectionChanged(controller: AlertPresenter, state: AlertState) {
        activity?.runOnUiThread {
            if (isAdded) {
                render(state)
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    /**
     * Builds the presenter over this screen's view model and the app-wide alert controller.
     */
    override fun createLogicController(viewModel: AlertsViewModel): AlertPresenter {
        val container = AppContainer
        return AlertPresenter(viewModel, container.controllers().alertController())
    }

    fun render(state: AlertState) {
        // Empty and unlisted states return early and leave the refresh spinner as it is; Failure
        // falls through to stop the spinner, and Success also stops it after rebuilding the list.
        when (state) {

            is AlertState.Empty -> {
                return
            }

            is AlertState.Failure -> {

            }

            is AlertState.Success -> {
                // A new layout manager and a new adapter are set on every success, replacing the
                // list rather than updating it.
                binding.favoriteRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

                // Tracking is sent only when the result carries tracking params and an activity is
                // attached.
                state.result.xitiParams?.let { xiti ->
                    activity?.let {
                        val container = AppContainer
                        container.controllers().tracker().track(ActivityXitiEvent(it, xiti))
                    }

                }

                getViewModel().onResultsLoaded(state.result)
                // This fragment is the adapter's listener for toggles, clicks and per-row
                // selection queries.
                binding.favoriteRecyclerView.adapter = AlertsAdapter(state.result.alerts, requireContext(), this)
            }

            else -> return
        }
        binding.swipeRefreshFavorites.isRefreshing = false
    }

    private fun applyAlertFilters(alert: ModelAlert) {

        val container = AppContainer
        // Clearing the pending slot before searching makes the alert run once, not again on the
        // next resume or pane show.
        container.controllers().pendingActions().setPending(null)
        applyFilters(alert.filters?.toMutableList())
    }

    /**
     * Filters for which createFilterValue returns null are dropped, and a null list gives a query
     * with no filters; the map keeps the filters in their original order.
     */
    override fun applyFilters(filters: MutableList<ModelFilter>?) {

        val filterValues = mutableMapOf<ModelFilter, FieldValue>()

        filters?.forEach { filter ->
            filter.createFilterValue()?.let {
                filterValues[filter] = it
            }
        }

        val query = ModelSearchQuery()
        query.filters = LinkedHashMap(filterValues)

        val container = AppContainer
        // The search event is tracked even when no listener is attached to show the results.
        container.controllers().tracker().track(AlertSearchEvent)
        listener?.showSearchResults(query)
    }

    /**
     * Only an AlertFrequency choice with a remembered alert changes anything, but the modal is
     * closed and the list redrawn for any option.
     */
    override fun onItemSelected(selectedOption: SelectableItem) {

        if(selectedOption is AlertFrequency) {
            val currentAlert = getViewModel().getSelectedAlert()
            if(currentAlert != null) {
                getLogicController().changeFrequency(currentAlert, selectedOption)

                val container = AppContainer
                container.controllers().tracker().track(AlertFrequencyChangedEvent)
            }

        }

        dismissCustomModal()

        binding.favoriteRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Pops the back stack down to and including the entry named "Modal".
     */
    fun dismissCustomModal() {
        activity?.supportFragmentManager?.popBackStack("Modal",
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Positive-button callback; the dialog and button index are not used.
     */
    private fun onClearConfirmed(dialog: DialogInterface, which: Int) {
        clearAlerts()
    }

    /**
     * Title, message and button labels come from the translation repository by field code; only
     * the positive button clears, the negative one just dismisses.
     */
    fun showClearDialog() {
        val container = AppContainer

        val title = container.repositories().translations().translate(
                FieldCode.Code4706.code)
        val message = container.repositories().translations().translate(
                FieldCode.Code29756.code)
        val negative = container.repositories().translations().translate(
                FieldCode.Code80010.code)
        val positive = container.repositories().translations().translate(
                FieldCode.Code257.code)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title).setMessage(message)
                .setPositiveButton(positive) { dialog, which -> onClearConfirmed(dialog, which) }
                .setNegativeButton(negative, null)

        val dialog = builder.create()
        dialog.show()
    }

    fun notifySelectionChanged() {

        // The clear control shows only while at least one position is selected.
        val canClear = getViewModel().getSelectedPositions().size > 0

        listener?.setSearchVisible(canClear)
    }

    override fun isAlertSelected(position: Int): Boolean {
        return getViewModel().getSelectedPositions().contains(position)
    }

    override fun onEditCancelled() {
    }

    /**
     * The edit modal is popped first; a negative port skips the reload, while zero or more
     * refetches the alerts.
     */
    override fun onEditClosed(port: Int) {
        activity?.supportFragmentManager?.popBackStack(EDIT_ALERT_TAG,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)

        if(port >= 0) {
            // reload
            getLogicController().fetchAlerts(true)
        }
    }

    /**
     * Pull-to-refresh handler; the spinner stops in render once a Success or Failure state
     * arrives.
     */
    override fun onRefresh() {
        getLogicController().fetchAlerts(true)
    }

    override fun onAlertToggled(port: Int, index: Int) {


        // This is the view model's own list, so adding or removing here updates the stored
        // selection without a setter; port is the selection key and index the adapter row to
        // redraw. Example: positions [2, 5], toggling 5 leaves [2] and keeps the control visible;
        // toggling 2 then leaves [] and hides it.
        val positions = getViewModel().getSelectedPositions()

        val canClear: Boolean
        if(positions.contains(port)) {
            // we are deselecting item.
            positions.remove(port)
            canClear = positions.size > 0
        } else {
            // select item.
            positions.add(port)
            canClear = true
        }


        binding.favoriteRecyclerView.adapter?.notifyItemChanged(index)

        listener?.setSearchVisible(canClear)
    }

    /**
     * Remembers the alert so a later frequency choice in onItemSelected applies to it, then shows
     * the edit screen as a modal under EDIT_ALERT_TAG with this fragment as its edit listener.
     */
    override fun onAlertClicked(ad: ModelAlert, index: Int) {
        getViewModel().setSelectedAlert(ad)
        val child = AlertEditFragment.newInstance(ad, index, this)
        val config = NavigationHostFragment.newInstance(child)

        activity?.supportFragmentManager?.let {
            it.showModal(config, activity, EDIT_ALERT_TAG)
        }
    }

    /**
     * Each time the pane appears the alerts are refetched and any pending alert search is run.
     */
    override fun onPaneShown() {
        getLogicController().fetchAlerts(true)

        val container = AppContainer
        if(container.controllers().pendingActions().hasPending()) {
            checkPendingAlert()
        }
    }

    override fun onItemsSelected(items: List<SelectableItem>) {
    }

    /**
     * An edit modal already on screen is found by tag and this fragment is set again as its
     * listener, so close and cancel callbacks reach this instance.
     */
    override fun onRootResumed() {
        activity?.supportFragmentManager?.let { fragmentManager ->
            val modalFragment: Fragment? = findFragmentByTag(fragmentManager, EDIT_ALERT_TAG)
            (modalFragment as? NavigationHostFragment)
                    ?.rootFragment?.let { fragment ->

                        (fragment as? AlertEditFragment)?.setAlertEditListener(this)

                    }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FavoritePageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set before the first fetch so that fetch's result reaches
        // onSelectionChanged.
        getLogicController().listener = this
        getLogicController().fetchAlerts()


        binding.swipeRefreshFavorites.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        binding.swipeRefreshFavorites.setOnRefreshListener(this)


        // Fixed descriptions identify the list and the refresh layout.
        binding.favoriteRecyclerView.contentDescription = "rvAlerts"

        binding.swipeRefreshFavorites.contentDescription = "srAlerts"
    }

    // true when the list has nothing to scroll or its first item is the first visible one
    override fun isPaused(): Boolean {
        var isScrolled = true
        if (binding.favoriteRecyclerView.adapter != null &&
                binding.favoriteRecyclerView.adapter?.itemCount != 0) {
            // A layout manager that is not linear leaves the result true; with one, the list
            // counts as at the top only if item 0 is fully visible, so a first fully visible item
            // of 3 gives false.
            val llm = binding.favoriteRecyclerView.layoutManager as? LinearLayoutManager
            val index = llm?.findFirstCompletelyVisibleItemPosition()
            index?.let {
                isScrolled = it == 0
            } ?: run {
                isScrolled = true
            }
        }

        return isScrolled
    }

    override fun pause() {
        // Jumps back to the top, after which isPaused reports true.
        binding.favoriteRecyclerView.scrollToPosition(0)
    }

    override fun onResume() {
        super.onResume()

        // Pending alerts are also checked here, so one set while this screen was away runs when it
        // comes back.
        val container = AppContainer
        if(container.controllers().pendingActions().hasPending()) {
            checkPendingAlert()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun attachListener(alertFragmentControllerListener: AlertFragmentControllerListener) {
        listener = alertFragmentControllerListener
    }

    companion object {

        /**
         * Tag used both to show the edit modal and to find and pop it again.
         */
        private const val EDIT_ALERT_TAG = "EditAlertFragment_TAG"

        /**
         * Entry point that attaches the host listener at construction time.
         */
        fun create(alertFragmentControllerListener: AlertFragmentControllerListener): AlertsFragment {
            val fragment = AlertsFragment()
            fragment.attachListener(alertFragmentControllerListener)
            return fragment
        }
    }
}
