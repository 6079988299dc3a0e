/*
 * Hosts the account tab. It swaps a child container between a login screen, a restricted settings
 * screen and the account screen according to the session, and it acts as listener for the login,
 * forgot-password, multi-account, ad-editing and ad-detail screens it opens as modals or pushes
 * onto the navigation host. Login and Logout notifications and session-end callbacks all rebuild
 * the child screen through refreshAccountScreen, and insertion callbacks go through refreshAll.
 * Every screen is opened under a fixed tag. onRootResumed looks each one up again by that tag to
 * set this fragment as its listener, so tags used when opening screens must match the ones used
 * there.
 */
package app.account

import android.app.Activity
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import app.account2.LoginFragment
import app.account2.MultiAccountFragment
import app.adinsertion.InsertionParentFragment
import app.binding.AccountParentBinding
import app.classified.draft.ClassifiedDraftFactory
import app.classified.draft.ItemState
import app.codes.FieldCode
import app.forgot.ForgotFragment
import app.navigation.BackHandler
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.navigation.ViewModelFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.ui2.resolveAccessType
import ad.view.AdDetailFragment
import ad.view.AdFragment
import account.AccountFragment
import accounts.AccountControllerCallback
import accounts.AuthServiceImpl
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.mbdiffusion.truckscorner.R
import home.HomeViewModel
import home.TabState
import app.root.AppContainer
import app.features.FeatureFlag
import app.ui6.AccountCallback
import app.ui6.AccountListener
import listeners.AccountListener as ContentListener
import listeners.ParentListener
import listeners.ScreenListener
import app.presenter.ForgotPasswordListener
import session.LogoutListener
import actions.ActionListener
import insertion.InsertionListener
import listeners.MyAdListener
import selection.search.SelectionFragment
import ui.helpers.findFragment
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import java.lang.ref.WeakReference

class AccountContainerFragment :
    ViewModelFragment<AccountArguments>(AccountArguments::class.java),
    AccountListener,
    AccountControllerCallback,
    Toolbar.OnMenuItemClickListener,
    ScreenListener,
    ForgotPasswordListener,
    NotificationObserver,
    AccountCallback,
    ContentListener,
    LogoutListener,
    ActionListener, InsertionListener, MyAdListener,
    BackHandler {

    /**
     * Activity-scoped, so it is shared with the home screen; its accountTab events are routed to
     * dispatchAccountState.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    /** The tab's own state (menu, pending refresh), kept by the base class's view model. */
    private val screenModel: AccountArguments get() = viewModel

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding outside that window
     * throws.
     */
    private var _binding: AccountParentBinding? = null
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated, so login callbacks that arrive before then, or while no context is
     * attached, are dropped by the safe calls.
     */
    private var accountController: AuthServiceImpl? = null
    /**
     * Held weakly, so this fragment never keeps the parent alive. Calls through it are skipped
     * once the parent has been collected.
     */
    private var listenerRef: WeakReference<ParentListener>? = null

    /**
     * The single settings item added by createToolbar. onMenuItemClick matches clicks against it
     * by equality.
     */
    private var menuItem: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both notifications are handled by onNotification, which rebuilds the child screen for
        // either one.
        NotificationCenter.getDefault().observe(NotificationName.Logout, this, this)
        NotificationCenter.getDefault().observe(NotificationName.Login, this, this)
        _binding = AccountParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setListener(listener: ParentListener) {
        listenerRef = WeakReference(listener)
    }

    /**
     * Has the same effect as setListener. newInstance calls it so the listener is set before the
     * fragment is attached.
     */
    private fun storeListener(listener: ParentListener) {
        listenerRef = WeakReference(listener)
    }

    /**
     * isAdded is checked first because parentFragmentManager throws when the fragment is not
     * attached.
     */
    private fun hasBackStackEntries(): Boolean =
        isAdded && parentFragmentManager.backStackEntryCount != 0

    /**
     * Only the Idle state is acted on. If the parent back stack has entries it is cleared;
     * otherwise showAccountFragment runs. Any other state is ignored.
     */
    private fun dispatchAccountState(state: TabState) {
        when {
            state is TabState.Idle && hasBackStackEntries() -> {
                popBackStackEntry()
            }

            state is TabState.Idle -> {
                showAccountFragment()
            }
        }
    }

    private fun popBackStackEntry() {
        if (isAdded) {
            // Popping inclusively from the entry at index 0 removes the whole stack. For example,
            // with 3 entries all 3 are popped.
            val entry = parentFragmentManager.getBackStackEntryAt(0)
            parentFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Consumes the click only for the settings item; any other item returns false so it can be
     * handled elsewhere.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean =
        when (menuItem) {
            this.menuItem -> {
                openSettings()
                true
            }

            else -> false
        }

    private fun openSettings() {
        // The screen is wrapped in a navigation host and shown as a modal. onLogoutDone pops it by
        // this tag, and onRootResumed finds it by this tag.
        val screen = AccountSettingsFragment.create(this, false)
        val host = NavigationHostFragment.FACTORY.create(screen)
        activity?.supportFragmentManager?.showModal(host, activity, "SettingsAccountFragment_TAG")
    }

    override fun onDismissed() {}

    /**
     * Does nothing when the child under that tag is missing or is not an AccountFragment.
     */
    private fun showAccountFragment() {
        (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)
            ?.pause()
    }

    /**
     * With no AccountFragment present this returns true, so onBackPressed returns false and the
     * back press is passed on.
     */
    private fun canGoBackInAccount(): Boolean =
        (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)
            ?.isPaused()
            ?: true

    /**
     * Runs after an edit modal finishes. It hides the keyboard, pops the edit modal, and
     * optionally reloads the open ad screen and resets the account page. The pending flag set by
     * openEditAd is cleared in every case.
     */
    private fun refreshAll(refreshMyAd: Boolean) {
        activity?.hideKeyboard()
        // The flag value 1 equals FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named entry
        // itself is removed along with everything above it.
        activity?.supportFragmentManager?.popBackStack("InsertionParentFragment_Edit_TAG", 1)
        if (refreshMyAd) {
            // The stored flag is nullable, so a null or false value skips the ad reload.
            if (screenModel.isRefreshPending() == true) {
                // The ad screen may be registered wrapped in a navigation host or directly under
                // the tag, so both lookups are tried in that order.
                val item = (navigationHost?.fragmentManager?.findFragment("MY_AdFragment_TAG") as? NavigationHostFragment)
                    ?.rootFragment as? AdFragment
                    ?: navigationHost?.fragmentManager?.findFragment("MY_AdFragment_TAG") as? AdFragment
                item?.reloadMyClassified(true)
            }
            (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)
                ?.resetCurrentPage()
        }
        // Cleared even when refreshMyAd is false, so a flag left by an earlier edit cannot trigger
        // a reload later.
        screenModel.setRefreshPending(null)
    }

    /**
     * Drops the navigation icon and adds one always-shown icon item with an empty title.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = null
        menuItem = toolbar.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "")
        menuItem?.icon = ContextCompat.getDrawable(context, 2131165556)
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Visibility comes from the view model, so a value set before the toolbar existed is
        // applied here.
        menuItem?.isVisible = screenModel.isMenuVisible()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun showDialog(fragmentManager: FragmentManager, controller: LoginFragment) {}

    override fun onRemove(controller: LoginFragment) {
        refreshAccountScreen()
    }

    override fun onLoginSuccess(
        controller: LoginFragment,
        user: ModelMainUser,
        token: String,
        isNewUser: Boolean
    ) {
        // With more than one account user, a picker is shown and the login is finished later in
        // onUserLoaded. For example, size 2 opens the picker, while size 1 finishes directly
        // through accountController.
        if (user.accountUsers.size > 1) {
            val screen = MultiAccountFragment.newInstance(user, token, this)
            val host = NavigationHostFragment.FACTORY.create(screen)
            activity?.supportFragmentManager?.showModal(host, activity, "MultiAccountFragment_TAG")
        } else {
            accountController?.onLoginSuccess(controller, user, token, isNewUser)
        }
    }

    override fun onSelect(controller: LoginFragment) {
        // onReady and onClosed pop this modal inclusively by the same tag.
        val screen = ForgotFragment.newInstance(this, true)
        val host = NavigationHostFragment.FACTORY.create(screen)
        activity?.supportFragmentManager?.showModal(host, activity, "ForgotPasswordFragment_TAG")
    }

    override fun onReady(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack("ForgotPasswordFragment_TAG", 1)
    }

    override fun onClosed(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack("ForgotPasswordFragment_TAG", 1)
    }

    override fun onError(controller: ForgotFragment, error: Error) {}

    override fun startFlow(activity: Activity) {
        accountController?.startFlow(activity)
    }

    override fun getToolbarTitle(context: Context): String =
        AppContainer.getSession().getTranslations().translate(FieldCode.AccountTabTitle.code)

    /**
     * Returns true, consuming the press, only when the fragment is attached and canGoBackInAccount
     * is false.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) return false
        return if (canGoBackInAccount()) false
        else {
            showAccountFragment()
            true
        }
    }

    override fun openEditAd(
        adToEdit: ModelEditClassified,
        isFromModeration: Boolean,
        itemState: ItemState?,
        refreshPending: Boolean
    ) {
        // The non-moderation path carries itemState as payload. The moderation path uses the
        // default state without it.
        val state = when {
            !isFromModeration -> ClassifiedDraftFactory.ExistingClassifiedState(adToEdit, payload = itemState)
            else -> ClassifiedDraftFactory.ExistingClassifiedDefaultState(adToEdit)
        }
        val screen = InsertionParentFragment.newInstance("InsertionParentFragment_Edit_TAG", state)
            .apply { setListener(this@AccountContainerFragment) }
        val host = NavigationHostFragment.FACTORY.create(screen)
        activity?.supportFragmentManager?.showModal(host, activity, "InsertionParentFragment_Edit_TAG")
        // Stored after the modal is shown and read by refreshAll when an insertion callback
        // reports back.
        screenModel.setRefreshPending(refreshPending)
    }

    override fun openMyAd(ad: ModelMyClassified) {
        // Both screen types are pushed under the same tag. refreshAll and onRootResumed look them
        // up by that tag, and onRootResumed uses the same flag to decide which type to expect.
        val screen = if (AppContainer.getFeatureFlags().isEnabled(FeatureFlag.AdVerticalization)) {
            AdDetailFragment.newInstance(ad).apply { myAdListener = this@AccountContainerFragment }
        } else {
            AdFragment.newInstance(null, ad, null, this, false)
        }
        navigationHost?.navigateTo(screen, "MY_AdFragment_TAG")
    }

    override fun editAd(ad: ModelEditClassified, promoted: Boolean, options: ItemState?, animated: Boolean) =
        openEditAd(ad, promoted, options, animated)

    override fun onAdChanged() = reloadAccount()

    override fun reloadAccount() {
        (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)
            ?.onReloadRequested()
    }

    /**
     * Every insertion outcome except toggling calls refreshAll with true, so a pending ad reload
     * is honoured.
     */
    override fun onInsertionCompleted(controller: InsertionParentFragment, success: Boolean) {
        refreshAll(true)
    }

    override fun onInsertionCancelled(controller: InsertionParentFragment) {
        refreshAll(true)
    }

    override fun onInsertionSubmitted(controller: InsertionParentFragment) {
        refreshAll(true)
    }

    override fun onInsertionUpdated(controller: InsertionParentFragment) {
        refreshAll(true)
    }

    override fun onInsertionDeleted(controller: InsertionParentFragment) {
        refreshAll(true)
    }

    override fun onInsertionSaveFailed(controller: InsertionParentFragment) {
        refreshAll(true)
    }

    override fun onInsertionToggled(controller: InsertionParentFragment, hasChanges: Boolean) {
        // The ad is reloaded only when nothing changed. For example, hasChanges = true becomes
        // refreshAll(false), which just pops the modal, resets nothing and clears the flag.
        refreshAll(!hasChanges)
    }

    override fun addFragment(screen: BaseScreenFragment, tag: String?) {
        navigationHost?.navigateTo(screen, tag)
    }

    override fun showEmptyDetail() {
        // On single-pane devices no placeholder detail is pushed.
        if (AppContainer.getServices().getDeviceInfo().isTwoPane()) {
            navigationHost?.navigateTo(InfoFragment.newInstance(), "AccountEmptyDetailFragment_TAG")
        }
    }

    override fun onLogoutDone() {
        // Closes the settings modal before rebuilding, so the login screen is not left hidden
        // beneath it.
        activity?.supportFragmentManager?.popBackStack("SettingsAccountFragment_TAG", 1)
        refreshAccountScreen()
        showEmptyDetail()
    }

    // Shows login, restricted settings or the account screen depending on the session state.
    private fun refreshAccountScreen() {
        val fragment: Fragment
        val tag: String
        // The login check comes first, so the Disabled access type is only consulted for logged-in
        // users. The menu is hidden only in that case, because the restricted settings screen is
        // then shown inline.
        when {
            !AppContainer.getSession().getAccount().isLoggedIn() -> {
                screenModel.setMenuVisible(true)
                // menuItem is null until createToolbar runs. The value saved in screenModel is
                // applied at that point instead.
                menuItem?.isVisible = screenModel.isMenuVisible()
                fragment = LoginFragment.newInstance(this, true)
                tag = "LoginFragment_TAG"
            }

            AppContainer.getSession().getAccount().resolveAccessType() == AccountFOAccessType.Disabled -> {
                screenModel.setMenuVisible(false)
                menuItem?.isVisible = screenModel.isMenuVisible()
                fragment = AccountSettingsFragment.create(this, true)
                tag = "SettingsAccountFragment_TAG"
            }

            else -> {
                screenModel.setMenuVisible(true)
                menuItem?.isVisible = screenModel.isMenuVisible()
                fragment = AccountFragment.newInstance(this)
                tag = "AccountFragment_TAG"
            }
        }
        // replace removes whichever child currently sits in the container. Making the new one the
        // primary navigation fragment lets its child manager take part in back-stack handling.
        if (activity is AppCompatActivity) childFragmentManager
            .beginTransaction()
            .replace(R.id.accountChildContainer, fragment, tag)
            .setPrimaryNavigationFragment(fragment)
            .commit()
    }

    override fun onAccountControllerReady(controller: AuthServiceImpl) {}

    /**
     * The parent is told first, then the child screen and the detail pane are rebuilt.
     */
    override fun onSessionEnded() {
        listenerRef?.get()?.onSessionEnded()
        refreshAccountScreen()
        showEmptyDetail()
    }

    /**
     * A refresh is treated exactly like a session end.
     */
    override fun onRefresh() = onSessionEnded()

    override fun onNotification(notification: NotificationName, data: Any?) {
        when (notification) {
            is NotificationName.Login, is NotificationName.Logout -> refreshAccountScreen()
            else -> {}
        }
    }

    override fun isBackEnabled(): Boolean = true

    override fun onFinished() {
        listenerRef?.get()?.onFinished()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new controller is built per view, and it calls back through a weak reference to this
        // fragment.
        accountController = context?.let { AuthServiceImpl(it) }
        accountController?.setCallback(WeakReference(this))
        // Observed with viewLifecycleOwner, so delivery stops at onDestroyView. Events with no
        // content are skipped.
        homeViewModel.accountTab.observe(viewLifecycleOwner) { event ->
            event?.getContent()?.let { dispatchAccountState(it) }
        }
        // Only on first creation. After recreation the child manager restores the previous child
        // screen, and onRootResumed reconnects the listeners.
        if (savedInstanceState == null) {
            refreshAccountScreen()
            showEmptyDetail()
        }
    }

    override fun onScreenClosed() {
        // Pops the top entry of the activity back stack, then tells the account screen that
        // navigation went back.
        activity?.supportFragmentManager?.popBackStack()
        (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)
            ?.onNavigateBack()
    }

    override fun showFragment(screen: BaseScreenFragment, tag: String?) {
        navigationHost?.navigateTo(screen, tag)
    }

    override fun onUserLoaded(
        controller: MultiAccountFragment,
        accountId: Int,
        isNewUser: Boolean,
        user: ModelMainUser?,
        token: String?,
    ) {
        // The login is finished only when both user and token are present. The picker modal is
        // popped either way.
        if (user != null && token != null) accountController?.finishLogin(
            user,
            token,
            accountId,
            isNewUser
        )
        activity?.supportFragmentManager?.popBackStack("MultiAccountFragment_TAG", 1)
    }

    // Re-attaches this fragment as listener of the screens that survived a recreation.
    override fun onRootResumed() {
        (childFragmentManager.findFragment("LoginFragment_TAG") as? LoginFragment)?.setListener(this)
        // The settings screen may be the inline child or an activity-level modal wrapped in a
        // navigation host. The child is checked first.
        val accountFragment = (childFragmentManager.findFragment("SettingsAccountFragment_TAG") as? AccountSettingsFragment)
            ?: (activity?.supportFragmentManager?.findFragment("SettingsAccountFragment_TAG") as? NavigationHostFragment)
                ?.rootFragment as? AccountSettingsFragment
        accountFragment?.setListener(this)

        (childFragmentManager.findFragment("AccountFragment_TAG") as? AccountFragment)?.run {
            listener = this@AccountContainerFragment
            onRootResumed()
        }
        ((activity?.supportFragmentManager?.findFragment("MultiAccountFragment_TAG") as? NavigationHostFragment)?.rootFragment as? MultiAccountFragment)?.setListener(
            this
        )
        ((activity?.supportFragmentManager?.findFragment("ForgotPasswordFragment_TAG") as? NavigationHostFragment)?.rootFragment as? ForgotFragment)?.setListener(
            this
        )
        ((activity?.supportFragmentManager?.findFragment("InsertionParentFragment_Edit_TAG") as? NavigationHostFragment)?.rootFragment as? InsertionParentFragment)?.setListener(
            this
        )
        // Expects the type that openMyAd would have pushed under the tag, trying the wrapped form
        // first and then the bare fragment.
        if (AppContainer.getFeatureFlags().isEnabled(FeatureFlag.AdVerticalization)) {
            val item = (navigationHost?.parentFragmentManager?.findFragment("MY_AdFragment_TAG") as? NavigationHostFragment)?.rootFragment as? AdDetailFragment
            item?.setMyAdListener(this) ?: (navigationHost?.parentFragmentManager?.findFragment("MY_AdFragment_TAG") as? AdDetailFragment)?.setMyAdListener(
                this
            )
        } else {
            val item2 = (navigationHost?.parentFragmentManager?.findFragment("MY_AdFragment_TAG") as? NavigationHostFragment)?.rootFragment as? AdFragment
            item2?.setMyAdListener(this) ?: (navigationHost?.parentFragmentManager?.findFragment("MY_AdFragment_TAG") as? AdFragment)?.setMyAdListener(
                this
            )
        }

        // The selection screen is handed over only when a settings screen was found above.
        if (accountFragment != null) {
            val item3 = (navigationHost?.fragmentManager?.findFragment("SelectionFragment_TAG") as? NavigationHostFragment)?.rootFragment as? SelectionFragment
            val item4 = (item3 ?: (navigationHost?.fragmentManager?.findFragment("SelectionFragment_TAG") as? SelectionFragment))
            item4?.let(accountFragment::setSelectionFragment)
        }
    }

    companion object {
        /**
         * The listener is kept only weakly, so the caller must hold its own strong reference for
         * callbacks to reach it.
         */
        fun newInstance(listener: ParentListener): AccountContainerFragment {
            val fragment = AccountContainerFragment()
            fragment.storeListener(listener)
            return fragment
        }
    }
}
