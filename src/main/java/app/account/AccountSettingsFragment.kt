/*
 * Builds the account settings screen: it fills every label from the translations repository, shows
 * or hides the logged-in sections, and connects each row to a companion helper that opens a URL, a
 * modal, another screen or the currency picker. Account data comes from logicController, and
 * session and service data come from AppContainer. Navigation tries navigationHost first and falls
 * back to the ScreenListener given to create. The currency picker is opened with this fragment as
 * its SelectionListener, so onItemSelected saves the choice and refreshes the label. The binding
 * is only valid between onCreateView and onDestroyView.
 */
package app.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.analytics.AdminAppEvent
import app.binding.SettingsAccountBinding
import app.catalog.SelectionListener
import app.codes.FieldCode
import app.root.AppContainer
import app.core.ContactUsHandler
import app.core.ContactUsPresenter
import app.core.SettingsViewModel
import app.features.FeatureFlag
import app.navigation.BaseScreenFragment
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import app.repository.LanguageManager
import listeners.ScreenListener
import consent.ServiceLocator
import app.ui3.loadDescriptor
import app.forms.SelectableItem
import accounts.AuthServiceImpl
import contactus.DialogRequestFactory
import contactus.PaymentCta
import eu.fenrifen.core.models.ApplicationLanguageKey
import eu.fenrifen.core.models.ModelCurrency
import okhttp3.HttpUrl as x_2
import app.config2.SelectableList
import ui.selection.SelectionAdapter
import ui.helpers.DimensionUtils
import ui.helpers.findByTag
import ui.helpers.showModal
import selection.search.SelectionFragment
import ui.selection.setListener

class AccountSettingsFragment : LogicViewModelFragment<SettingsViewModel, AccountSettingsViewModel>(AccountSettingsViewModel::class.java),
    SelectionListener {

    private var _binding: SettingsAccountBinding? = null
    /**
     * Defaults to true. It is set through create and forwarded to viewModel.applyFirstLaunch only
     * when the view is created without saved state.
     */
    private var firstLaunch: Boolean = true
    private var contactUsHandler: ContactUsHandler? = null
    private var listener: ScreenListener? = null
    /**
     * The currency list is fetched from logicController the first time the picker opens, then
     * reused for the life of the fragment.
     */
    private val adapterLazy = lazy { SelectableList(logicController.getCurrencies()) }
    private val adapter: SelectableList
        get() = adapterLazy.value

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    /**
     * Sets both fields together. Only the companion's applyListener calls it, before the fragment
     * is shown.
     */
    private fun storeListener(listener: ScreenListener?, firstLaunch: Boolean) {
        this.listener = listener
        this.firstLaunch = firstLaunch
    }

    /**
     * Runs from onViewCreated and again after logout, so each branch must undo what the other
     * sets. When logged in, it shows logout, notifications and the legal header, and shows the
     * welcome card only if isFoAccessDisabled is true. When logged out, it hides them all and adds
     * a 32 dp top margin to aboutHeader.
     */
    private fun updateLayout() {
        if (logicController.isLoggedIn()) {
            binding.logoutText.visibility = View.VISIBLE
            if (logicController.isFoAccessDisabled()) {
                binding.welcomeLayout.visibility = View.VISIBLE

                // A comma is appended to the translated greeting, giving for example "Welcome,".
                binding.welcomeItem.welcomeText.text =
                    AppContainer.repositories().translations().translate(FieldCode.Welcome.key) + ","
                // If there is no session or first name, the text is set to null and the field
                // shows empty.
                binding.welcomeItem.contactName.text =
                    AppContainer.repositories().sessions().currentSession()?.mainUser?.firstName

                // The photo loads only while the fragment has a context and the session's main
                // user has a photo. Glide crops it to a circle.
                context?.let { context ->
                    AppContainer.repositories().sessions().currentSession()?.mainUser?.photo?.let { descriptor ->
                        Glide.with(context).loadDescriptor(descriptor)
                            .apply(RequestOptions.circleCropTransform())
                            .into(binding.welcomeItem.photo)
                    }
                }
            } else {
                binding.welcomeLayout.visibility = View.GONE
            }

            binding.legalTermsHeader.visibility = View.VISIBLE
            binding.notifications.visibility = View.VISIBLE

            // Clears the padding and the 32 dp top margin that the logged-out branch may have set
            // earlier on this same view.
            binding.aboutHeader.setPadding(0, 0, 0, 0)
            (binding.aboutHeader.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                0,
                0,
                0,
                0
            )

        } else {
            binding.logoutText.visibility = View.GONE
            binding.welcomeLayout.visibility = View.GONE
            binding.legalTermsHeader.visibility = View.GONE
            binding.notifications.visibility = View.GONE
            // The margin is applied only while a context exists, because the dp-to-pixel
            // conversion needs one.
            context?.let { context ->
                val top = DimensionUtils.dpToPx(context, 32f)
                (binding.aboutHeader.layoutParams as? LinearLayout.LayoutParams)?.setMargins(
                    0,
                    top.toInt(),
                    0,
                    0
                )
            }
        }
    }

    /**
     * Wraps the notification settings in its own NavigationHostFragment and shows it as a modal on
     * the activity's fragment manager. Nothing opens if the fragment has no activity.
     */
    private fun openNotifications() {
        val fragment: NotificationSettingsFragment = NotificationSettingsFragment.create()
        val navHost: NavigationHostFragment = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showModal(
            navHost,
            activity,
            "NotificationsSettingsFragment_TAG"
        )
    }

    /**
     * isPushNavigation chooses between navigateTo and showInsideNavHost. Either way navigationHost
     * is tried first, then listener. If both are null, the dialog is not shown.
     */
    private fun contactUs() {
        val fragment: BaseScreenFragment =
            DialogRequestFactory.createDialog(PaymentCta.ContinueCta).build()
        if (viewModel.isPushNavigation()) {
            navigationHost?.navigateTo(fragment, "SettingsAccountFragment_CONTACT_US_TAG")
                ?: listener?.navigateTo(fragment, "SettingsAccountFragment_CONTACT_US_TAG")
        } else {
            navigationHost?.showInsideNavHost(fragment, "SettingsAccountFragment_CONTACT_US_TAG")
                ?: listener?.showInsideNavHost(fragment, "SettingsAccountFragment_CONTACT_US_TAG")
        }
    }

    /**
     * Shown the same way as the notification settings: a modal NavigationHostFragment under its
     * own tag.
     */
    private fun openVersionFragment() {
        val fragment: VersionFragment = VersionFragment.newInstance()
        val navHost: NavigationHostFragment = NavigationHostFragment.newInstance(fragment)
        activity?.supportFragmentManager?.showModal(
            navHost,
            activity,
            "VersionFragment_TAG"
        )
    }

    /**
     * The URL is turned into a string and parsed into a Uri for an ACTION_VIEW intent, so an
     * external app handles it.
     */
    private fun openUrl(url: x_2) {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url.toString())
        ).also { intent ->
            startActivity(intent)
        }
    }

    /**
     * Pre-selects the current currency in a SelectionAdapter backed by the lazy list. The two
     * create calls differ only by a trailing true passed when the user is logged in. The
     * "SelectionFragment_TAG" tag lets onRootResumed find the picker again.
     */
    private fun showSelectionDialog() {
        val list = SelectionAdapter()
        list.dataSource = adapter
        list.selectSingle(logicController.getCurrentCurrency())
        val title: String =
            AppContainer.repositories().translations().translate(FieldCode.CurrencyTitle.key)
        val fragment: SelectionFragment = if (!AppContainer.services().account().isLoggedIn()) {
            SelectionFragment.create(title, null, list, this)
        } else {
            SelectionFragment.create(title, null, list, this, true)
        }
        navigationHost?.showInsideNavHost(fragment, "SelectionFragment_TAG")
            ?: listener?.showInsideNavHost(fragment, "SelectionFragment_TAG")
    }

    /**
     * Left empty because this screen reacts only to single picks through onItemSelected.
     */
    override fun onSelectionChanged(list: List<SelectableItem>) {
    }

    /**
     * Pops the navigation host's child back stack only when the user is logged out. When logged
     * in, nothing is popped.
     */
    fun refreshCurrency() {
        if (!AppContainer.services().account().isLoggedIn()) {
            navigationHost?.popChildBackStack()
        }
    }

    override fun onItemSelected(item: SelectableItem) {
        // Throws IllegalStateException with this message for any other item type. The picker's
        // items come from getCurrencies.
        check(item is ModelCurrency) { "Item is not ModelCurrency" }
        logicController.saveCurrency(item)
        // The label is read back from logicController after saving, rather than taken from item.
        binding.headerAboutText.text = logicController.getCurrentCurrency().label
        refreshCurrency()
    }

    /**
     * Besides wrapping the AccountSettingsViewModel, this creates the contact-us presenter. Until
     * it runs, contactUsHandler is null and the start call in onViewCreated does nothing.
     */
    override fun createLogicController(viewModel: AccountSettingsViewModel): SettingsViewModel {
        contactUsHandler = ContactUsPresenter()
        return SettingsViewModel(viewModel)
    }

    fun bindSelectionFragment(selectionFragment: SelectionFragment) {
        selectionFragment.setListener(this)
    }

    /**
     * Unlike storeListener, this replaces only the listener and leaves firstLaunch unchanged.
     */
    fun setListener(listener: ScreenListener) {
        this.listener = listener
    }

    override fun getToolbarTitle(context: Context): String {
        return AppContainer.repositories().translations().translate(FieldCode.AccountSettingsTitle.key)
    }

    /**
     * Re-attaches this instance as the listener of a picker that is still in
     * parentFragmentManager, so picks made after returning reach onItemSelected. The isAdded check
     * avoids using parentFragmentManager while detached.
     */
    override fun onRootResumed() {
        if (isAdded) {
            val fragment: SelectionFragment? =
                parentFragmentManager.findByTag("SelectionFragment_TAG") as? SelectionFragment
            fragment?.setListener(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        _binding = SettingsAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Sends the tracking event on every resume, but only while attached to an activity.
        activity?.let { a ->
            AppContainer.services().tracker().track(AdminAppEvent(a))
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // Records whether there is no navigationHost before the base onViewCreated runs.
        screenFlags.set(1, navigationHost == null)
        super.onViewCreated(v, savedInstanceState)
        updateLayout()

        binding.headerParameters.text =
            AppContainer.repositories().translations().translate(FieldCode.Parameters.key)
        binding.headerLegalTermsText.text =
            AppContainer.repositories().translations().translate(FieldCode.LegalTerms.key)
        binding.listAdTermsText.text =
            AppContainer.repositories().translations().translate(FieldCode.AdTerms.key)
        binding.contactUsText.text =
            AppContainer.repositories().translations().translate(FieldCode.ContactUs.key)
        binding.currencyText.text =
            AppContainer.repositories().translations().translate(FieldCode.Currency.key)
        binding.listVersionText.text =
            AppContainer.repositories().translations().translate(FieldCode.Version.key)
        binding.itemVersionIcon.text =
            AppContainer.repositories().translations().translate(FieldCode.VersionItem.key)
        binding.listLegalMentionsText.text =
            AppContainer.repositories().translations().translate(FieldCode.LegalMentions.key)
        binding.listValidationText.text =
            AppContainer.repositories().translations().translate(FieldCode.Validation.key)
        binding.listFirstTermsText.text =
            AppContainer.repositories().translations().translate(FieldCode.FirstTerms.key)
        binding.listPersonalDataText.text =
            AppContainer.repositories().translations().translate(FieldCode.PersonalData.key)
        binding.listSecondTermsText.text =
            AppContainer.repositories().translations().translate(FieldCode.SecondTerms.key)
        binding.logoutText.text =
            AppContainer.repositories().translations().translate(FieldCode.Logout.key)
        binding.currentCurrencyText.text =
            AppContainer.repositories().translations().translate(FieldCode.CurrencyTitle.key)
        binding.headerAboutText.text = logicController.getCurrentCurrency().label
        // The rows map to the companion helpers: currencySelector opens the picker, logoutText
        // logs out, and personalData opens ServiceLocator with the activity.
        binding.currencySelector.setOnClickListener { onBackClick(this, it) }
        binding.logoutText.setOnClickListener { onHelpClick(this, it) }
        binding.notifications.setOnClickListener { onNotificationsClick(this, it) }
        binding.contactUs.setOnClickListener { onContactUsClick(this, it) }
        binding.validation.setOnClickListener { openValidation(this, it) }
        binding.version.setOnClickListener { onVersionClick(this, it) }
        binding.firstTerms.setOnClickListener { openCgu(this, it) }
        binding.secondTerms.setOnClickListener { openCgv(this, it) }
        binding.adTerms.setOnClickListener { openCgvPublic(this, it) }
        binding.legalMentions.setOnClickListener { openLegal(this, it) }
        binding.personalData.setOnClickListener { showAbout(this, it) }
        // A non-null savedInstanceState means the view is being recreated, so the contact-us
        // presenter is started and firstLaunch is applied only once. The presenter starts only for
        // logged-in users while the NewContactUs flag is off.
        if (savedInstanceState == null) {
            if (logicController.isLoggedIn() && !AppContainer.featureFlags()
                    .isEnabled(FeatureFlag.NewContactUs)
            ) {
                contactUsHandler?.start()
            }
            viewModel.applyFirstLaunch(firstLaunch)
        }
    }

    companion object {
        /**
         * Stores the listener and the flag on the new instance before it is attached anywhere.
         */
        fun create(
            listener: ScreenListener?,
            firstLaunch: Boolean
        ): AccountSettingsFragment {
            return AccountSettingsFragment().apply {
                applyListener(this, listener, firstLaunch)
            }
        }

        private fun applyListener(
            fragment: AccountSettingsFragment,
            listener: ScreenListener?,
            firstLaunch: Boolean
        ) {
            fragment.storeListener(listener, firstLaunch)
        }

        /**
         * Opens the currency picker.
         */
        private fun onBackClick(fragment: AccountSettingsFragment, view: View) {
            fragment.showSelectionDialog()
        }

        /**
         * The session is logged out first, then the layout is updated, then the listener is
         * notified.
         */
        private fun onHelpClick(fragment: AccountSettingsFragment, view: View) {
            AuthServiceImpl.clearSession()
            fragment.updateLayout()
            fragment.listener?.onLoggedOut()
        }

        /**
         * Each URL helper asks LanguageManager for the URL under its own key. A null result means
         * nothing opens.
         */
        private fun openCgv(fragment: AccountSettingsFragment, view: View) {
            val cgvUrl = LanguageManager.instance()
                .getUrl(ApplicationLanguageKey.CGV)
            cgvUrl?.let {
                fragment.openUrl(cgvUrl)
            }
        }

        private fun openCgvPublic(fragment: AccountSettingsFragment, view: View) {
            val cgvPubUrl = LanguageManager.instance()
                .getUrl(ApplicationLanguageKey.CGV_PUB)
            cgvPubUrl?.let {
                fragment.openUrl(cgvPubUrl)
            }
        }

        private fun openLegal(fragment: AccountSettingsFragment, view: View) {
            val legalUrl = LanguageManager.instance()
                .getUrl(ApplicationLanguageKey.Legal)
            legalUrl?.let {
                fragment.openUrl(legalUrl)
            }
        }

        /**
         * Opens ServiceLocator only when the host activity is an AppCompatActivity. Otherwise the
         * click does nothing.
         */
        private fun showAbout(fragment: AccountSettingsFragment, view: View) {
            val activity = fragment.activity as? AppCompatActivity
            activity?.let { a ->
                ServiceLocator.open(a)
            }
        }

        private fun onNotificationsClick(fragment: AccountSettingsFragment, view: View) {
            fragment.openNotifications()
        }

        private fun onContactUsClick(fragment: AccountSettingsFragment, view: View) {
            fragment.contactUs()
        }

        /**
         * Same pattern as the other URL helpers, for the Validation key.
         */
        private fun openValidation(fragment: AccountSettingsFragment, view: View) {
            val validationUrl = LanguageManager.instance()
                .getUrl(ApplicationLanguageKey.Validation)
            validationUrl?.let {
                fragment.openUrl(validationUrl)
            }
        }

        private fun onVersionClick(fragment: AccountSettingsFragment, view: View) {
            fragment.openVersionFragment()
        }

        private fun openCgu(fragment: AccountSettingsFragment, view: View) {
            val cguUrl = LanguageManager.instance()
                .getUrl(ApplicationLanguageKey.CGU)
            cguUrl?.let {
                fragment.openUrl(cguUrl)
            }
        }
    }
}
