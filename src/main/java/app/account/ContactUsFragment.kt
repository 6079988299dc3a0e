/*
 * A contact-support form screen that collects name, email, phone, subject and message text, plus a
 * country, an activity domain and a subject type picked from selection screens opened inside the
 * navigation host. Each picked item is stored on the view model, so picks survive view recreation,
 * while the view binding lives only between onCreateView and onDestroyView. Every text change or
 * pick re-runs isFormValid to enable or disable the send menu item. Sending builds a
 * ModelServiceMessage for the presenter, and the presenter's state, observed from the view model,
 * drives the failure and success dialogs. Confirming success clears the form and posts Loading.
 */
package app.account

import android.annotation.SuppressLint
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
import androidx.lifecycle.Observer
import app.root.AppContainer
import app.analytics.ActivityOnlyEvent
import app.analytics.ContactUsRequested
import app.binding.SendEmailBinding
import app.catalog.SelectionListener
import app.classifieds.state.IndexedTitle
import app.codes.FieldCode
import app.core.ContactUsPresenter
import app.core.ContactUsState
import app.forms.SelectableItem
import app.legal.LegalHost
import app.navigation.BaseScreenFragment
import app.navigation.LogicViewModelFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.repository.TranslationRepository
import app.legal.ServiceHolder
import app.support2.isEmail
import app.ui2.ActivityIntents
import app.ui2.IntentFactory
import app.util.Pair2
import com.mbdiffusion.truckscorner.R
import contactus.ContactCallback
import contactus.ContactInfo
import contactus.PaymentCta
import eu.fenrifen.core.models.ModelActivityDomain
import eu.fenrifen.core.models.ModelContact
import eu.fenrifen.core.models.ModelCountry
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import selection.search.SelectionFragment
import ui.selection.setDataSource
import ui.selection.setListener
import ui.selection.SelectionAdapter
import ui.helpers.KeyboardHelper
import app.config2.SelectableList

class ContactUsFragment :
    LogicViewModelFragment<ContactUsPresenter, CountryViewModel>(CountryViewModel::class.java),
    ContactInfo, SelectionListener, TextWatcher, View.OnTouchListener,
    Toolbar.OnMenuItemClickListener, Observer<Pair2<ContactUsState>> {

    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through
     * getBinding.
     */
    private var binding: SendEmailBinding? = null

    private var callback: ContactCallback? = null

    /**
     * Always this fragment; getHostScreen returns it.
     */
    private var screen: BaseScreenFragment = this

    private var sendMenuItem: MenuItem? = null

    /**
     * Built on first access, so the repository list is read when a domain picker first opens, then
     * reused for later openings.
     */
    private val domainItemsLazy = kotlin.lazy {
        SelectableList(AppContainer.repositories().activityDomains.domains)
    }

    private val countryItemsLazy = kotlin.lazy {
        SelectableList(AppContainer.repositories().countries.countries)
    }

    private val domainItems get() = domainItemsLazy.value

    private val countryItems get() = countryItemsLazy.value

    /**
     * Fixed support contact, shown in the contacts row and dialed from the contact dialog.
     */
    private var contact = ModelContact(0, "Support", "Team", null, null, "01 00 00 00 00", null, null)

    /**
     * Subject choices listed from index 7 down to 1; the index of the chosen one is what
     * buildServiceMessage sends. Titles are translated once, when the fragment is constructed.
     */
    private var subjects: List<IndexedTitle> = listOf(
        IndexedTitle(7, TranslationRepository.translate(AppContainer.repositories().translation, "2156")),
        IndexedTitle(6, TranslationRepository.translate(AppContainer.repositories().translation, "2157")),
        IndexedTitle(5, TranslationRepository.translate(AppContainer.repositories().translation, "2158")),
        IndexedTitle(4, TranslationRepository.translate(AppContainer.repositories().translation, "2159")),
        IndexedTitle(3, TranslationRepository.translate(AppContainer.repositories().translation, "2160")),
        IndexedTitle(2, TranslationRepository.translate(AppContainer.repositories().translation, "2161")),
        IndexedTitle(1, TranslationRepository.translate(AppContainer.repositories().translation, "2162"))
    )

    /**
     * The !! throws when called after onDestroyView, for example from a callback arriving once the
     * view is gone.
     */
    private fun getBinding() = binding!!

    override fun setCallback(callback: ContactCallback?) {
        this.callback = callback
    }

    override fun getFragment(): BaseScreenFragment = this

    private fun findNavigationHost() = navigationHost

    fun onItemsReceived(items: List<SelectableItem>) {
        TODO("not implemented")
    }

    /**
     * Only the second element of the pair is used; a null pair or a null state is ignored.
     */
    override fun onChanged(value: Pair2<ContactUsState>?) {
        value?.second?.let { showState(it) }
    }

    /**
     * Pops the host's child back stack, which closes the selection screen after a pick.
     */
    fun refreshHost() {
        findNavigationHost()?.popChildBackStack()
    }

    override fun createLogicController(data: CountryViewModel) = ContactUsPresenter(data)

    /**
     * Loading only moves focus to the call title. Failure shows a message with one button that
     * only dismisses. The Success button runs clearForm, which posts Loading, so the observer next
     * receives Loading.
     */
    fun showState(state: ContactUsState) {
        when (state) {
            ContactUsState.Loading -> {

                getBinding().callTitle.requestFocus()
            }

            is ContactUsState.Failure -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code5211.code))
                    .setPositiveButton(TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code1600.code), null)
                    .create()
                    .show()
            }

            ContactUsState.Success -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code83176.code))
                    .setPositiveButton(TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code1600.code)) { dialog, which ->
                        clearForm()
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Picks of any other type store nothing, but the send item is still re-checked and the
     * selection screen still closes.
     */
    override fun onItemSelected(item: SelectableItem) {
        when (item) {
            is ModelCountry -> {
                getBinding().countryText.setText(item.name)
                viewModel.country = item
            }

            is ModelActivityDomain -> {
                getBinding().activityText.setText(item.title)
                viewModel.activityDomain = item
            }

            is IndexedTitle -> {
                getBinding().serviceText.setText(item.label)
                viewModel.details = item
            }
        }

        // A pick can complete the form, so validity is re-evaluated here as well as on text
        // changes.
        sendMenuItem?.isEnabled = isFormValid()

        refreshHost()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    fun getHostScreen(): BaseScreenFragment {
        return screen
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    /**
     * On phones the toolbar gets a white back arrow that hides the keyboard and pops the host. On
     * tablets it has no navigation icon. The send item starts disabled and is enabled only through
     * isFormValid.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)

        val services = AppContainer.services()

        if (!services.deviceInfo.isTablet) {
            with(toolbar) {
                navigationIcon =
                    ContextCompat.getDrawable(context, R.drawable.ic_navigation_arrow_back_24dp)

                navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))

                setNavigationOnClickListener { onNavigationClick(it) }
            }
        } else {
            toolbar.navigationIcon = null
        }

        sendMenuItem = toolbar.menu.add(
            TranslationRepository.translate(
                AppContainer.repositories().translation,
                FieldCode.Code214.code
            )
        )

        sendMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        sendMenuItem?.isEnabled = false

        toolbar.setOnMenuItemClickListener(this)

        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        return TranslationRepository.translate(
            AppContainer.repositories().translation,
            FieldCode.Code29004.code
        )
    }

    /**
     * Re-registers this fragment as listener of a selection screen that is already shown, found by
     * tag. On tablets it is the root fragment of the host registered as ContactUsFragment_TAG; on
     * phones it is searched in this fragment's own manager. Anything that is not a
     * SelectionFragment is left alone.
     */
    override fun onRootResumed() {
        var fragment = if (AppContainer.services().deviceInfo.isTablet) {
            (parentFragment?.fragmentManager?.findFragmentByTag("ContactUsFragment_TAG") as? NavigationHostFragment)?.findRootFragment()
        } else {
            fragmentManager?.findFragmentByTag("SelectionFragment_TAG")
        }

        if (fragment is SelectionFragment) {
            fragment.setListener(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SendEmailBinding.inflate(inflater, container, false)

        return getBinding().root
    }

    /**
     * Dropping the binding keeps no views referenced after the view is destroyed; getBinding must
     * not run after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * The send item click is consumed, and true is returned, even when nothing is sent because the
     * form is invalid or a pick is missing. ContactUsRequested is posted only after sendMessage
     * has been called.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (sendMenuItem == item) {
            if (isFormValid()) {
                val serviceMessage = buildServiceMessage()

                if (serviceMessage != null) {
                    logicController.sendMessage(serviceMessage)

                    AppContainer.services().eventBus.post(ContactUsRequested)
                }
            }

            true
        } else {
            false
        }
    }

    /**
     * Posts an ActivityOnlyEvent carrying the host activity on every resume while attached.
     */
    override fun onResume() {
        super.onResume()

        activity?.let { AppContainer.services().eventBus.post(ActivityOnlyEvent(it)) }
    }

    /**
     * Fires for edits in any of the five watched fields, so the send item tracks the form on every
     * keystroke.
     */
    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        sendMenuItem?.isEnabled = isFormValid()
    }

    /**
     * Hides the keyboard on any touch of the scroll view and returns false, so scrolling still
     * works.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity?.let { KeyboardHelper.hideKeyboard(it) }

        return false
    }

    /**
     * Prefill runs only on a fresh creation and only for a logged-in session. Each value is
     * applied only when present. A country code or domain id with no match in its repository
     * leaves that pick unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            if (AppContainer.repositories().sessionHolder.isLoggedIn()) {
                AppContainer.repositories().sessionHolder.getSession()?.modelContactUs?.name?.let { name ->
                    getBinding().nameEdit.setText(name)
                }

                AppContainer.repositories().sessionHolder.getSession()?.modelContactUs?.email?.let { email ->
                    getBinding().emailEdit.setText(email)
                }

                AppContainer.repositories().sessionHolder.getSession()?.modelContactUs?.phone?.let { phone ->
                    getBinding().phoneEdit.setText(phone)
                }

                AppContainer.repositories().sessionHolder.getSession()?.modelContactUs?.countryCode?.let { code ->
                    AppContainer.repositories().countries.findCountry(code)?.let { country -> viewModel.country = country }
                }

                AppContainer.repositories().sessionHolder.getSession()?.modelContactUs?.activityDomainId?.toInt()?.let { activityDomainId ->
                    AppContainer.repositories().activityDomains.findById(activityDomainId)?.let { activityDomain -> viewModel.activityDomain = activityDomain }
                }
            }
        }

        // Labels are applied from the view model on every view creation, so they show after
        // prefill and after recreation alike.
        viewModel.activityDomain?.let {
            getBinding().activityText.setText(it.title)
        }

        viewModel.country?.let {
            getBinding().countryText.setText(it.name)
        }

        viewModel.details?.let {
            getBinding().serviceText.setText(it.label)
        }

        getBinding().scrollView.setOnTouchListener(this)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed, matching the
        // binding's lifetime.
        viewModel.state.observe(viewLifecycleOwner, this)

        val translation = AppContainer.repositories().translation

        getBinding().callTitle.setText(TranslationRepository.translate(translation, FieldCode.Code80014.code))
        getBinding().messageTitle.setText(TranslationRepository.translate(translation, FieldCode.Code80015.code))
        // The trailing asterisk marks required fields; each one is checked in isFormValid.
        getBinding().serviceText.hint = "${TranslationRepository.translate(translation, FieldCode.Code29020.code)}*"
        getBinding().subjectEdit.hint = "${TranslationRepository.translate(translation, FieldCode.Code29431.code)}*"
        getBinding().messageText.text = "${TranslationRepository.translate(translation, FieldCode.Code80007.code)}*"
        getBinding().coordinatesTitle.setText(TranslationRepository.translate(translation, FieldCode.Code71094.code))
        getBinding().nameEdit.hint = "${TranslationRepository.translate(translation, FieldCode.Code13.code)}*"
        getBinding().activityText.hint = "${TranslationRepository.translate(translation, FieldCode.Code4616.code)}*"
        getBinding().countryText.hint = "${TranslationRepository.translate(translation, FieldCode.Code4188.code)}*"
        getBinding().emailEdit.hint = "${TranslationRepository.translate(translation, FieldCode.Code4300.code)}*"
        getBinding().phoneEdit.hint = "${TranslationRepository.translate(translation, FieldCode.Code82875.code)}*"
        getBinding().mandatoryMessageText.text = TranslationRepository.translate(translation, FieldCode.Code29026.code)
        getBinding().privacyMessageText.text = TranslationRepository.translate(translation, FieldCode.Code70919.code)
        getBinding().firstSelectableMessageText.text = TranslationRepository.translate(translation, FieldCode.Code70920.code)
        getBinding().secondSelectableMessageText.text = TranslationRepository.translate(translation, FieldCode.Code70921.code)

        // With the fixed contact this reads "Support Team".
        getBinding().contactNameText.text = "${contact.firstName} ${contact.lastName}"
        getBinding().contactNumberText.text = contact.mobile

        // Watchers are added after the prefill above, so prefilled text does not trigger
        // onTextChanged.
        getBinding().messageEdit.addTextChangedListener(this)
        getBinding().subjectEdit.addTextChangedListener(this)
        getBinding().nameEdit.addTextChangedListener(this)
        getBinding().emailEdit.addTextChangedListener(this)
        getBinding().phoneEdit.addTextChangedListener(this)

        getBinding().contactsLayout.setOnClickListener { showContactDialog(it) }
        getBinding().activityLayout.setOnClickListener { openDomainSelection(it) }
        getBinding().countryLayout.setOnClickListener { openCountrySelection(it) }
        getBinding().serviceLayout.setOnClickListener { openSubjectSelection(it) }

        getBinding().firstSelectableMessageLayout.setOnClickListener {
            openLegalTerms(it)
        }

        getBinding().secondSelectableMessageLayout.setOnClickListener {
            openLegalTermsByKey(it)
        }
    }

    /**
     * Returns null if any of the three picks is missing. Text is read as entered, without
     * trimming. Example: subject type 5 with country and domain picked gives a message carrying
     * index 5, the domain id and the country code.
     */
    private fun buildServiceMessage(): ModelServiceMessage? {
        val phone = getBinding().phoneEdit.text.toString()
        val email = getBinding().emailEdit.text.toString()
        val name = getBinding().nameEdit.text.toString()
        val subject = getBinding().subjectEdit.text.toString()
        val country = viewModel.country ?: return null
        val domain = viewModel.activityDomain ?: return null
        val details = viewModel.details ?: return null

        val message = getBinding().messageEdit.text.toString()

        return ModelServiceMessage(
            details.index,
            subject,
            message,
            name,
            email,
            phone,
            domain.id,
            country.code
        )
    }

    /**
     * After clearing, isFormValid is false, so the send item turns disabled and focus returns to
     * the subject field.
     */
    private fun clearForm() {
        getBinding().phoneEdit.text.clear()
        getBinding().emailEdit.text.clear()
        getBinding().nameEdit.text.clear()
        getBinding().subjectEdit.text.clear()
        getBinding().messageEdit.text.clear()

        viewModel.country = null
        viewModel.activityDomain = null
        viewModel.details = null

        getBinding().countryText.setText(null)
        getBinding().activityText.setText(null)
        getBinding().serviceText.setText(null)

        sendMenuItem?.isEnabled = isFormValid()

        getBinding().subjectEdit.requestFocus()

        // Replaces the Success state the observer last received; Loading in showState only moves
        // focus.
        logicController.postState(ContactUsState.Loading)
    }

    /**
     * The list has one entry, the support number, and tapping index 0 dials it.
     */
    private fun showContactDialog(view: View) {
        val contacts = arrayOf(contact.mobile)

        val dialogBuilder = AlertDialog.Builder(requireContext())

            .setItems(contacts) { dialog, which ->
                when (which) {
                    0 -> contacts[which]?.let { openExternal(it) }
                }
            }

            .setNegativeButton(TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code80010.code), null)

        val dialog = dialogBuilder.create()

        // Buttons exist only once the dialog is shown, so the dismiss button is tinted with the
        // primary color from the show listener.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

            positiveButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

        dialog.show()
    }

    /**
     * Each opening builds a fresh adapter over the shared lazy list. It is shown under
     * SelectionFragment_TAG, the tag onRootResumed looks up on phones.
     */
    private fun openDomainSelection(view: View) {
        val adapter = SelectionAdapter()

        adapter.setDataSource(domainItems)

        val selectionFragment = SelectionFragment.create(
            TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code4616.code),
            null,
            adapter,
            this
        )

        findNavigationHost()?.showInsideNavHost(selectionFragment, "SelectionFragment_TAG")
    }

    private fun openCountrySelection(view: View) {
        val adapter = SelectionAdapter()

        adapter.setDataSource(countryItems)

        val selectionFragment = SelectionFragment.create(
            TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code4188.code),
            null,
            adapter,
            this
        )

        findNavigationHost()?.showInsideNavHost(selectionFragment, "SelectionFragment_TAG")
    }

    private fun openSubjectSelection(view: View) {
        val adapter = SelectionAdapter()

        // The fixed subjects are wrapped in a new SelectableList on each opening.
        adapter.setDataSource(SelectableList(subjects))

        val selectionFragment = SelectionFragment.create(
            TranslationRepository.translate(AppContainer.repositories().translation, FieldCode.Code29020.code),
            null,
            adapter,
            this
        )

        findNavigationHost()?.showInsideNavHost(selectionFragment, "SelectionFragment_TAG")
    }

    /**
     * Builds the legal terms screen for the shared key with the Default host type; both legal
     * screens use the same tag.
     */
    private fun openLegalTerms(view: View) {
        val legalTermScreen = ServiceHolder.instance.legalTerms.forKey(
            "ContactUsFragment_LEGAL_TERMS_KEY",
            LegalHost.Type.Default
        ).build()

        findNavigationHost()?.showInsideNavHost(legalTermScreen, "ContactUsFragment_LEGAL_TERMS_KEY")
    }

    /**
     * Uses byKey with the same key, and the same tag, as openLegalTerms.
     */
    private fun openLegalTermsByKey(view: View) {
        val legalTermScreen = ServiceHolder.instance.legalTerms.byKey("ContactUsFragment_LEGAL_TERMS_KEY").build()

        findNavigationHost()?.showInsideNavHost(legalTermScreen, "ContactUsFragment_LEGAL_TERMS_KEY")
    }

    /**
     * Launches a dial intent for the number through startActivitySafely; nothing happens when the
     * fragment is detached.
     */
    private fun openExternal(phone: String) {
        activity?.let { ActivityIntents.startActivitySafely(it, IntentFactory.instance.createDialIntent(phone)) }
    }

    /**
     * Pops the host's own fragment manager, which leaves the whole contact screen rather than a
     * child.
     */
    private fun onNavigationClick(view: View) {
        activity?.let { KeyboardHelper.hideKeyboard(it) }

        findNavigationHost()?.fragmentManager?.popBackStack()
    }

    /**
     * Checks run in order and the first failure returns false: phone, email (non-empty and
     * isEmail), name, subject, country, domain, subject type, then message. Example: every field
     * filled but no country picked gives false, so the send item stays disabled.
     */
    private fun isFormValid(): Boolean {

        if (getBinding().phoneEdit.text.isEmpty()) {
            return false
        }

        if (getBinding().emailEdit.text.isEmpty()) {
            return false
        }

        if (!getBinding().emailEdit.text.toString().isEmail()) {
            return false
        }

        if (getBinding().nameEdit.text.isEmpty()) {
            return false
        }

        if (getBinding().subjectEdit.text.isEmpty()) {
            return false
        }

        if (viewModel.country == null) {
            return false
        }

        if (viewModel.activityDomain == null) {
            return false
        }

        if (viewModel.details == null) {
            return false
        }

        if (getBinding().messageEdit.text.isEmpty()) {
            return false
        }

        return true
    }

    /**
     * Both factories return a new fragment; newInstance exposes it only as ContactInfo.
     */
    companion object {

        fun create() = ContactUsFragment()

        fun newInstance(): ContactInfo = create()

    }

    /** Builds the contact-us screen the payment and settings screens open. */
    @Suppress("ClassName")
    object factory {
        /**
         * The type argument is not read; every payment call to action gets the same contact
         * screen.
         */
        fun createDialog(type: PaymentCta): ContactInfo = create()
    }
}
