/*
 * Shows the first step of a quotation request: a list of parameters the user fills in before
 * confirming with the toolbar tick. Parameter data and selection state live in a
 * ParameterFormViewModel scoped to the parent fragment, so they survive this fragment's view being
 * recreated. A ParameterPresenter holds the bound parameters and values, and the RecyclerView
 * adapter reads from it. When the view model emits Loaded, the data is pushed into the presenter
 * and the list is built or refreshed. A Selected event opens step 2, and this fragment registers
 * itself as that screen's listener.
 */
package shipping.requestquotation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ads.holders.ItemSpacingDecoration as SpacingItemDecoration
import app.binding.RequestQuotationStep1Binding
import app.codes.FieldCode
import app.failure.FailedState
import app.failure.RetryListener
import app.forms.SelectParameter
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters.HelperModalFragment
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.repository.TranslationRepository
import app.support2.Delegates
import app.ui.form.FormViewFactory
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.core.models.parameters.HelpType
import notification.NotificationContent
import notification.NotificationFragment
import textinput.TextInputFragment
import ui.helpers.findTaggedFragment
import ui.helpers.showModal

/**
 * First step of a quotation request: a list of parameters to fill in before going on.
 */
class RequestQuotationStep1Fragment : BaseScreenFragment(), QuotationFormHost,
    RequestQuotationAdapter.RequestQuotationAdapterListener,
    Observer<Pair2<ParameterState>>,
    RetryListener, Toolbar.OnMenuItemClickListener, RequestQuotationStep2Listener {

    private var binding: RequestQuotationStep1Binding? = null
    private var nextMenuItem: MenuItem? = null
    private var adapter: RequestQuotationAdapter? = null
    private val quotationHelper = ParameterPresenter()
    /**
     * The view model is owned by the parent fragment and keyed by the "AD_ID" argument, so
     * newInstance must have been used or requireNotNull throws on first access.
     */
    private val viewModel by viewModels<ParameterFormViewModel>(ownerProducer = { requireParentFragment() }, factoryProducer = {
        val adId = requireNotNull(arguments?.getInt("AD_ID"))
        ParameterFormViewModel.ViewModelFactory(adId)
    })
    var listener by Delegates.weak<RequestQuotationStep1Listener?>()

    companion object {
        /**
         * Creates a new [RequestQuotationStep1Fragment] tied to [adId].
         */
        fun newInstance(adId: Int): RequestQuotationStep1Fragment =
            RequestQuotationStep1Fragment().apply {
                // The key must match the one read by the viewModels factory above.
                arguments = Bundle().apply { putInt("AD_ID", adId) }
            }
    }

    override fun onAddClicked() {
    }

    override fun onProductSelected(parameter: Parameter) {
        viewModel.selectItemType(parameter)
    }

    override fun onItemChanged(value: FieldValue?, item: Parameter) {
        viewModel.updateValue(value, item)
    }

    override fun onCloseRequested() {
        listener?.close()
    }

    override fun onScrollRequested(position: Int) {
        scrollToPosition(position)
    }

    override fun isBackBlocked(): Boolean = false

    /**
     * The index counts only the presenter's visible parameters, not every bound one, so it must
     * come from the list the adapter shows.
     */
    override fun onParameterSelected(index: Int) {
        val parameter = quotationHelper.getVisibleParameters()[index]
        viewModel.selectItemType(parameter)
        (activity as? AppCompatActivity)?.let { quotationHelper.openParameter(it, parameter) }
    }

    /**
     * Runs when this screen becomes active again: it re-attaches the presenter to this fragment
     * and restores its selection. It also finds step 2 by the tag used in openStep2 and sets this
     * fragment as its listener again, so callbacks still arrive after the fragment was recreated.
     */
    override fun onRootResumed() {
        quotationHelper.setView(this)
        quotationHelper.restoreSelection(activity)
        quotationHelper.setCurrentParameter(viewModel.selectedItemType)
        val nextScreen = navigationHost?.parentFragmentManager?.run { findTaggedFragment("RequestQuotationStep2Fragment_TAG") as? RequestQuotationStep2Fragment }
        nextScreen?.listener = this
    }

    override fun onDismiss() {
        activity?.supportFragmentManager?.popBackStackImmediate()
    }

    override fun showHelp(helpType: HelpType, helpText: String, helpName: String) {
        // Small help opens a notification modal with two translated strings around helpText. Any
        // other type opens HelperModalFragment inside a navigation host, and that modal answers
        // under "SHOW_BIG_MODAL", which registerModalListeners handles.
        if (helpType == HelpType.Small) {
            showSmallModal(
                NotificationContent(
                    null,
                    TranslationRepository.translate(
                        AppContainer.get().translationRepository, FieldCode.Code4597B.code
                    ),
                    helpText,
                    TranslationRepository.translate(
                        AppContainer.get().translationRepository, FieldCode.Code1600.code
                    )
                )
            )
        } else {
            val helper = HelperModalFragment.newInstance(
                helpName, "detail", "SHOW_BIG_MODAL"
            )
            val frame = NavigationHostFragment.FACTORY.newInstance(helper)
            activity?.supportFragmentManager?.showModal(
                frame, activity, "HelperModalFragment_TAG", true
            )
        }
    }

    override fun getAppCompatActivity(): AppCompatActivity? = activity as? AppCompatActivity

    override fun getHostFragmentManager(): FragmentManager? {
        // parentFragmentManager throws when the fragment is not attached, so callers get null
        // instead.
        return if (isAdded) parentFragmentManager else null
    }

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * A null pair, or a pair whose second value is null, renders nothing.
     */
    override fun onChanged(value: Pair2<ParameterState>?) {
        val pair = value ?: return
        pair.second?.let { render(it) }
    }

    /**
     * The loader is only popped if one was added under this tag. The pop removes the latest back
     * stack entry of the host's manager.
     */
    private fun hideLoading() {
        val host = navigationHost ?: return
        val loaderTag = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        if (host.parentFragmentManager.findFragmentByTag(loaderTag) != null) {
            host.parentFragmentManager.popBackStackImmediate()
        }
    }

    /**
     * Failure swaps the list for the retry component. Loaded first pushes the data into the
     * presenter, so the adapter reads current values when it is built or notified.
     */
    private fun render(state: ParameterState) {
        when (state) {
            is ParameterState.Failure -> {
                getBinding().quotationStepRecyclerView.visibility = View.GONE
                getBinding().failedStateComponent.visibility = View.VISIBLE
                getBinding().failedStateComponent.setClicked(false)
            }
            is ParameterState.Loaded -> {
                bindItems(state.parameters, state.values)
                // Checking the RecyclerView's own adapter, not the field, means a recreated view
                // gets a new adapter and decoration. A view that already has one is only
                // refreshed.
                if (getBinding().quotationStepRecyclerView.adapter == null) setupList() else refreshList()
                getBinding().quotationStepRecyclerView.visibility = View.VISIBLE
                getBinding().failedStateComponent.visibility = View.GONE
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        getBinding().quotationStepRecyclerView.scrollToPosition(position)
    }

    /**
     * Both listeners are tied to viewLifecycleOwner, so they end with the view. Each call to
     * onViewCreated registers them again.
     */
    private fun registerModalListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL",
            viewLifecycleOwner
        ) { _: String, _: Bundle ->
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner
        ) { _: String, _: Bundle ->
            activity?.supportFragmentManager?.popBackStack(
                "NotificationComponentFragment_TAG",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
    }

    private fun setupRetry() {
        getBinding().failedStateComponent.setListener(this)
        getBinding().failedStateComponent.setState(
            FailedState(
                TranslationRepository.translate(
                    AppContainer.get().translationRepository, FieldCode.Code91018.code
                ), R.drawable.ic_retry
            )
        )
    }

    /**
     * This runs on the first Loaded state for each view, building the adapter and layout manager.
     */
    private fun setupList() {
        adapter = RequestQuotationAdapter(quotationHelper, FormViewFactory(), this)
        // Layout manager, adapter and spacing decoration are set together here, so a second call
        // on the same view would add a second decoration.
        getBinding().quotationStepRecyclerView.layoutManager = LinearLayoutManager(getContext())
        getBinding().quotationStepRecyclerView.adapter = adapter
        getBinding().quotationStepRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                55, requireContext()
            )
        )
    }

    private fun showLoading() {
        val host = navigationHost ?: return
        val loaderTag = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        // Checking the tag first means repeated true emissions of isLoading add only one loader.
        if (host.parentFragmentManager.findFragmentByTag(loaderTag) == null) {
            host.addFragment(TextInputFragment.create(null), loaderTag)
        }
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        // The item uses id 0 and an empty title. onMenuItemClick identifies it by reference, not
        // by id.
        nextMenuItem = toolbar.menu.add(
            Menu.NONE, 0,
            Menu.NONE, ""
        )
        nextMenuItem?.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_tick))
        nextMenuItem?.icon?.setTint(ContextCompat.getColor(context, R.color.white))
        nextMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(
            AppContainer.get().translationRepository, FieldCode.Code30205.code
        )
    }

    private fun showSmallModal(content: NotificationContent) {
        NotificationFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
            .also { activity?.supportFragmentManager?.showModal(it, activity, "NotificationComponentFragment_TAG", false) }
    }

    /**
     * setView is called again here, so the presenter refers to this fragment even if data arrives
     * before onRootResumed.
     */
    private fun bindItems(items: List<SelectParameter>, values: LinkedHashMap<Parameter, FieldValue>) {
        quotationHelper.setData(items, values)
        quotationHelper.setView(this)
    }

    private fun openStep2(index: Int) {
        // The listener is also set again in onRootResumed, because the step 2 screen can outlive
        // this instance.
        val nextScreen = RequestQuotationStep2Fragment.newInstance(index).apply {
            listener = this@RequestQuotationStep1Fragment
        }

        // This tag is the one onRootResumed searches for, so the two must stay the same.
        navigationHost?.showInsideNavHost(nextScreen, "RequestQuotationStep2Fragment_TAG")
    }

    /**
     * Only valid between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private fun getBinding(): RequestQuotationStep1Binding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RequestQuotationStep1Binding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the destroyed view hierarchy is not kept while the fragment
        // stays on the back stack.
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == nextMenuItem) {
            // The presenter computes the current selection state, and the view model receives it.
            // The click is consumed whatever that state is.
            viewModel.emitDismiss(quotationHelper.updateSelectionState())
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        viewModel.isReady.observe(viewLifecycleOwner) {
            // A ready form shows the tick fully opaque (255). Otherwise the item is disabled and
            // drawn at about half opacity (128).
            val alpha = if (it) 255 else 128
            nextMenuItem?.isEnabled = it
            nextMenuItem?.icon?.alpha = alpha
        }
        viewModel.state.observe(viewLifecycleOwner, this)
        // The event's content is read through getContent and skipped when that returns null.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            event?.getContent()?.let { handleAction(it) }
        }
        // Parameters are loaded only on a fresh start. After recreation, the parent-scoped view
        // model still holds the last state, and the state observer replays it.
        if (savedInstanceState == null) {
            viewModel.loadParameters()
        }
        registerModalListeners()
        setupRetry()
    }

    /**
     * Selected is the only SelectionResult handled here. It opens step 2 with the chosen index.
     */
    private fun handleAction(action: SelectionResult) {
        when (action) {
            is SelectionResult.Selected -> openStep2(action.index)
        }
    }

    /**
     * Called by the failed state component, which setupRetry set up with this fragment as its
     * listener.
     */
    override fun onRetry() {
        viewModel.retryLoad()
    }
}
