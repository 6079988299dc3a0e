/*
 * Shows the carriers for one transport request as a selectable list and sends the chosen ones
 * through TransporterViewModel. The view model drives the screen through several LiveData streams:
 * a Pair2 stream of list effects (handled in onChanged and handleState), plus streams for loading,
 * retry, selection state and one-off actions. A loading screen is pushed onto the navigation host
 * while the view model is loading. Alert dialogs, a login flow and legal-terms modals are opened
 * from those actions and from list taps. Their results come back through fragment result listeners
 * that are tied to the view lifecycle.
 */
package app.shipping.quotationselection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RequestQuotationSelectionBinding
import app.classifieds.state.CarrierItem
import app.codes.FieldCode
import app.failure.FailedState
import app.failure.RetryListener
import app.legal.ServiceHolder
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.support2.Delegates
import app.ui.dialog.AlertDialogFragment
import app.util.Pair2
import accounts.AuthServiceImpl
import com.mbdiffusion.truckscorner.R
import ads.holders.ItemSpacingDecoration as SpaceItemDecoration
import app.root.AppContainer
import app.legal.LegalHost
import textinput.TextInputFragment
import ui.helpers.showModal

/**
 * The fragment is itself the observer of the effect stream, the retry listener and the adapter
 * listener, so every one of these callbacks ends up in the view model calls below.
 */
class RequestQuotationSelectionFragment : BaseScreenFragment(), RetryListener, Observer<Pair2<TransporterEffect>?>, RequestQuotationSelectionAdapter.RequestQuotationSelectionAdapterListener {

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    var listener: QuotationListener? by Delegates.reference()
    /**
     * Created lazily on first access, so the arguments bundle from createWithQuotationId must
     * already be set. If the bundle is absent, requireNotNull throws; if only the key is missing,
     * getInt still returns 0.
     */
    private val viewModel: TransporterViewModel by viewModels {
        TransporterViewModel.Factory(
            companyId = requireNotNull(arguments?.getInt(ARG_TRANSPORT_REQUEST_ID))
        )
    }
    private var _binding: RequestQuotationSelectionBinding? = null
    private lateinit var loginController: AuthServiceImpl

    /**
     * A Message dialog reports its result under REQUEST_SEND_SUCCESS_KEY, so confirming it reaches
     * the listener in registerFragmentResultListeners. An ErrorContent dialog uses the default
     * key, so its result is ignored here.
     */
    private fun handleEvent(action: TransporterAction) {
        when (action) {
            is TransporterAction.Message -> showAlertDialog(
                action.title,
                action.message,
                action.positiveText,
                REQUEST_SEND_SUCCESS_KEY
            )

            is TransporterAction.ErrorContent -> showAlertDialog(
                action.title,
                action.message,
                action.positiveText
            )

            is TransporterAction.Info -> requestLogin(action.text)
        }
    }

    /**
     * Pops only while a fragment tagged LOADING_FRAGMENT_TAG is present, so a false loading value
     * with no loader shown leaves the back stack alone.
     */
    private fun hideLoadingDialog() {
        navigationHost?.let { navigationHost ->
            if (navigationHost.parentFragmentManager?.findFragmentByTag(LOADING_FRAGMENT_TAG) != null) {
                navigationHost.parentFragmentManager?.popBackStack()
            }
        }
    }

    /**
     * For Loaded, a new adapter replaces the old one each time, so the list always reflects the
     * latest items.
     */
    private fun handleState(voucherState: TransporterEffect) {
        when (voucherState) {
            TransporterEffect.Empty -> binding.failedState.setClicked(false)
            is TransporterEffect.Loaded -> showTransporters(transporters = voucherState.items)
        }
    }

    /**
     * Both listeners are bound to viewLifecycleOwner, so they are dropped when the view is
     * destroyed and registered again for a new view.
     */
    private fun registerFragmentResultListeners() {
        parentFragmentManager.setFragmentResultListener(
            REQUEST_SEND_SUCCESS_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            if (AlertDialogFragment.isPositiveResult(bundle)) {
                listener?.onCancel()
            }
        }

        // The legal-terms modal is shown on the activity's fragment manager in onItemAction, so
        // its result must be listened for there; with no activity this listener is skipped.
        val fragmentManager = activity?.supportFragmentManager ?: return
        fragmentManager.setFragmentResultListener(LEGAL_TERMS_KEY, viewLifecycleOwner) { _, _ -> dismissTermsDialog() }
    }

    /**
     * The adapter takes the current hasSelection value at creation (null counts as false), because
     * the hasSelection observer cannot reach an adapter that does not exist yet.
     */
    private fun showTransporters(transporters: List<CarrierItem>) {
        binding.recyclerView.adapter = RequestQuotationSelectionAdapter(
            items = transporters,
            enabled = viewModel.hasSelection.value ?: false,
            listener = this
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The decoration is added only once, so repeated Loaded states don't stack spacing.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                SpaceItemDecoration(
                    spacing = 55,
                    context = requireContext()
                )
            )
        }
    }

    private fun setupRetryView() {
        binding.failedState.setListener(this)
        binding.failedState.bind(
            state = FailedState(
                stateName = AppContainer.dependencies().translationRepository()
                    .translate(FieldCode.Code91018.code),
                errorCode = R.drawable.ic_retry
            )
        )
    }

    private fun observeViewModel() {
        // Effects on this stream go to onChanged, which reads them through peek.
        viewModel.navigationEvents.observe(viewLifecycleOwner, this)

        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) showLoadingDialog() else hideLoadingDialog()
        }

        viewModel.showRetryState.observe(viewLifecycleOwner) { showFailedStateComponent ->
            if (showFailedStateComponent) {
                binding.recyclerView.visibility = View.GONE
                binding.failedState.visibility = View.VISIBLE
                return@observe
            }
            binding.recyclerView.visibility = View.VISIBLE
            binding.failedState.visibility = View.GONE
        }

        // The safe cast makes these updates no-ops until the first Loaded effect has installed an
        // adapter.
        viewModel.hasSelection.observe(viewLifecycleOwner) { submitIsEnabled ->
            (binding.recyclerView.adapter as? RequestQuotationSelectionAdapter)?.setButtonEnabled(
                enable = submitIsEnabled
            )
        }

        viewModel.selectionCount.observe(viewLifecycleOwner) { transportersSelectedNumber ->
            (binding.recyclerView.adapter as? RequestQuotationSelectionAdapter)?.updateCarrierCount(
                count = transportersSelectedNumber
            )
        }

        viewModel.actionStates.observe(viewLifecycleOwner) { event ->
            event?.getContent()?.let(::handleEvent)
        }
    }

    /**
     * Without a key, DEFAULT_ALERT_REQUEST_KEY is used, and no listener in this fragment is
     * registered for it.
     */
    private fun showAlertDialog(title: String, message: String, positiveText: String, keyRequest: String? = null) {
        AlertDialogFragment.newInstance(
            keyRequest ?: DEFAULT_ALERT_REQUEST_KEY,
            title,
            message,
            positiveText,
            null,
            false
        ).also {
            // parentFragmentManager throws when the fragment is not attached, so the dialog is
            // shown only while isAdded is true.
            if (isAdded) it.show(parentFragmentManager, null)
        }
    }

    /**
     * The tag check keeps repeated true loading values from stacking several loading screens.
     */
    private fun showLoadingDialog() {
        navigationHost?.let { navigationHost ->
            if (navigationHost.parentFragmentManager.findFragmentByTag(LOADING_FRAGMENT_TAG) == null) {
                navigationHost.navigateTo(
                    TextInputFragment.create(null),
                    LOADING_FRAGMENT_TAG
                )
            }
        }
    }

    /**
     * ticketGroupId is passed as the email. When login completes, viewModel.confirm() is called;
     * with no activity, nothing happens.
     */
    private fun requestLogin(ticketGroupId: String) {
        val activitySafe = activity ?: return
        loginController.login(
            fragmentManager = activitySafe.supportFragmentManager,
            activity = activitySafe,
            email = ticketGroupId,
            completion = { viewModel.confirm() }
        )
    }

    private fun dismissTermsDialog() {
        navigationHost?.parentFragmentManager?.popBackStack()
    }

    /**
     * Action 10 opens legal terms built for the TransportRequestSelection source, and action 11
     * opens the plain legal terms; both return early if there is no activity. Any other action,
     * including null, toggles the item at position.
     */
    override fun onItemAction(position: Int, action: Int?) {
        when (action) {
            10 -> {
                val screen = ServiceHolder.instance()
                    .legalTermsForSource(LEGAL_TERMS_KEY, LegalHost.Source.TransportRequestSelection)
                    .build()
                showModal(
                    manager = activity?.supportFragmentManager ?: return,
                    fragment = NavigationHostFragment.newInstance(screen),
                    activity = activity,
                    fragmentName = LEGAL_TERMS_KEY
                )
            }
            11 -> {
                val screen = ServiceHolder.instance()
                    .legalTerms(LEGAL_TERMS_KEY).build()
                showModal(
                    manager = activity?.supportFragmentManager ?: return,
                    fragment = NavigationHostFragment.newInstance(screen),
                    activity = activity,
                    fragmentName = LEGAL_TERMS_KEY
                )
            }
            else -> viewModel.toggleSelection(position)
        }
    }

    override fun getToolbarTitle(context: Context): String =
        AppContainer.dependencies().translationRepository()
            .translate(FieldCode.Code30232.code)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Created here, before any observer can call requestLogin, because the lateinit field
        // would throw if read uninitialized.
        loginController = AuthServiceImpl(requireContext())
        _binding = RequestQuotationSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before loadItems so they are already listening when the view
        // model starts emitting.
        observeViewModel()
        setupRetryView()
        registerFragmentResultListeners()
        // The view model survives recreation, so items are loaded only on the first creation, not
        // after a configuration change or state restore.
        if (savedInstanceState == null) viewModel.loadItems()
    }

    override fun onRetry() { viewModel.retry() }

    override fun onButtonClick() = viewModel.submit()

    /**
     * A null value or a null newest effect yields Unit and leaves the screen unchanged.
     */
    override fun onChanged(value: Pair2<TransporterEffect>?) =
        value?.peek()?.let(::handleState) ?: Unit

    companion object {
        private const val ARG_TRANSPORT_REQUEST_ID = "QUOTATION_ID"
        private const val REQUEST_SEND_SUCCESS_KEY = "RequestQuotationSelectionFragment_REQUEST_SEND_SUCCESS_KEY"
        private const val LEGAL_TERMS_KEY = "RequestQuotationSelectionFragment_LEGAL_TERMS_KEY"
        private const val LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        private const val DEFAULT_ALERT_REQUEST_KEY = "MBDAlertComponent_REQUEST_KEY"

        /**
         * Stores the id under ARG_TRANSPORT_REQUEST_ID, which the view model factory reads as
         * companyId.
         */
        fun createWithQuotationId(quotationId: Int) = RequestQuotationSelectionFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TRANSPORT_REQUEST_ID, quotationId) }
        }
    }
}

/** The newest effect of the pair: the one just posted. */
private fun <T> Pair2<T>.peek(): T? = second
