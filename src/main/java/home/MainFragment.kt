/*
 * Runs the app's bottom-navigation shell. Each tab item maps to a tag, and that tab's screen is
 * built once, inside a SplitFragment in the parent fragment manager; later selections hide and
 * show it instead of rebuilding it. The favourites, messages and create tabs need a session:
 * without one they open a login modal and record the wanted tab in selectedTabId, and
 * onAccountControllerReady returns to that tab. The create screen reports back through the
 * InsertionListener callbacks, which remove its fragment and switch tabs once the removal commits.
 * Home results from HomeSource and from the view model's userState become HomeState values that
 * are handled on the UI thread. After a restore, onRootResumed reattaches listeners to the screens
 * the fragment manager recreated.
 */
package home

import app.account.AccountContainerFragment
import accounts.AccountControllerCallback
import accounts.AuthServiceImpl
import app.adinsertion.InsertionParentFragment
import analytics.AccountTabClicked
import analytics.CreateTabClicked
import analytics.FavoriteTabClicked
import analytics.SearchTabClicked
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.classified.draft.ClassifiedDraftFactory as ClassifiedState
import app.codes.FieldCode
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import app.binding.MasterDetailBinding
import eu.fenrifen.core.models.ModelMainUser
import eu.fenrifen.core.models.InsertionGrant as PublishAccess
import eu.fenrifen.mbd.backend.models.ModelHome
import app.alerts3.MainTabsFragment
import app.home.HomeSource
import app.home.HomeView
import app.features.FeatureFlag
import ui.helpers.dpToPx
import ui.helpers.findTaggedFragment
import ui.helpers.showModal
import insertion.InsertionListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import consent.ServiceLocator
import app.messages.MailTabsFragment
import app.navigation.BaseScreenFragment
import app.navigation.DetailPane
import app.navigation.MasterPane
import app.navigation.NavigationHostFragment
import app.navigation.SplitFragment
import app.navigation.SplitFragment.PaneMode
import listeners.ParentListener
import app.publishdenied.PublishDeniedFragment
import app.auth.RequestService
import app.auth.ServiceCallback
import app.deeplink.HomeFragment
import session.LogoutListener
import app.util.Pair2

/**
 * Serves as the listener for login, insertion, home-loading, logout and child-screen callbacks,
 * and also observes the view model's Pair2<HomeState> values itself.
 */
class MainFragment : BaseScreenFragment(), AccountControllerCallback, ServiceCallback, InsertionListener,
    HomeView, LogoutListener, Observer<Pair2<HomeState>>, ParentListener {
    override fun isBackEnabled(): Boolean
        = true

    /**
     * Scoped to the host activity, so other fragments of that activity that use activityViewModels
     * share this instance.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    private var _binding: MasterDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView; showLoginFragment and onRootResumed read it, so neither may run
     * before the view exists.
     */
    private lateinit var loginController: AuthServiceImpl
    /**
     * Set when createFragment builds the create screen, or when onRootResumed finds a restored
     * one; hasPendingInsertion reads it.
     */
    private var currentController: InsertionParentFragment? = null
    /**
     * Assigned in onViewCreated; the isXSelected helpers and every tab-switching callback need it
     * to be initialised.
     */
    private lateinit var bottomNavigationView: BottomNavigationView

    /**
     * The tab to return to after login. For example, a logged-out tap on Favourites stores the
     * favourite id here, shows the login modal and returns false, so the bar keeps its old item.
     * After login, onAccountControllerReady selects this id, which runs selectTab again, now with
     * a session.
     */
    private var selectedTabId: Int = 0
    /**
     * The global-layout listener fires on every layout pass; this flag makes it set the window
     * background only on the first pass.
     */
    private var backgroundApplied = false

    private fun isMessagesSelected() = bottomNavigationView.selectedItemId == R.id.bottombaritem_messages

    private fun isMyAccountSelected() = bottomNavigationView.selectedItemId == R.id.bottombaritem_myaccount

    private fun isFavoriteSelected() = bottomNavigationView.selectedItemId == R.id.bottombaritem_favorite

    fun isCreateSelected() = bottomNavigationView.selectedItemId == R.id.bottombaritem_create

    private fun isSearchSelected() = bottomNavigationView.selectedItemId == R.id.bottombaritem_search

    /**
     * An updated insertion is handled like a cancelled one: the screen is removed and the create
     * tab opens with a freshly built NewClassifiedState screen.
     */
    override fun onInsertionUpdated(controller: InsertionParentFragment) {
        onInsertionCancelled(controller)
    }

    override fun onInsertionCancelled(controller: InsertionParentFragment) {
        // Because the tab switch runs only after the removal commits, showFragment finds no
        // fragment with the insertion tag and calls createFragment, which builds a new screen
        // rather than reshowing the old one.
        this.runAfterRemovingInsertion {
            bottomNavigationView.selectedItemId = R.id.bottombaritem_create
            // The explicit selectTab call covers the case where Create is already the selected
            // item. In that case, setting selectedItemId can be reported as a reselection instead
            // of a selection.
            this.selectTab(R.id.bottombaritem_create)
        }
    }

    override fun onBackRequested() {
        // Pops the parent manager's back stack; this is how a child screen's back request reaches
        // this fragment.
        parentFragmentManager.popBackStack()
    }

    override fun onCreateRequested() {
        // Routes through the bar's selection listener, so selectTab's login and publish-access
        // checks still apply.
        bottomNavigationView.selectedItemId = R.id.bottombaritem_create
    }

    override fun onInsertionDeleted(controller: InsertionParentFragment) {
        this.runAfterRemovingInsertion {
            // Updating selectedTabId as well as the bar means a later login also returns to the
            // search tab.
            selectedTabId = R.id.bottombaritem_search
            bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        }
    }

    override fun onInsertionSubmitted(controller: InsertionParentFragment) {
        this.runAfterRemovingInsertion {
            selectedTabId = R.id.bottombaritem_myaccount
            bottomNavigationView.selectedItemId = R.id.bottombaritem_myaccount
        }
    }

    override fun onInsertionSaveFailed(controller: InsertionParentFragment) {
        // Only records the search tab as the target for the next login; the visible tab does not
        // change.
        selectedTabId = R.id.bottombaritem_search
    }

    override fun onInsertionCompleted(controller: InsertionParentFragment, success: Boolean) {
        // Moves to the search tab and then opens the publish-denied modal over it.
        bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        showPublishDenied()
    }

    override fun onInsertionToggled(controller: InsertionParentFragment, collapsed: Boolean) {}

    /**
     * The live insertion screen handles back first (true when it consumed it); with no insertion screen created or reattached yet, nothing is pending.
     */
    fun hasPendingInsertion(): Boolean = currentController?.onBackPressed() ?: false

    /** The account tab's screen once it exists; it handles back itself first. */
    val accountController: AccountContainerFragment?
        get() = (activity?.supportFragmentManager?.findTaggedFragment("AccountParentFragment_TAG") as? NavigationHostFragment)?.rootScreen as? AccountContainerFragment

    companion object {
        /**
         * Tags of the five tab containers. findVisibleFragment looks only at these, so modals
         * added under other tags, such as the login or publish-denied screens, are never hidden by
         * a tab switch.
         */
        private val tagList = listOf(
            "HomeFragment_TAG",
            "FavoriteFragment_TAG",
            "InsertionParentFragment_TAG",
            "MessagesParentFragment_TAG",
            "AccountParentFragment_TAG"
        )
    }

    init {
        screenFlags.set(1, true)
    }

    /**
     * Runs from runOnCommit once the switch is applied. Either page may be null; an incoming page
     * that is also a DetailPane gets onDetailVisible as well as onMasterVisible.
     */
    private fun notifyPageChanged(outgoingPage: MasterPane?, incomingPage: MasterPane?) {
        outgoingPage?.onDetailHidden()
        incomingPage?.onMasterVisible()
        (incomingPage as? DetailPane)?.onDetailVisible()
    }

    private fun findVisibleFragment(manager: FragmentManager): Fragment? {
        // Returns the first tab container that is not hidden, in the manager's fragment order;
        // showFragment hides exactly this one on each switch.
        return manager.fragments.firstOrNull { it.tag in tagList && !it.isHidden }
    }

    /**
     * Wraps a tab's root screen in a NavigationHostFragment and a SplitFragment, then adds it to
     * general_container under the tag in the caller's transaction, which this method does not
     * commit. An unknown tag returns null before anything is added.
     */
    private fun createFragment(transaction: FragmentTransaction, paneMode: PaneMode, tag: String): Fragment? {
        val navigationFragment = when (tag) {
            "HomeFragment_TAG" -> NavigationHostFragment.newInstance(HomeFragment())
            "FavoriteFragment_TAG" -> NavigationHostFragment.newInstance(MainTabsFragment.newInstance().also {
                // The favourites screen receives this fragment's own arguments Bundle, if there is
                // one, so launch arguments reach it.
                arguments?.let {
                    args -> it.arguments = args
                }
            })
            "MessagesParentFragment_TAG" -> NavigationHostFragment.newInstance(MailTabsFragment.newInstance())
            "AccountParentFragment_TAG" -> NavigationHostFragment.newInstance(AccountContainerFragment.newInstance(this@MainFragment))
            "InsertionParentFragment_TAG" -> NavigationHostFragment.newInstance(InsertionParentFragment.newInstance(tag, ClassifiedState.NewClassifiedState).also {
                // The listener is attached and the controller recorded at creation; onRootResumed
                // repeats this for screens that were restored instead of created.
                it.setListener(this)
                currentController = it
            })
            else -> {
                return null
            }
        }
        // The pane mode takes effect only here. A tab that already exists is just shown again and
        // keeps the mode it was created with.
        return SplitFragment.newInstance(paneMode, navigationFragment).also { detailDemoFragment ->
            transaction.add(R.id.general_container, detailDemoFragment, tag)
        }
    }

    private fun handleState(state: HomeState) {
        when (state) {
            is HomeState.LoadedState -> {
                // An interstitial is requested only when the loaded model carries an interstitial
                // format and the fragment is still attached to an activity.
                val interstitial = state.model.interstitial.params.adserverFormats?.interstitial
                val activity = activity
                if (interstitial != null && activity != null) {
                    lifecycleScope.launch {
                        // Loads under the same key that observeInterstitial collects, so the ad
                        // appears through that flow rather than here. The coroutine is bound to
                        // the fragment's lifecycle.
                        AppContainer.ads().adController().loadInterstitial("PubController_MAIN_INTERSTITIAL", interstitial, activity)
                    }
                }

            }
            is HomeState.ErrorState -> {
                // errors leave the current screen untouched
            }
            is HomeState.LoadingState -> {
                // Dropping these two tabs means the next selection of either one finds no fragment
                // under its tag and builds a new one.
                removeFavoriteFragment()
                runAfterRemovingInsertion()
            }
        }
    }
    override fun onChanged(it: Pair2<HomeState>?) {
        // Only the second value of the pair is used; a null pair or a null second value is
        // ignored.
        it?.second?.let {
            handleState(it)
        }
    }

    /**
     * The callback runs only if an insertion fragment exists and only after its removal commits.
     * If no fragment is found, the callback never runs, so the callers' tab changes are skipped as
     * well.
     */
    private fun runAfterRemovingInsertion(callback: (() -> Unit) = {}) {
        parentFragmentManager.findFragmentByTag("InsertionParentFragment_TAG")?.let {
            parentFragmentManager.beginTransaction()
                .remove(it)
                .runOnCommit(callback)
                .commit()
        }
    }

    private fun removeFavoriteFragment() {
        // Removes the favourites tab without any follow-up; it is rebuilt the next time that tab
        // is shown.
        parentFragmentManager.findFragmentByTag("FavoriteFragment_TAG")?.let {
            parentFragmentManager
                .beginTransaction()
                .remove(it)
                .commit()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Added once the activity's window is available; every call registers an additional
        // listener.
        addLayoutListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = requireContext()
        loginController = AuthServiceImpl(view)
        // The shared holder keeps only a WeakReference, so it does not by itself keep this
        // fragment alive.
        AuthServiceImpl.setSharedInstance(WeakReference(this))

        _binding = MasterDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed, and
        // onChanged never runs while binding is null.
        viewModel.userState.observe(viewLifecycleOwner, this)
        when (viewModel.isMessagesEnabled()) {
            false -> {
                binding.bottomNavigationBar.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                // Menu indexes follow the fixed order used for the titles below: 0 search, 1
                // favourite, 2 create, 3 messages, 4 account. Hiding index 3 removes the messages
                // tab.
                binding.bottomNavigationBar.menu.getItem(3).isVisible = false
            }
            else -> {
                // With the messages tab present, labels stay only on tablets; phones show icons
                // alone.
                binding.bottomNavigationBar.labelVisibilityMode = if (AppContainer.core().device().isTablet()) LabelVisibilityMode.LABEL_VISIBILITY_LABELED else LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
            }
        }

        // Each tab's icon keeps its own colours; its checked state picks the shade.
        binding.bottomNavigationBar.itemIconTintList = null
        bottomNavigationView = binding.bottomNavigationBar
        // The selection listener must be attached before the initial selection below, so that
        // selecting search runs selectTab and builds the first tab.
        bottomNavigationView.let(this::setupNavListener)

        if (savedInstanceState == null) {
            // Only on a fresh start. After a restore, the fragment manager brings back the tab
            // fragments that were already added.
            bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        }

        bottomNavigationView.setOnNavigationItemReselectedListener { item ->
            onNavItemReselected(item)
        }

        val translations = AppContainer.services().translations()
        // Replaces the resource titles with translated ones, addressed by position in the menu.
        bottomNavigationView.menu.getItem(0).setTitle(translations.translate(FieldCode.SearchTabTitle.code))
        bottomNavigationView.menu.getItem(1).setTitle(translations.translate(FieldCode.FavoriteTabTitle.code))
        bottomNavigationView.menu.getItem(2).setTitle(translations.translate(FieldCode.CreateTabTitle.code))
        bottomNavigationView.menu.getItem(3).setTitle(translations.translate(FieldCode.MessagesTabTitle.code))
        bottomNavigationView.menu.getItem(4).setTitle(translations.translate(FieldCode.AccountTabTitle.code))

        (activity as? AppCompatActivity)?.let {
            activity ->
            ServiceLocator.prepare(activity) { }
        }


        when (savedInstanceState) {
            // A fresh start begins the home load and interstitial collection; a restore instead
            // reconnects listeners to recreated screens and requests no home load here.
            null -> observeInterstitial()
            else -> onRootResumed()
        }
    }

    fun observeInterstitial(){
        // The result returns through onHomeLoaded, with this fragment as the HomeSource callback.
        AppContainer.core().homeService().loadHome(this)
        lifecycleScope.launch {
            AppContainer.ads().adController().interstitials("PubController_MAIN_INTERSTITIAL")
                .collectLatest { ad ->
                    activity?.let {
                        ad.show(it)
                    }
                }
        }
    }

    /**
     * The listener returns selectTab's result; a false value leaves the bar on its previous item.
     */
    private fun setupNavListener(bottomNavigationBar: BottomNavigationView) = bottomNavigationBar.setOnNavigationItemSelectedListener { item -> selectTab(item.itemId) }

    private fun onNavItemReselected(item: MenuItem) {
        // When the setting is on, a reselection reruns selectTab with its tracking and login
        // checks. Otherwise the tab's tag is passed to the view model, and the create tab, which
        // has no tag in this list, does nothing.
        when (AppContainer.core().tabSettings().reselectRecreatesTab()) {
            true -> {
                selectTab(item.itemId)
            }
            else -> {
                val tag = when {
                    isSearchSelected() -> "HomeFragment_TAG"
                    isFavoriteSelected() -> "FavoriteFragment_TAG"
                    isMessagesSelected() -> "MessagesParentFragment_TAG"
                    isMyAccountSelected() -> "AccountParentFragment_TAG"
                    else -> return
                }
                viewModel.selectTab(tag)
            }
        }
    }

    /**
     * Returns true when a tab's screen is shown. It returns false when login, publish-denied or
     * the disabled alert appears instead, and also for unknown ids. Search and create always use
     * Master. Account, favourites and messages use AllVisible on tablets.
     */
    private fun selectTab(itemId: Int): Boolean {
        when (itemId) {
            R.id.bottombaritem_search -> {
                AppContainer.core().tracker().track(SearchTabClicked)
                selectedTabId = R.id.bottombaritem_search
                showFragment(requireFragmentManager(), "HomeFragment_TAG", PaneMode.Master)
                return true
            }
            R.id.bottombaritem_myaccount -> {
                AppContainer.core().tracker().track(AccountTabClicked)
                selectedTabId = R.id.bottombaritem_myaccount
                val paneMode = when (AppContainer.core().device().isTablet()) {
                    true -> PaneMode.AllVisible
                    else -> PaneMode.Master
                }
                showFragment(requireFragmentManager(), "AccountParentFragment_TAG", paneMode)
                return true
            }
            R.id.bottombaritem_favorite -> {
                AppContainer.core().tracker().track(FavoriteTabClicked)
                // Without a session the tab is recorded for onAccountControllerReady and login
                // opens; with a session the tab is shown directly.
                when (AppContainer.services().session().isLoggedIn()) {
                    false -> {
                        selectedTabId = R.id.bottombaritem_favorite
                        showLoginFragment()
                        return false
                    }
                    else -> {
                        val paneMode = when (AppContainer.core().device().isTablet()) {
                            true -> PaneMode.AllVisible
                            else -> PaneMode.Master
                        }
                        showFragment(requireFragmentManager(), "FavoriteFragment_TAG", paneMode)
                        return true
                    }
                }
            }
            R.id.bottombaritem_messages -> {
                when (AppContainer.services().session().isLoggedIn()) {
                    false -> {
                        selectedTabId = R.id.bottombaritem_messages
                        showLoginFragment()
                        return false
                    }
                    else -> {
                        val paneMode = when (AppContainer.core().device().isTablet()) {
                            true -> PaneMode.AllVisible
                            else -> PaneMode.Master
                        }
                        showFragment(requireFragmentManager(), "MessagesParentFragment_TAG", paneMode)
                        return true
                    }
                }
            }
            R.id.bottombaritem_create -> {
                AppContainer.core().tracker().track(CreateTabClicked)
                when (AppContainer.services().session().isLoggedIn()) {
                    false -> {
                        // For example, a logged-out tap on Create records create, opens login and
                        // returns false. After login the bar selects create, and selectTab now
                        // reaches the access check.
                        selectedTabId = R.id.bottombaritem_create
                        showLoginFragment()
                        return false
                    }
                    else -> {
                        // Denied opens the publish-denied modal and Disabled opens the alert; any
                        // other access value opens the create screen.
                        when (viewModel.getAccessLevel()) {
                            PublishAccess.Denied -> {
                                showPublishDenied()
                                return false
                            }
                            PublishAccess.Disabled -> {
                                showAlertDialog()
                                return false
                            }
                            else -> {
                                showFragment(requireFragmentManager(), "InsertionParentFragment_TAG", PaneMode.Master)
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    private fun showLoginFragment() {
        try {
            // Runs only while attached to an activity; the login is shown on the activity's
            // manager under a tag that onAccountControllerReady and onDismissed later pop.
            activity?.let {
                val login = loginController.createLoginFragment()
                it.supportFragmentManager.showModal(login, getActivity(), "LoginFragment_TAG")
            }
        } catch (ex: IllegalStateException) {
        }
    }

    private fun showPublishDenied() {
        // Each link in the session, account and manager chain may be null, and a null is passed on
        // as is; this fragment receives the modal's callbacks.
        val fragment = PublishDeniedFragment.newInstance(AppContainer.services().session().current()?.selectedAccount?.account?.accountManager, this)
        parentFragmentManager.showModal(
            fragment,
            getActivity(),
            "PublishDeniedFragment_TAG"
        )
    }

    private fun showAlertDialog() {
        // The same feature flag chooses both title and message, so the two always come from the
        // same pair.
        val titleCode =
            if (AppContainer.features().isEnabled(FeatureFlag.PayAfterCalvoVia)) FieldCode.PayAfterInsertionTitle else FieldCode.PublishDisabledTitle
        val messageCode =
            if (AppContainer.features().isEnabled(FeatureFlag.PayAfterCalvoVia)) FieldCode.PayAfterInsertionMessage else FieldCode.PublishDisabledMessage
        val title = AppContainer.services().translations().translate(titleCode.code)
        val message = AppContainer.services().translations().translate(messageCode.code)
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(AppContainer.services().translations().translate(FieldCode.DialogPositiveButton.code)) { dialog, _ -> dialog.cancel() }
            builder.create().show()
        }
    }

    private fun addLayoutListener() {
        val rootView = activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        rootView.viewTreeObserver?.addOnGlobalLayoutListener {
            val activityRoot = rootView
            if (!backgroundApplied) {
                backgroundApplied = true
                activity?.window?.decorView?.setBackgroundResource(R.color.pages_background)
            }
            // Compares the window's root height with the content view's height. For example, if
            // dpToPx returns 600 for 200 and the content view is 900 px shorter than the root, 900
            // exceeds 600, so the bar is hidden while the keyboard is treated as open.
            val heightDiff = activityRoot.rootView.height - activityRoot.height
            context?.let {
                val contentViewTop = dpToPx(it, 200.0f)
                if (heightDiff > contentViewTop) {
                    //HIDE ON KEYBOARD
                    bottomNavigationView.visibility = View.GONE
                } else {
                    bottomNavigationView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Uses a single transaction: it hides the visible tab, shows the target if it exists or
     * creates it, makes the target the primary navigation fragment, and notifies both panes after
     * commit. It returns the target, or null when the tag is unknown.
     */
    private fun showFragment(
        fragmentManager: FragmentManager,
        tag: String,
        paneMode: PaneMode
    ): Fragment? {

        val transaction = fragmentManager.beginTransaction()
        var activeFragment: MasterPane? = null

        findVisibleFragment(fragmentManager)?.let {
            transaction.hide(it)
            // Captured before the commit so that notifyPageChanged can tell the outgoing page it
            // was hidden.
            activeFragment = it as? MasterPane
        }

        val incomingFragment = fragmentManager.findFragmentByTag(tag)?.also {
            transaction.show(it)
        } ?: createFragment(transaction, paneMode, tag)

        val incomingPane = (incomingFragment as? MasterPane)

        // Gives the target primary navigation status, so its child fragment manager gets priority
        // for back navigation.
        transaction.setPrimaryNavigationFragment(incomingFragment)

        with(transaction) {
            setReorderingAllowed(true)
            runOnCommit { notifyPageChanged(activeFragment, incomingPane) }
            commit()
        }
        return incomingFragment
    }

    fun getAccountController(): InsertionParentFragment? {
        // Returns null unless the account tab is selected. It then looks up the root screen inside
        // the activity manager's primary navigation fragment and returns it only if it is an
        // InsertionParentFragment.
        if (bottomNavigationView.selectedItemId != R.id.bottombaritem_myaccount) {
            return null
        }
        val rootFragment = activity?.supportFragmentManager?.primaryNavigationFragment?.childFragmentManager?.findTaggedFragment("ROOT_TAG")
        return rootFragment as? InsertionParentFragment
    }

    override fun onAccountControllerReady(controller: AuthServiceImpl) {
        // From API 26 onward this commits the autofill session, so credentials entered on the
        // login screen can be offered for saving.
        if (isAdded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val autofillManager = requireContext().getSystemService(AutofillManager::class.java)
            autofillManager?.commit()
        }
        // Pops the login entry and everything above it.
        activity?.supportFragmentManager?.popBackStack("LoginFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // When search is selected the bar stays put. Otherwise it switches to selectedTabId, which
        // runs selectTab again now that a session exists.
        when (bottomNavigationView.selectedItemId) {
            R.id.bottombaritem_search -> {}
            else -> bottomNavigationView.selectedItemId = selectedTabId
        }
    }

    override fun onDismissed() {
        activity?.supportFragmentManager?.popBackStack("LoginFragment_TAG",
            FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onSessionResult(service: RequestService, user: ModelMainUser?, login: String?, neededFeatures: Int?, error: Error?) = Unit

    override fun onLoginComplete(service: RequestService, user: ModelMainUser?, login: String?, error: Error?) = Unit

    override fun onReset(service: RequestService) {
        // Calls handleState directly on the calling thread, unlike onRefresh, which goes through
        // dispatchUiAction.
        handleState(HomeState.LoadingState)
    }

    override fun onError(service: RequestService, error: Error?) = Unit

    override fun onHomeLoaded(service: HomeSource, home: ModelHome?, error: Error?) {
        dispatchUiAction {
            // Only a non-null home with no error counts as loaded; every other combination becomes
            // an ErrorState carrying the possibly null error.
            if (home != null && error == null) handleState(HomeState.LoadedState(home)) else handleState(HomeState.ErrorState(error))
        }
    }

    /**
     * Posts the action to the UI thread through the activity and checks isAdded again when it
     * runs. With no activity the action is dropped; a detached fragment only logs.
     */
    private fun dispatchUiAction(action: () -> Unit) {
        activity?.runOnUiThread {
            if(isAdded) action() else Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
        }
    }

    override fun onRefresh() {
        dispatchUiAction { handleState(HomeState.LoadingState) }
    }

    /**
     * The insertion screen is reached through its host, then the host's SPLIT_FRAGMENT_TAG child,
     * then that child's root screen. If any step is missing, currentController becomes null.
     */
    override fun onRootResumed() {
        activity?.supportFragmentManager?.let { supportFragmentManager ->
            // reconnect the listeners of the screens restored by the fragment manager
            val insertionHost = supportFragmentManager.findTaggedFragment("InsertionParentFragment_TAG")
            val insertionSplit = insertionHost?.childFragmentManager?.findFragmentByTag("SPLIT_FRAGMENT_TAG")
            currentController = (insertionSplit as? NavigationHostFragment)?.rootScreen as? InsertionParentFragment
            currentController?.setListener(this)

            val publishDeniedHost = supportFragmentManager.findTaggedFragment("PublishDeniedFragment_TAG")
            ((publishDeniedHost as? NavigationHostFragment)?.rootScreen as? PublishDeniedFragment)?.setListener(this)

            val accountHost = supportFragmentManager.findTaggedFragment("AccountParentFragment_TAG")
            ((accountHost as? NavigationHostFragment)?.rootScreen as? AccountContainerFragment)?.setListener(this)

            // loginController is already set here, because onCreateView runs before onViewCreated,
            // which calls this on restore.
            loginController.restoreCallbacks(supportFragmentManager)
            AuthServiceImpl.setSharedInstance(WeakReference(this))
        }
    }

    override fun onTabsReset() {
        dispatchUiAction {
            // The first setting that matches wins, checked in the order search, favourite, create,
            // messages, account. If none matches, the tab stays. Each switch goes through the bar,
            // so login checks apply.
            when {
                AppContainer.core().tabSettings().isSearchTab() -> bottomNavigationView.selectedItemId = R.id.bottombaritem_search
                AppContainer.core().tabSettings().isFavoriteTab() -> bottomNavigationView.selectedItemId = R.id.bottombaritem_favorite
                AppContainer.core().tabSettings().isCreateTab() -> bottomNavigationView.selectedItemId = R.id.bottombaritem_create
                AppContainer.core().tabSettings().isMessagesTab() -> bottomNavigationView.selectedItemId = R.id.bottombaritem_messages
                AppContainer.core().tabSettings().isAccountTab() -> bottomNavigationView.selectedItemId = R.id.bottombaritem_myaccount
            }
        }
    }
}
