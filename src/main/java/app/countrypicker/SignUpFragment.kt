/*
 * Runs a sign-up form screen whose fields, values and errors live in a ParameterPresenter, while a
 * fragment-scoped CountryPickerViewModel loads data and receives edits. State emissions either
 * bind the fields and build a new list adapter, or show a failed view with retry. One-shot
 * PhoneEntryState actions toggle a loading overlay, apply validation errors, fill area and prefix
 * values, and open the email change modal after submission. Field edits go into the view model's
 * countries map, which is taken from the presenter on first creation. Every modal goes through the
 * activity's supportFragmentManager, and result listeners pop the back stack when a modal reports
 * back.
 */
package app.countrypicker

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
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
import app.binding.SignUpBinding
import app.classifieds.state.AccountModel
import app.codes.FieldCode
import app.dialogs.Dismissable
import app.failure.FailedState
import app.failure.RetryListener
import app.info2.InfoFragment
import app.legal.ServiceHolder
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.parameter.FieldValue
import app.parameter.Parameter
import app.parameters.HelperModalFragment
import app.parameters2.FragmentHost
import app.parameters2.ParameterPresenter
import app.repository.LanguageManager
import app.ui.form.FormViewFactory
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.mbd.backend.models.FormField
import okhttp3.HttpUrl as x_2
import app.legal.LegalHost
import notification.NotificationContent
import notification.NotificationFragment
import textinput.TextInputFragment
import ui.helpers.KeyboardHelper
import ui.helpers.findFragmentByTag
import ui.helpers.presentModal
import ui.helpers.showModal
import ui.signup.SignUpAdapter

class SignUpFragment: BaseScreenFragment(), SignUpAdapter.Listener,
                       FragmentHost,
                       Dismissable, RetryListener,
                       Observer<Pair2<PickerState?>>

{
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws through the !! below.
     */
    private var _binding: SignUpBinding? = null
    private val binding: SignUpBinding
        get() = _binding!!
    /**
     * Scoped to this fragment, so selected, countries, canSubmit and canEdit outlive view
     * recreation and are read back in onViewCreated.
     */
    private val viewModel : CountryPickerViewModel by viewModels(
        ownerProducer = {this},
        factoryProducer = {CountryPickerViewModel.Factory()}
    )

    private val viewPool = FormViewFactory()
    private lateinit var signUpAdapter: SignUpAdapter

    /**
     * Shared by the adapter and this fragment; it holds the field values, the errors and the list
     * of visible parameters that item positions index into.
     */
    private val selectionManager = ParameterPresenter()

    init {
        screenFlags.set(1, true)
    }

    /**
     * Each ParametersState rebinds the fields and creates a fresh adapter, so the list always
     * reflects the latest parameters.
     */
    private fun applyViewState(state: PickerState) {
       when(state) {
           is PickerState.ParametersState -> {
               hideLoadingFragment()
               bindSignUpItems(state.parameters)
               setupRecyclerView()
               binding.signUpList.visibility = View.VISIBLE

               binding.closeButton.visibility = View.GONE
               binding.failedState.visibility = View.GONE
           }

           is PickerState.ErrorState -> {
               hideLoadingFragment()

               binding.signUpList.visibility = View.GONE
               binding.closeButton.visibility = View.VISIBLE
               binding.failedState.visibility = View.VISIBLE
               // Clears the failed view's clicked state each time the error is shown.
               binding.failedState.setClicked(false)
           }
       }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun reloadParameters() {
        signUpAdapter.notifyDataSetChanged()
    }

    private fun scrollListTo(position: Int) {
        binding.signUpList.scrollToPosition(position)
    }

    /**
     * The listeners are tied to viewLifecycleOwner, so they are dropped with the view and
     * registered again by onViewCreated. Each key matches the request key handed to the modal that
     * sends it: the big modal pops one entry, and the small modal pops back through its own tagged
     * entry.
     */
    private fun registerResultListeners() {
        //listen to result from full screen modal
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_BIG_MODAL", viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStack()
        }

        //listen to result from popup modal
        activity?.supportFragmentManager?.
            setFragmentResultListener("SHOW_SMALL_MODAL_KEY", viewLifecycleOwner) { _, _ ->
                activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        //listen to result from legal modal
        activity?.supportFragmentManager?.setFragmentResultListener("LEGAL_TERMS_KEY", viewLifecycleOwner) {
            _, _ ->  dismissFragment()
        }
    }

    private fun setupRecyclerView() {
        signUpAdapter = SignUpAdapter(
            selectionManager,
            viewPool,
            this
        )

        binding.signUpList.layoutManager = LinearLayoutManager(context)
        binding.signUpList.adapter = signUpAdapter

        // Adds item spacing of 55 to the list built just above.
        binding.signUpList.addItemDecoration(
            ItemSpacingDecoration(
                55,
                requireContext()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SignUpBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is the Observer, so emissions arrive in onChanged.
        viewModel.states.observe(viewLifecycleOwner, this)
        viewModel.actions.observe(viewLifecycleOwner) {
            // A null from getContentIfNotHandled skips the event.
            it?.getContentIfNotHandled()?.let { action ->
                handleEvent(action)
            }
        }


        // On first creation the view model takes the presenter's values map and starts loading.
        // After recreation only the selected parameter is restored, and the observed state is
        // expected to rebind the list.
        if (null == savedInstanceState) {
            viewModel.countries = selectionManager.getValues()
            viewModel.loadCountries()
        } else {
            selectionManager.setCurrentParameter(viewModel.selected)
        }

        binding.failedState.setListener(this)

        binding.failedState.bind(
            FailedState(
                AppContainer.serviceHolder.translations.translate(FieldCode.Code91018.code),
                R.drawable.ic_retry
            )
        )

        binding.closeButton.setOnClickListener {
            onCloseClicked()
        }

        registerResultListeners()
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    fun isRootShown(): Boolean {
        return false
    }

    private fun dismissFragment() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onCloseClicked() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onParameterSelected(parameter: Parameter) {
        viewModel.selected = parameter
    }

    override fun scrollToPosition(position: Int) {
        // Scrolls one row past the given index, so position 3 scrolls the list to row 4.
        scrollListTo(position + 1)
    }

    /**
     * Submits only when the presenter reports the form ready and the privacy box is ticked
     * (canSubmit).
     */
    override fun onRegisterClicked() {
        activity?.let { KeyboardHelper.hideKeyboard(it) }
        selectionManager.clearErrors()
        val isReadyForSubmission =  selectionManager.updateSelectionState()
        // canEdit feeds hasSelectionError, so an unticked privacy box (canSubmit false) sets
        // canEdit true and flags that row.
        viewModel.canEdit = !viewModel.canSubmit
        if (isReadyForSubmission && viewModel.canSubmit) {
            (selectionManager.getValues() as? LinkedHashMap<Parameter, FieldValue>)?.let {
                viewModel.submitContact(
                    it.entries.filter { e -> e.key is FormField }.associateTo(LinkedHashMap()) { e -> e.key as FormField to e.value }, viewModel.canSubmit
                )
            }
        }
    }

    override fun hasSelectionError(): Boolean {
        return viewModel.canEdit
    }

    /**
     * A null value removes the field from the map instead of storing null.
     */
    override fun onParameterValueChanged(value: FieldValue?, item: Parameter) {
        value?.let {
            viewModel.countries?.put(item, value)

            // Changing the country field reloads its areas and checks the phone against the new
            // value, and both steps answer through the actions observer.
            if (viewModel.isCountryArea(item)) {
                viewModel.loadAreas(value)
                viewModel.verifyPhone(value)
            }

            if (viewModel.isItemValid(item))
                // Copies phoneNumber into countryCode, which dismissSelection later uses to decide
                // whether to show the info modal.
                viewModel.countryCode = viewModel.phoneNumber

        } ?: run {
            viewModel.countries?.remove(item)
        }
    }

    /**
     * Empty and Idle put up the loading overlay, and every other case removes it.
     */
    private fun handleEvent(state: PhoneEntryState) {
        when (state) {
            is PhoneEntryState.Empty,
            is PhoneEntryState.Idle -> showLoadingFragment(null)

            is PhoneEntryState.ValidationErrors -> {
                hideLoadingFragment()
                selectionManager.setErrors(state.errors)
                selectionManager.updateSelectionState()
            }

            is PhoneEntryState.SubmitReady -> {
                hideLoadingFragment()
                showResendEmailFragment(state.email, state.model)
            }


            is PhoneEntryState.RegionsLoaded -> {
                // Replaces the choices of the field identified by state.code with the loaded
                // regions; CodeError below empties that field instead.
                selectionManager.updateValues(state.code, state.regions)
                hideLoadingFragment()

            }

            is PhoneEntryState.CodeError -> {
                selectionManager.updateValues(state.code, emptyList())
                hideLoadingFragment()
            }

            is PhoneEntryState.PrefixValues -> {
                // One prefix value goes into both the phone prefix field and the mobile prefix
                // field.
                selectionManager.selectValue(state.phonePrefixCode, state.prefixValue)
                selectionManager.selectValue(state.mobilePrefixCode, state.prefixValue)

                hideLoadingFragment()
            }

            PhoneEntryState.Reset -> hideLoadingFragment()
        }
    }

    /**
     * The InfoFragment listener is a plain field, so it is lost when the framework recreates that
     * fragment; attaching it again here restores the callbacks.
     */
    override fun onRootResumed() {
        activity?.supportFragmentManager?.let {
            (findFragmentByTag(it, "InfoFragmentSignUp_TAG") as? InfoFragment)?.listener = this
        }

        selectionManager.setView(this)
        selectionManager.restoreSelection(activity)
    }

    /**
     * Small help opens a notification popup; any other type opens a full-screen helper whose
     * result key matches the SHOW_BIG_MODAL listener.
     */
    override fun showHelpDialog(helpType: HelpType, helpText: String, helpName: String) {
        if (HelpType.Small == helpType) {
            showSmallModal(
                NotificationContent(
                    null,
                    AppContainer.serviceHolder.translations.translate(FieldCode.Code4597B.code),
                    helpText,
                    AppContainer.serviceHolder.translations.translate(FieldCode.Code1600.code))
            )
        } else {
            val caster = HelperModalFragment.newInstance(helpName, "detail", "SHOW_BIG_MODAL")
            val modal = NavigationHostFragment.newInstance(caster)
            activity?.supportFragmentManager?.let {
                presentModal(it, modal, activity, "HelperModalFragment_TAG", true)
            }
        }
    }

    override fun hostActivity(): AppCompatActivity? {
        return activity as? AppCompatActivity
    }

    override fun isPrivacyAccepted(): Boolean {
        return viewModel.canSubmit
    }

    override fun hostFragmentManager(): FragmentManager? {
        // parentFragmentManager throws when the fragment is not added, hence the check.
        return if (isAdded) parentFragmentManager else null
    }

    /**
     * The last adapter row holds the legal links: code 10 opens the sign-up legal terms, code 11
     * opens the general terms, and any other code does nothing. Every other position indexes the
     * presenter's visible parameters, so with five rows, position 4 opens legal terms and position
     * 2 opens the third visible parameter.
     */
    override fun onItemAction(position: Int, code: Int?) {
        val adapter = binding.signUpList.adapter

        if (adapter != null && position == adapter.itemCount - 1) {
            var caster : BaseScreenFragment
            // the last row holds the legal links
            when (code) {
                10 -> {
                    caster = ServiceHolder.instance.legalTerms
                        .screenOfType("LEGAL_TERMS_KEY",
                            LegalHost.LegalType.SignUp).build()
                }
                11 -> {
                    caster = ServiceHolder.instance.legalTerms
                        .screen("LEGAL_TERMS_KEY").build()
                }
                else -> return
            }
            val modal = NavigationHostFragment.newInstance(caster)
            activity?.supportFragmentManager?.let {
                showModal(it, modal, activity, "LEGAL_TERMS_KEY")
            }
            return
        }

        val item = selectionManager.getVisibleParameters()[position] as
                                                                    Parameter
        viewModel.selected = item
        // Without an AppCompatActivity the selection is stored but no editor is opened.
        selectionManager.openParameter((activity as? AppCompatActivity) ?: return,
            item)
    }

    /**
     * Toggles privacy acceptance, because isPrivacyAccepted returns canSubmit, then clears the
     * error flag and redraws that row.
     */
    override fun onAddItemClicked(position: Int) {
        viewModel.canSubmit = (
            !viewModel.canSubmit
        )
        viewModel.canEdit = false
        signUpAdapter.notifyItemChanged(position)
    }

    /**
     * Shows the info modal at most once per stored countryCode, since the value is cleared right
     * after.
     */
    override fun dismissSelection() {
        activity?.supportFragmentManager?.popBackStack()
        viewModel.countryCode?.let { showInfoFragment(it) }
        viewModel.countryCode = null
    }

    private fun showSmallModal(
        model: NotificationContent
    ) {
        val hostFragment =
            NotificationFragment.newInstance(model, "SHOW_SMALL_MODAL_KEY")

        activity?.supportFragmentManager?.let {
            presentModal(
                it,
                hostFragment,
                activity,
                "NotificationComponentFragment_TAG",
                false
            )
        }
    }

    /**
     * Passes the old email and both account ids as string arguments to the email change modal.
     */
    private fun showResendEmailFragment(
        symbol: String,
        userAccount: AccountModel
    ) {
        val modal = EmailChangeFragment.newInstance()
        val bundle = Bundle()
        bundle.putString("OLD_EMAIL", symbol)
        bundle.putString("USER_ID", userAccount.first.toString())
        bundle.putString("ACCOUNT_USER_ID", userAccount.second.toString())
        modal.arguments = bundle

        val hostActivity = activity ?: return
        val fragmentManager = hostActivity.supportFragmentManager
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so the email
        // modal opens on an empty stack.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showModal(fragmentManager, modal, hostActivity, "ResendEmailFragment_TAG")
    }

    private fun showInfoFragment(symbol: String) {
        // The %link% placeholder is set only when LanguageManager returns a URL for Personal;
        // otherwise params stays empty.
        val params = HashMap<String, String>().apply {
            LanguageManager.get().getUrl(ApplicationLanguageKey.Personal)?.toString()?.let { inner ->
                this["%link%"] = inner
            }
        }

        val info =
            InfoFragment.FACTORY.create(
                symbol,
                AppContainer.serviceHolder.translations.translate(FieldCode.Code67238.code) +
                        "\n\n" +
                        AppContainer.serviceHolder.translations.translate(FieldCode.Code67239.code),
                params)
        // Makes this fragment receive link clicks and dismiss calls from the info modal.
        info.listener = this

        activity?.supportFragmentManager?.let {
            showModal(it, info, activity, "InfoFragmentSignUp_TAG")
        }
    }

    override fun dismiss() {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun bindSignUpItems(fields: List<FormField>) {
        selectionManager.setData(fields, viewModel.countries)
        selectionManager.setView(this)
    }

    /**
     * Removes the overlay only if the fragment under the loading tag is a TextInputFragment.
     * Otherwise, or with no activity, it returns without effect.
     */
    private fun hideLoadingFragment() {
        val tag = "NOTIFICATION_LOADING_FRAGMENT_TAG"
        val hostFragment =
            activity?.supportFragmentManager?.findFragmentByTag(tag)?.let {
                it as? TextInputFragment
            } ?: return

        activity?.supportFragmentManager?.beginTransaction()?.let {
            it.remove(hostFragment)
            it
        }?.commit()
    }

    override fun onRetryClicked() {
        viewModel.loadCountries()
    }

    /**
     * commitNowAllowingStateLoss adds the overlay synchronously, so a hide that follows at once
     * can find it by tag. It also does not throw after the activity state is saved.
     */
    private fun showLoadingFragment(message: String?) {
        val loadingFragment = TextInputFragment.create(message)
        activity?.supportFragmentManager?.let {
            it.beginTransaction()?.let {
                it.add(R.id.rootContainer, loadingFragment,
                    "NOTIFICATION_LOADING_FRAGMENT_TAG")
                it
            }?.commitNowAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }

    /**
     * Only the pair's second element drives the UI; a null pair or a null second is ignored.
     */
    override fun onChanged(it: Pair2<PickerState?>?) {
        it?.getSecond()?.let { safe ->
            applyViewState(safe)
        }
    }

    /**
     * Opens the link through an ACTION_VIEW intent, which lets the system choose the app that
     * handles the URL.
     */
    override fun onLinkClicked(url: x_2) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.toString())
        startActivity(intent)
    }

}
