/*
 * Runs a contact-form screen that collects name, company, country, email, two phone numbers, an
 * activity domain and a message, and hands them to ClassifiedMessageViewModel for sending. Text
 * watchers on the required fields and the picker callbacks re-run isFormValid to enable the
 * toolbar's done item, and tapping that item dispatches an analytics event and submits only when
 * the form is valid. The country and activity pickers push a SelectionFragment that reports back
 * through onItemSelected. Four view-model flows drive the form reset, forward progress to the
 * parent under requestKey, and swap two alert dialogs. The binding and the dialogs exist only
 * between onCreateView and onDestroyView.
 */
package app.contacts

import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.XitiActionEvent
import app.analytics.XitiPauseEvent
import app.analytics.XitiPlayEvent
import app.binding.MessageFragmentBinding
import app.catalog.SelectionListener
import app.codes.FieldCode
import app.forms.SelectableItem
import app.legal.LegalHost
import app.legal.ServiceHolder
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.root.AppContainer
import app.support2.isEmail
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.core.models.ModelUserWrapper
import kotlinx.coroutines.flow.collectLatest
import selection.search.SelectionFragment
import ui.helpers.KeyboardHelper
import ui.selection.SelectionAdapter
import ui.selection.setListener
import app.config2.SelectableList

/**
 * Acts as its own selection listener, text watcher, touch listener and menu-item listener, so one
 * instance receives picker results, keystrokes on the watched fields, scroll-view touches and
 * done-item clicks.
 */
class MessageFragment : BaseScreenFragment(), SelectionListener, TextWatcher,
    View.OnTouchListener, Toolbar.OnMenuItemClickListener {


    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that span
     * throws through the !! below.
     */
    private var _binding: MessageFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in createToolbar, so every enable update goes through a safe call until the toolbar
     * exists.
     */
    private var doneMenuItem: MenuItem? = null

    /**
     * Read lazily from the arguments that newInstance sets; requireNotNull throws if the fragment
     * was built without them.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }

    /**
     * The factory reads the contacts list and descriptor from the arguments set in newInstance;
     * either one missing makes requireNotNull throw on first access.
     */
    private val viewModel: ClassifiedMessageViewModel by viewModels {
        ClassifiedMessageViewModel.ClassifiedMessageViewModelFactory(
            requireNotNull(arguments?.getParcelableArrayList<ModelUserWrapper>(CONTACTS_KEY)),
            requireNotNull(arguments?.getParcelable<ContactDescriptor>(CONTACT_DESCRIPTOR_KEY)),
            this@MessageFragment
        )
    }
    /**
     * Holds the dialog built by createCancelDialog, which is shown for ErrorResult on
     * successStateFlow and dismissed for SuccessResult.
     */
    private var confirmDialog: AlertDialog? = null
    /**
     * Holds the dialog built by createConfirmDialog, which is driven by errorStateFlow in the same
     * way.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Every visible label and hint is looked up by the field code's code string in the
     * translations repository.
     */
    private fun translate(key: FieldCode): String =
        AppContainer.repositories().translations().translate(key.code)

    /**
     * Not cancelable, so the positive button, which calls onConfirmAccepted on the view model, is
     * the only way to close it.
     */
    private fun createConfirmDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(translate(FieldCode.Code5211))
            .setPositiveButton(
                translate(FieldCode.Code1600),
                DialogInterface.OnClickListener { _, _ ->
                    viewModel.onConfirmAccepted()
                })
            .setCancelable(false)
            .create()
    }


    /**
     * Not cancelable either; its single button calls dismissProgress on the view model.
     */
    private fun createCancelDialog(): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(translate(FieldCode.Code83176))
            .setPositiveButton(
                translate(FieldCode.Code1600),
                DialogInterface.OnClickListener { _, _ ->
                    viewModel.dismissProgress()
                })
            .setCancelable(false)
            .create()
    }

    /**
     * Resets every input and the view model's domain and opt-in, then puts the checkbox back to
     * its unchecked drawable and tag. Clearing the watched fields also fires onTextChanged, and
     * the last line leaves the done item disabled because the name is now empty.
     */
    private fun clearForm() {
        binding.etName.text.clear()
        binding.companyNameInput.text.clear()
        binding.tvPays.text = ""
        binding.emailMessageInput.text.clear()
        binding.etMobileNumberOne.text.clear()
        binding.mobileNumberTwoInput.text.clear()
        binding.activityTitle.text = ""
        viewModel.setActivityDomain(null)
        binding.etMessageBox.text.clear()
        viewModel.setNewsletterOptIn(false)
        binding.sendCopyCheckBox.background =
            ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
        binding.sendCopyCheckBox.tag = TOGGLE_UNTOGGLE
        doneMenuItem?.isEnabled = isFormValid()
    }

    /**
     * Returns without sending anything when no country is set in the view model. The domain id may
     * be null, and a null opt-in is sent as false.
     */
    private fun submitForm() {
        val firstName = binding.etName.text.toString()
        val countrySelected = viewModel.getCountry()?.code ?: return
        val email = binding.emailMessageInput.text.toString()
        val textMessage = binding.etMessageBox.text.toString()

        viewModel.sendMessage(
            firstName = firstName,
            companyName = binding.companyNameInput.text.toString(),
            country = countrySelected,
            email = email,
            mobileOne = binding.etMobileNumberOne.text.toString(),
            mobileTwo = binding.mobileNumberTwoInput.text.toString(),
            domainId = viewModel.getActivityDomain()?.id,
            message = textMessage,
            hasNewsletterOptIn = viewModel.getNewsletterOptIn() ?: false
        )
    }

    /**
     * Restores the country and domain labels from the view model first, so a recreated view shows
     * earlier picks. Watchers go only on the name, email, first mobile and message fields, the
     * ones isFormValid reads, and an asterisk marks those required fields in their hints.
     */
    private fun bindViews() {
        binding.scrollView.setOnTouchListener(this@MessageFragment)
        viewModel.getCountry()?.let {
            binding.tvPays.text = it.name
        }
        viewModel.getActivityDomain()?.let {
            binding.activityTitle.text = it.title
        }
        binding.etName.addTextChangedListener(this)
        binding.etName.hint = "${translate(FieldCode.Code13)}*"
        binding.companyNameInput.hint = translate(FieldCode.Code5552)
        binding.emailMessageInput.addTextChangedListener(this)
        binding.emailMessageInput.hint = "${translate(FieldCode.Code4300)}*"
        binding.etMobileNumberOne.hint = "${translate(FieldCode.Code4301)} 1*"
        binding.mobileNumberTwoInput.hint = "${translate(FieldCode.Code4301)} 2"
        binding.etMobileNumberOne.addTextChangedListener(this)
        binding.etMessageBox.addTextChangedListener(this)
        binding.tvPays.hint = "${translate(FieldCode.Code4188)}*"
        binding.activityTitle.hint = translate(FieldCode.Code4616)
        binding.messageText.text = "${translate(FieldCode.Code80007)}*"
        binding.footerWarning.text = translate(FieldCode.Code29026)
        binding.sendCopyText.text = translate(FieldCode.Code5544)
        binding.commitmentText.text = translate(FieldCode.Code70919)
        binding.firstSelectableMessageText.text = translate(FieldCode.Code70920)
        binding.secondSelectableMessageText.text = translate(FieldCode.Code70921)
        binding.paysLayout.setOnClickListener {
            onCountryClick(it)
        }
        binding.activityLayout.setOnClickListener {
            onActivityClick(it)
        }
        // The tag serves as the checked flag that onToggleClicked reads, so it is set before the
        // click listener.
        binding.sendCopyCheckBox.tag = TOGGLE_UNTOGGLE
        binding.sendCopyCheckBox.setOnClickListener {
            onToggleClicked(it)
        }
        binding.firstSelectableMessageLayout.setOnClickListener {
            onLegalTermsClick(it)
        }
        binding.secondSelectableMessageLayout.setOnClickListener {
            onPrivacyPolicyClick(it)
        }
    }

    /**
     * Hides the keyboard, lists the repository's countries in a SelectionFragment pushed under
     * SELECTION_FRAGMENT_TAG, and records the picker kind in the view model; the pick arrives in
     * onItemSelected.
     */
    private fun onCountryClick(view: View) {
        activity?.let { KeyboardHelper.hide(it) }
        SelectionAdapter().also { adapter ->
            adapter.dataSource = SelectableList(AppContainer.repositories().countries.countries)
            getNavigationHost()?.push(SelectionFragment.create(translate(FieldCode.Code4188), titleResId = null, adapter, this@MessageFragment), SELECTION_FRAGMENT_TAG)
        }
        viewModel.setPlaceholder("Countries")
    }

    /**
     * Same flow as onCountryClick, but over the activity domains.
     */
    private fun onActivityClick(view: View) {
        activity?.let { KeyboardHelper.hide(it) }
        SelectionAdapter().also { adapter ->
            adapter.dataSource = SelectableList(AppContainer.repositories().activityDomains.domains)
            getNavigationHost()?.push(SelectionFragment.create(translate(FieldCode.Code4616), titleResId = null, adapter, this@MessageFragment), SELECTION_FRAGMENT_TAG)
        }
        viewModel.setPlaceholder("Activities")
    }

    /**
     * Any tag other than "Toggle" counts as unchecked, so each tap flips the view model's opt-in,
     * the drawable and the tag together.
     */
    private fun onToggleClicked(view: View) {
        if (!binding.sendCopyCheckBox.tag.equals(TOGGLE_TOGGLE)) {
            viewModel.setNewsletterOptIn(true)
            binding.sendCopyCheckBox.background =
                ContextCompat.getDrawable(context as Context, R.drawable.green_check)
            binding.sendCopyCheckBox.tag = TOGGLE_TOGGLE
        } else {
            viewModel.setNewsletterOptIn(false)
            binding.sendCopyCheckBox.background =
                ContextCompat.getDrawable(context as Context, R.drawable.checkbox_unchecked)
            binding.sendCopyCheckBox.tag = TOGGLE_UNTOGGLE
        }
    }

    /**
     * Pushed under LEGAL_TERMS_KEY, so the result listener in registerResultListener pops it once
     * it posts a result with that key.
     */
    private fun onLegalTermsClick(view: View) {
        activity?.let { KeyboardHelper.hide(it) }
        getNavigationHost()?.push(
            ServiceHolder.instance
                .legalTerms.request(LEGAL_TERMS_KEY, LegalHost.Mode.Default)
                .build(), LEGAL_TERMS_KEY
        )
    }

    private fun onPrivacyPolicyClick(view: View) {
        activity?.let { KeyboardHelper.hide(it) }
        when (val descriptor = viewModel.getContactDescriptor()) {
            is ContactDescriptor.ContactDescriptorPrimary -> descriptor.label
            is ContactDescriptor.ContactDescriptorSecondary -> descriptor.label
        }
        // Uses the same LEGAL_TERMS_KEY, so the same result listener closes the privacy-policy
        // screen.
        getNavigationHost()?.push(
            ServiceHolder.instance
                .legalTerms.privacyPolicy(LEGAL_TERMS_KEY)
                .build(), LEGAL_TERMS_KEY
        )
    }

    /**
     * Each collector runs in the view's lifecycle scope and stops when the view is destroyed;
     * collectLatest drops a handler still running when a newer value arrives.
     */
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sendStateFlow.collectLatest { state ->
                renderSendState(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.progressEventsFlow.collectLatest { event ->
                when (event) {
                    is ClassifiedMessageViewModel.ProgressEvent.Progress -> {
                        // Passes isShowing() up to the parent as a boolean under
                        // RESULT_NAVIGATION_CLOSE_KEY, addressed by the request key from the
                        // arguments.
                        sendResultUp(
                            requestKey, bundleOf(
                                RESULT_NAVIGATION_CLOSE_KEY to event.isShowing()
                            )
                        )
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.successStateFlow.collectLatest { state ->
                when (state) {
                    is ClassifiedMessageViewModel.ResultState.ErrorResult -> {
                        // The old dialog is dismissed before it is replaced, so repeated errors
                        // never stack two dialogs on screen.
                        confirmDialog?.dismiss()
                        confirmDialog = createCancelDialog()
                        confirmDialog?.show()
                    }
                    ClassifiedMessageViewModel.ResultState.SuccessResult -> {
                        confirmDialog?.dismiss()
                        confirmDialog = null
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorStateFlow.collectLatest { state ->
                when (state) {
                    is ClassifiedMessageViewModel.ResultState.ErrorResult -> {
                        // Same replace-after-dismiss order as above, applied to the dialog driven
                        // by errorStateFlow.
                        progressDialog?.dismiss()
                        progressDialog = createConfirmDialog()
                        progressDialog?.show()
                    }
                    ClassifiedMessageViewModel.ResultState.SuccessResult -> {
                        progressDialog?.dismiss()
                        progressDialog = null
                    }
                }
            }
        }
    }

    private fun isFormValid(): Boolean {
        return binding.etName.text.isNotEmpty() &&
                binding.tvPays.text.isNotEmpty() &&
                binding.emailMessageInput.text.toString().isEmail() &&
                binding.etMobileNumberOne.text.isNotEmpty() &&
                binding.etMessageBox.text.isNotEmpty() &&
                viewModel.getCountry() != null
    }

    /**
     * Only Idle is acted on, by clearing the form; other states change nothing here.
     */
    fun renderSendState(state: SendState) {
        when (state) {
            is SendState.Idle -> clearForm()
        }
    }

    /**
     * Called after a pick to pop the SelectionFragment off the parent's back stack.
     */
    fun closeScreen() {
        parentFragmentManager.popBackStack()
    }

    private fun popFragment() {
        parentFragmentManager.popBackStack()
    }

    /**
     * Tied to the view lifecycle owner, so the listener is removed with the view; any result
     * posted under LEGAL_TERMS_KEY pops the top entry.
     */
    private fun registerResultListener() {
        parentFragmentManager.setFragmentResultListener(
            LEGAL_TERMS_KEY,
            viewLifecycleOwner,
        ) { _, _ ->
            popFragment()
        }
    }

    override fun onItemsLoaded(items: List<SelectableItem>) = Unit

    /**
     * An item counts as a country only if the repository's country list contains it, and anything
     * else is taken as an activity domain. The view model is updated only for the matching model
     * type, then validity is re-run and the picker closed.
     */
    override fun onItemSelected(item: SelectableItem) {
        if (AppContainer.repositories().countries.countries.contains(item)) {
            binding.tvPays.text = item.label
            if (item is ModelCountry)
                viewModel.setCountry(item)
        } else {
            binding.activityTitle.text = item.label
            if (item is ModelActivityDomain)
                viewModel.setActivityDomain(item)
        }
        doneMenuItem?.isEnabled = isFormValid()
        closeScreen()
    }

    /**
     * Both of these callbacks are no-ops because validity is re-run in onTextChanged.
     */
    override fun afterTextChanged(s: Editable?) = Unit

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Replaces the navigation icon with a white-tinted close icon. A close tap dispatches
     * XitiPlayEvent only for a primary descriptor that has a xitiModel, then leaves closing to the
     * view model.
     */
    override fun createToolbar(context: Context): NavToolbar =
        super.createToolbar(context).apply {
            navigationIcon = ContextCompat.getDrawable(
                context,
                R.drawable.ic_baseline_clear_24
            )
            navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            setNavigationOnClickListener {
                val descriptor = viewModel.getContactDescriptor()
                if (descriptor is ContactDescriptor.ContactDescriptorPrimary) {
                    descriptor.xitiModel
                        ?.let { xitiModel ->
                            XitiPlayEvent(xitiModel).also {
                                AppContainer.analytics().dispatcher().dispatchEvent(it)
                            }
                        }
                }
                viewModel.onCloseClicked()
            }
            // Added disabled; only the isFormValid re-runs in this class turn it on.
            doneMenuItem = menu.add(translate(FieldCode.Code214))?.also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                it.isEnabled = false
            }
            setOnMenuItemClickListener(this@MessageFragment)
        }

    override fun getToolbarTitle(context: Context): String {
        return translate(FieldCode.Code80005)
    }

    /**
     * Finds a picker left on the parent's stack by its tag and sets this instance as its listener,
     * so its pick still reaches onItemSelected.
     */
    override fun onRootResumed() {
        ((parentFragmentManager.findFragmentByTag(SELECTION_FRAGMENT_TAG)) as? SelectionFragment)?.setListener(
            this@MessageFragment
        )
    }

    /**
     * Inflated with attachToRoot false, so the container adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MessageFragmentBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    /**
     * Dropping the binding and dismissing both dialogs keeps no view or window alive past the
     * view's lifetime.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        confirmDialog?.dismiss()
        confirmDialog = null
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * The done item's analytics event is sent before validation, XitiActionEvent for a primary
     * descriptor and XitiPauseEvent for a secondary one, each only when xitiModel is non-null. The
     * click is consumed even when the form is invalid and nothing is sent.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        return when (menuItem) {
            doneMenuItem -> {
                when (val descriptor = viewModel.getContactDescriptor()) {
                    is ContactDescriptor.ContactDescriptorPrimary -> {
                        descriptor.xitiModel
                            ?.let { xitiModel ->
                                XitiActionEvent(xitiModel).also {
                                    AppContainer.analytics().dispatcher().dispatchEvent(it)
                                }
                            }
                    }
                    is ContactDescriptor.ContactDescriptorSecondary -> {
                        descriptor.xitiModel
                            ?.let { xitiModel ->
                                XitiPauseEvent(xitiModel).also {
                                    AppContainer.analytics().dispatcher().dispatchEvent(it)
                                }
                            }
                    }
                }
                if (isFormValid()) {
                    submitForm()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Every keystroke in a watched field re-runs the validity check for the done item.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        doneMenuItem?.isEnabled = isFormValid()
    }

    /**
     * Hides the keyboard on every touch of the scroll view and forwards a click for accessibility;
     * returning false leaves the event to the scroll view, so scrolling still works.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.let { KeyboardHelper.hide(it) }
        v?.performClick()
        return false
    }

    /**
     * bindViews runs first, so labels and listeners exist before a collected state can call
     * clearForm, and the legal-screen listener is registered after both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeState()
        registerResultListener()
    }


    /**
     * Argument keys, back-stack tags and checkbox tag values shared by the methods above.
     */
    companion object {

        private const val REQUEST_KEY = "MessageFragment_REQUEST_KEY"
        private const val RESULT_NAVIGATION_CLOSE_KEY = "MessageFragment_RESULT_NAVIGATION_CLOSE_KEY"

        private const val CONTACTS_KEY = "CONTACTS_KEY"
        private const val CONTACT_DESCRIPTOR_KEY = "CONTACT_DESCRIPTOR_KEY"

        private const val SELECTION_FRAGMENT_TAG = "SelectionFragment_TAG"
        private const val LEGAL_TERMS_KEY = "LEGAL_TERMS_KEY"

        // Tag values of the send-copy checkbox
        private const val TOGGLE_TOGGLE = "Toggle"
        private const val TOGGLE_UNTOGGLE = "Untoggle"

        /**
         * The contacts are copied into an ArrayList because putParcelableArrayList takes only that
         * type; the viewModel factory reads the descriptor and list back from these keys.
         */
        fun newInstance(
            contacts: List<ModelUserWrapper>,
            contactDescriptor: ContactDescriptor,
            requestKey: String,
            ): MessageFragment {
            return MessageFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    CONTACT_DESCRIPTOR_KEY to contactDescriptor,
                ).also { it.putParcelableArrayList(CONTACTS_KEY, ArrayList(contacts)) }
            }
        }
    }

}
