/*
 * Runs the second step of a quotation request as a list of editable parameters, backed by a view
 * model shared with the parent fragment. In onViewCreated it subscribes to three view model
 * streams: saved state, loading flag and submit results. A Save state hands parameters and values
 * to a ParameterPresenter, which drives the RequestQuotationAdapter. Edits, selections and the add
 * action go back to the view model. Submit results either mark field errors or open a selection
 * screen for the returned code, and that screen reports back through QuotationListener.
 */
package shipping.requestquotation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import ads.holders.ItemSpacingDecoration
import app.binding.QuotationStep2Binding
import app.codes.FieldCode
import app.root.AppContainer
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters.HelperModalFragment
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.repository.TranslationRepository
import app.forms.SelectParameter
import app.shipping.quotationselection.QuotationListener
import app.shipping.quotationselection.RequestQuotationSelectionFragment
import app.shipping.quotationselection.setListener
import app.support2.weak
import app.ui.form.FormViewFactory
import app.util.Pair2
import eu.fenrifen.core.models.parameters.HelpType
import notification.NotificationContent
import notification.NotificationFragment
import textinput.TextInputFragment
import ui.helpers.KeyboardHelper
import ui.helpers.findFragmentWithTag
import ui.helpers.showFragment
import ui.helpers.showFragmentAdaptive
import ui.helpers.showModal

class RequestQuotationStep2Fragment : BaseScreenFragment(),
    Observer<Pair2<SaveRequest>>, QuotationFormHost, RequestQuotationAdapter.RequestQuotationAdapterListener,
    QuotationListener {

    private var _binding: QuotationStep2Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: QuotationStep2Binding get() = _binding!!
    private var adapter: RequestQuotationAdapter? = null

    // The view model is shared with the parent fragment
    private val viewModel: ParameterFormViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = {
            val adId = requireNotNull(arguments?.getInt(AD_ID))
            ParameterFormViewModel.ViewModelFactory(formId = adId)
        }
    )

    var listener: RequestQuotationStep2Listener? by weak()

    /**
     * Holds the parameter data and view state behind the adapter; its view is attached again in
     * bindQuotationItems and onRootResumed.
     */
    private var quotationController = ParameterPresenter()

    private fun scrollTo(position: Int) {
        binding.recyclerView.scrollToPosition(position)
    }

    private fun registerResultListeners() {
        // Both listeners are bound to viewLifecycleOwner, so they are removed with the view; a big
        // modal result pops only the top back stack entry.
        activity?.supportFragmentManager?.setFragmentResultListener(SHOW_BIG_MODAL, viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStack()
        }
        activity?.supportFragmentManager?.setFragmentResultListener(SHOW_SMALL_MODAL_KEY, viewLifecycleOwner)
        { _, _ ->
            activity?.supportFragmentManager?.popBackStack(NOTIFICATION_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Runs on every Save state, each time building a new adapter that shares the same presenter
     * and this fragment as listener.
     */
    private fun setupRecyclerView() {
        adapter =
            RequestQuotationAdapter(
                parameterViewManager = quotationController,
                parameterViewProvider = FormViewFactory(),
                listener = this
            )

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(
            ItemSpacingDecoration(
                spacing = SPACING_DP,
                context = requireContext()
            )
        )
    }

    private fun showLoadingDialog() {
        // Without a navigation host nothing is shown; the tag lookup keeps repeated isLoading=true
        // emissions from stacking several overlays.
        val notificationFragment = navigationHost ?: return
        val fragmentManager = notificationFragment.parentFragmentManager
        val existingFragment = fragmentManager.findFragmentByTag(NOTIFICATION_LOADING_TAG)
        if (existingFragment == null) {
            val modal = TextInputFragment.create(null)
            notificationFragment.addFragment(
                modal,
                NOTIFICATION_LOADING_TAG
            )
        }
    }

    private fun showSmallModal(content: NotificationContent) {
        val notification = NotificationFragment.newInstance(content, SHOW_SMALL_MODAL_KEY)
        // pop=false, unlike the helper modal in showHelp, which passes pop=true.
        activity?.supportFragmentManager?.showModal(
            fragment = notification,
            activity = activity,
            fragmentName = NOTIFICATION_TAG,
            pop = false
        )
    }

    private fun bindQuotationItems(parameters: List<SelectParameter>,
                                   parametersValues: LinkedHashMap<Parameter, FieldValue>) {
        // Data is set before the view is attached to the presenter.
        quotationController.setData(parameters, parametersValues)
        quotationController.setView(this)
    }

    override fun onProductSelected(parameter: Parameter) {
        viewModel.selectItemType(parameter)
    }

    override fun onItemChanged(value: FieldValue?, item: Parameter) {
        viewModel.updateValue(value, item)
    }

    override fun onChanged(value: Pair2<SaveRequest>?) {
        // A null pair or a null second element is ignored.
        value?.second?.let { state -> handleState(state) }
    }
    /**
     * Returns null while the fragment is not attached, because parentFragmentManager would throw
     * then.
     */
    override fun getHostFragmentManager(): FragmentManager? =
        if (isAdded) parentFragmentManager else null

    override fun onCancel() {
        // Closes the top modal first, then tells the step listener, if one is still set, that the
        // flow was cancelled.
        activity?.supportFragmentManager?.popBackStack()
        listener?.cancel()
    }

    override fun onDismiss() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun showHelp(helpType: HelpType, helpText: String, helpName: String) {

        // Small help opens a notification with translated title and button text and the help text
        // as message; any other help type falls through to the full helper modal.
        if(helpType == HelpType.Small) {
            showSmallModal(
                NotificationContent(
                    null,
                    title = TranslationRepository.translate(
                        AppContainer.repositories.translations,
                        FieldCode.Code4597B.code
                    ),
                    message = helpText,
                    buttonText = TranslationRepository.translate(
                        AppContainer.repositories.translations,
                        FieldCode.Code1600.code
                    )
                )
            )
            return
        }
        // The helper modal is wrapped in a navigation host and reports on SHOW_BIG_MODAL, which
        // registerResultListeners answers by popping it.
        val fragment = NavigationHostFragment.newInstance(
            HelperModalFragment.newInstance(helpName, "detail", SHOW_BIG_MODAL)
        )
        activity?.supportFragmentManager?.showModal(
            fragment = fragment,
            activity = activity,
            fragmentName = HELPER_MODAL_TAG,
            pop = true
        )
    }

    override fun getAppCompatActivity(): AppCompatActivity? = activity as? AppCompatActivity
    override val isBackBlocked: Boolean
        get() = false

    override fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    override fun onScrollRequested(position: Int) {
        scrollTo(position)
    }

    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(
            AppContainer.repositories.translations,
            FieldCode.Code30232.code
        )
    }

    override fun onParameterSelected(position: Int) {
        // The position indexes the presenter's visible parameters, not the full list, so it must
        // come from the same list the adapter shows.
        val param = quotationController.getVisibleParameters()[position]
        viewModel.selectItemType(param)
        // The selection is recorded in the view model even when the activity is not an
        // AppCompatActivity and nothing gets opened.
        val compatActivity = activity as? AppCompatActivity ?: return
        quotationController.openParameter(
            activity = compatActivity,
            model = param
        )
    }

    override fun onRootResumed() {
        // Reattaches the presenter, restores its selection and sets the current parameter from the
        // view model's selectedItemType.
        quotationController.setView(this)
        quotationController.restoreSelection(activity)
        quotationController.setCurrentParameter(viewModel.selectedItemType)
        // If a selection screen is already on the stack under QUOTATION_SELECTION_TAG, it is
        // pointed back at this instance as its listener.
        val selectionFragment =
            activity?.supportFragmentManager?.findFragmentWithTag(QUOTATION_SELECTION_TAG) as? NavigationHostFragment
        val rootFragment = selectionFragment?.rootFragment as? RequestQuotationSelectionFragment
        rootFragment?.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = QuotationStep2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is the saveState observer; onChanged passes the state on to handleState.
        viewModel.saveState.observe(viewLifecycleOwner, this)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) showLoadingDialog() else hideLoadingDialog()
        }
        // Results without content are skipped; the rest go to handleEvent.
        viewModel.submitResults.observe(viewLifecycleOwner) { it?.getContent()?.let { result -> handleEvent(result) } }
        registerResultListeners()

        // The parameters are requested only on first creation, not when the fragment is restored
        // from saved state.
        if (savedInstanceState == null) {
            viewModel.saveParameters()
        }
    }

    override fun onAddClicked() {
        // Old errors are cleared before submitting; the submit payload is whatever
        // updateSelectionState returns.
        quotationController.clearErrors()
        viewModel.submit(quotationController.updateSelectionState())
    }

    private fun handleEvent(event: ValidationResult) {
        when (event) {
            is ValidationResult.ValidationErrors -> {
                // Errors are set before updateSelectionState is called, so the refreshed selection
                // state includes them.
                quotationController.setErrors(event.errorMap)
                quotationController.updateSelectionState()
            }
            is ValidationResult.ValidationCode -> {
                // On a returned code the keyboard and loading overlay are dismissed before the
                // selection screen opens under QUOTATION_SELECTION_TAG.
                activity?.let { KeyboardHelper.hideKeyboard(it) }
                hideLoadingDialog()
                val selectionFragment = RequestQuotationSelectionFragment.createWithQuotationId(event.code)
                // The listener is set here, and onRootResumed sets it again later.
                selectionFragment.setListener(this);
                activity?.supportFragmentManager?.showFragmentAdaptive(
                    fragment = NavigationHostFragment.newInstance(selectionFragment),
                    activity = activity,
                    tag = QUOTATION_SELECTION_TAG
                )
            }
        }
    }

    private fun hideLoadingDialog() {
        val notificationFragment = navigationHost ?: return
        val fragmentManager = notificationFragment.parentFragmentManager
        val existingFragment = fragmentManager.findFragmentByTag(NOTIFICATION_LOADING_TAG)
        // Pops the top entry of the host's parent manager whenever the loading fragment exists,
        // which takes for granted that the overlay is on top.
        if (existingFragment != null) {
            fragmentManager.popBackStack()
        }
    }

    private fun handleState(state: SaveRequest) {
        when (state) {
            is SaveRequest.Save -> {
                bindQuotationItems(
                    state.parameters,
                    state.values
                )
                setupRecyclerView()
            }
        }
    }

    companion object {
        const val QUOTATION_SELECTION_TAG = "RequestQuotationSelectionFragment_TAG"
        const val NOTIFICATION_TAG = "NotificationComponentFragment_TAG"
        const val NOTIFICATION_LOADING_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        const val HELPER_MODAL_TAG = "HelperModalFragment_TAG"
        const val AD_ID = "AD_ID"
        const val SHOW_BIG_MODAL = "SHOW_BIG_MODAL"
        const val SHOW_SMALL_MODAL_KEY = "SHOW_SMALL_MODAL_KEY"
        /**
         * Passed to ItemSpacingDecoration together with a context.
         */
        const val SPACING_DP = 55

        /**
         * Stores the ad id under AD_ID; the view model factory reads it back as its formId.
         */
        fun newInstance(adId: Int) = RequestQuotationStep2Fragment().apply {
            arguments = Bundle().apply { putInt(AD_ID, adId) }
        }
    }
}
