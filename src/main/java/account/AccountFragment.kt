/*
 * Shows the signed-in user's classifieds as a tabbed ViewPager with one AdsFragment page per
 * classified type, and mirrors the current page's state into a top toolbar, a bottom actions bar
 * and a renew button. User actions go to an AccountLogic controller. Results come back through two
 * ViewModel streams: `states` carries TypesState, which fills the tabs, and `actions` carries
 * one-time ScreenState events that open dialogs, modal fragments or a loading overlay, or rebuild
 * the pager. Modals are shown in the activity's fragment manager under fixed tags, and the same
 * tags are later used to find or pop them. The view binding exists only between onCreateView and
 * onDestroyView, and most helpers touch it.
 */
package account

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import accountlogic.AccountLogic
import app.core.ClassifiedActionsPresenter as DefaultAccountLogic
import app.core.ScreenState
import app.core.TypesState
import app.adactionsbar.AdActionsBarConfig
import app.adactionsbar.MyAdActionsBarListener
import app.account.listing.TabsPagerAdTypeAdapter as ClassifiedTypeTabsAdapter
import app.account.AccountAdsFragment as AdsFragment
import app.account.AddressPickerFragment as AddressPictureFragment
import app.account.ClassifiedViewModel
import app.account.EditOptionsFragment
import app.account.InfoFragment
import analytics.DeleteClickedEvent
import app.navigation.LogicViewModelFragment
import app.navigation.NavigationHostFragment
import app.binding.AccountBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import app.util.Pair2
import app.util.Pausable
import ui.helpers.findFragment
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import app.ui3.loadDescriptor
import listeners.AccountListener
import listeners.AdsFragmentListener
import listeners.EditAddressListener
import listeners.EditOptionsListener
import listeners.TypesReloadListener
import notification.NotificationContent
import notification.NotificationFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.classifieds.state.FilterAction
import app.classifieds.state.PagingParams
import app.parameter.FieldValue
import app.filter2.SearchOptions
import textinput.TextInputFragment
import translations.TranslationKey
import app.support2.weakReference

class AccountFragment : LogicViewModelFragment<AccountLogic, ClassifiedViewModel>(ClassifiedViewModel::class.java), ViewPager.OnPageChangeListener, Observer<Pair2<TypesState?>>, EditAddressListener, EditOptionsListener, NotificationObserver, AdsFragmentListener, ClassifiedTypeTabsAdapter.DataSource, TypesReloadListener, MyAdActionsBarListener, Pausable {
    companion object {
        /**
         * The listener is set after construction rather than passed as an argument, so a fragment
         * recreated by the system starts with no listener, and every `listener?.` call does
         * nothing until it is set again.
         */
        fun newInstance(listener: AccountListener): AccountFragment {
            val fragment = AccountFragment()
            fragment.listener = listener
            return fragment
        }

        /**
         * The address picker is shown under this tag in showAddressDialog and popped under it in
         * dismissAddressFragment, so both places must use the same value.
         */
        private const val EDIT_ADDRESS_FRAGMENT_TAG = "EditAddressFragment_TAG"

        /**
         * The edit options modal is shown, found in onRootResumed and popped in
         * dismissOptionsFragment under this one tag.
         */
        private const val EDIT_OPTIONS_FRAGMENT_TAG = "EditOptionsFragment_TAG"

        /**
         * NotificationFragment gets this request key, and registerResultListener listens on the
         * same key in the activity's fragment manager to close the notification.
         */
        private const val ACCOUNT_NOTIFICATION_REQUEST_KEY = "AccountFragment_NOTIFICATION_REQUEST_KEY"
        private const val NOTIFICATION_COMPONENT_FRAGMENT_TAG = "NotificationComponentFragment_TAG"

        /**
         * The TextInputFragment overlay is added under this tag in showLoadingFragment, and
         * dismissLoadingFragment looks it up by the same tag.
         */
        private const val NOTIFICATION_LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"

        private const val VIEW_STATE_2 = 1
    }

    var listener: AccountListener? by weakReference()

    /**
     * Null outside the view lifecycle. The non-null `binding` accessor throws if something reads
     * it after onDestroyView, for example a late callback.
     */
    private var _binding: AccountBinding? = null
    private val binding: AccountBinding get() = _binding!!

    /**
     * Replaced with a new instance by setupViews and by every setupPager call. The old adapter and
     * its pages are then no longer used by the pager.
     */
    private var pagerAdapter: ClassifiedTypeTabsAdapter? = null

    /**
     * The pager's current index is clamped to at least 0 and resolved through the adapter on the
     * child fragment manager. The result is null when no adapter is set or no page exists at that
     * index. It reads `binding`, so it is valid only while the view exists.
     */
    private val currentFragment
        get() = binding.categoriesPager.currentItem.coerceAtLeast(0)
            .let { p -> pagerAdapter?.getDataSource(childFragmentManager, p) }

    init {
        stateFlags().set(VIEW_STATE_2, true)
    }

    /**
     * Takes the taller of the renew button and the actions bar, counting only the ones that are
     * VISIBLE, and applies it as the current page's bottom padding. Example: renew button 48 px
     * visible and actions bar GONE gives 48, and both GONE gives 0. Callers must change visibility
     * first and then call this.
     */
    private fun updateBottomInset() {
        val renewInset = binding.renewButton.takeIf { b -> b.visibility == View.VISIBLE } ?.measureHeight()
        val actionsInset = binding.actionsBar.takeIf { b -> b.visibility == View.VISIBLE } ?.measureHeight()
        val inset = arrayOf(renewInset, actionsInset)
            .filterNotNull()
            .maxOrNull() ?: 0

        currentFragment?.setBottomPadding(inset)
    }

    // Measures the view unconstrained when it has not been laid out yet.
    private fun View.measureHeight(): Int {
        // Once a view has a measured height it is reused as is, so only a view that has never been
        // measured is measured here.
        if (measuredHeight == 0) {
            measure(0, 0)
        }
        return measuredHeight
    }

    /**
     * Shows the renew button only when the page has results, is in its results state, and none of
     * its visible items are selected. Example: 5 results with nothing selected gives VISIBLE, and
     * selecting one item gives GONE, leaving room for the actions bar.
     */
    private fun updateButtonVisibility(fragment: AdsFragment) {
        val a = fragment.getVisibleItems()
        val s = logic.hasSelection(a)
        val h = fragment.getTotalResults() != 0
                && !s && fragment.isResultsState()
        binding.renewButton.also { b ->
            b.visibility = if (h) View.VISIBLE else View.GONE
        }
        updateBottomInset()
    }

    /**
     * Shows the actions bar when any visible item is selected and hides it otherwise. The title
     * count is the page's total results in selection mode and the visible item count otherwise.
     * Example: selection mode with 40 total and 10 visible gives "(40)". The bar's options are
     * built from the visible items and the page's filter keys.
     */
    private fun bindHeader(fragment: AdsFragment, q: Boolean) {
        val a = fragment.getVisibleItems()

        val s = logic.hasSelection(a)

        if (s) {
            setListLoading(q)
        } else {
            hideHeader(q)
        }

        val selectionMode = fragment.isSelectionMode()
        val c = if (selectionMode) fragment.getTotalResults() else a.size

        with(AppContainer) {
            binding.actionsBar.bindModel(
                AdActionsBarConfig(
                    title = appComponent().translations().translate(TranslationKey.ActionsBarTitle.key) + " (" + c + ")",
                    subtitle = appComponent().translations().translate(TranslationKey.ActionsBarAction.key),
                    adActionsBarModel = SearchOptions(
                        options = logic.buildFilters(a, fragment.getFilterKeys()),
                        allowMultiple = true
                    )
                )
            )
        }
    }

    /**
     * Each of the three top bar controls is enabled at full opacity only when its condition holds.
     * Otherwise it is disabled and drawn at half opacity.
     */
    private fun updateToolbarState(fragment: AdsFragment) {
        val g = fragment.hasLoadedResults()
        val sg = fragment.hasSuggestions()
        val fg = fragment.hasFilters()

        binding.adsTypeTopBar.checkbox.also { b ->
            b.isEnabled = g
            b.alpha = if (g) 1f else .5f
        }

        binding.adsTypeTopBar.selectAllBinding.root.also { b ->
            b.isEnabled = sg
            b.alpha = if (sg) 1f else .5f
        }

        binding.adsTypeTopBar.filterBinding.root.also { b ->
            b.isEnabled = fg
            b.alpha = if (fg) 1f else .5f
        }

        // The badge shows the number only when at least one filter is selected. With zero filters
        // its text is cleared instead of showing "0".
        val count = fragment.countSelectedFilters()
        if (count > 0) {
            binding.adsTypeTopBar.filterBinding.count.text =
                count.toString()
        } else {
            binding.adsTypeTopBar.filterBinding.count.text =
                null
        }

        binding.adsTypeTopBar.title.text = fragment.getAdTypeName()

        updateCheckbox(fragment.isSelectionMode())
    }

    /**
     * Rebuilds the pager with a fresh adapter and relinks the tabs. It then calls logic.init() to
     * reload the types. The resulting TypesState.Loaded fills the new adapter in handleViewState.
     * The page change listener added in setupViews belongs to the ViewPager, so it is kept across
     * adapter swaps.
     */
    private fun setupPager() {
        pagerAdapter = ClassifiedTypeTabsAdapter(
            childFragmentManager,
            this,
            this
        )

        binding.categoriesPager.adapter = pagerAdapter

        binding.categoriesTabs.setupWithViewPager(binding.categoriesPager)

        logic.init()
    }

    /**
     * Runs from the delete dialog's positive button. It deletes the id through the given
     * fragment's logic and then closes the dialog.
     */
    private fun acceptChange(n: AccountFragment, i: Int, d: DialogInterface, x: Int) {
        n.logic.deleteClassified(i)

        d.cancel()
    }

    /**
     * Runs from the delete dialog's negative button and only closes the dialog.
     */
    private fun rejectChange(d: DialogInterface, x: Int) {
        d.cancel()
    }

    /**
     * Maps each ScreenState event to its UI reaction. Because the `when` is the function's
     * expression body, every ScreenState case needs a branch here.
     */
    private fun handleState(a: ScreenState) = when (a) {
        is ScreenState.EditAdState ->
            listener?.editClassified(a.ad, a.featured, null, false)

        // Idle and Reset run the same steps. showStatusDialog tells them apart by reading the
        // current action from the ViewModel again.
        ScreenState.IdleState -> {
            currentFragment?.resetCurrentFragment()

            dismissLoadingFragment()

            showStatusDialog()
        }

        ScreenState.ResetState -> {
            currentFragment?.resetCurrentFragment()

            dismissLoadingFragment()

            showStatusDialog()
        }

        ScreenState.ClosedState -> {
            // resetPager decides between a full pager rebuild and a reset of only the current
            // page.
            resetPager()

            dismissLoadingFragment()
        }

        is ScreenState.ClassifiedIdsState -> showAddressDialog(a.classifiedIds)
        is ScreenState.AddressResultsState -> {
            // Address edit errors appear in a notification only when the result carries messages.
            // The pager is rebuilt in either case.
            a.results.messages ?.let(this::showTextDialog)

            setupPager()
        }

        is ScreenState.FilterState -> {
            val ids = a.classifiedIds

            // The event's expanded flag is passed on as `cached`, which decides in
            // showOptionsDialog whether ids or the filter map reach the options screen.
            showOptionsDialog(ids, a.expanded, a.type, a.filterMap)
        }

        ScreenState.DismissedState -> setupPager()

        is ScreenState.RenewResultsState -> {
            // Re-enables the renew button that requestRefresh disabled, whether or not the renewal
            // reported errors.
            binding.renewButton.isEnabled = true

            a.results.messages?.let(this::showErrorList)

            setupPager()
        }

        is ScreenState.MessageState -> showLoadingFragment(a.message)
    }

    /**
     * Looks up the loading overlay by tag and removes it with an asynchronous commit. When no
     * overlay is present, nothing happens.
     */
    private fun dismissLoadingFragment() {
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag(
            AccountFragment.NOTIFICATION_LOADING_FRAGMENT_TAG) as? TextInputFragment

        loadingFragment ?.also { f ->
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.remove(f)
                ?.commit()
        }
    }

    /**
     * Loading disables the three top bar controls, hides the tab strip and the keyboard. Failure
     * re-enables the renew button and removes the overlay. Loaded removes the overlay and hands
     * the types to the adapter.
     */
    private fun handleViewState(k: TypesState) = when (k) {
        is TypesState.Loading -> {
            binding.adsTypeTopBar.checkbox.also { b ->
                b.isEnabled = false
                b.alpha = .5f
            }

            binding.adsTypeTopBar.selectAllBinding.root.also { b ->
                b.isEnabled = false
                b.alpha = .5f
            }

            binding.adsTypeTopBar.filterBinding.root.also { b ->
                b.isEnabled = false
                b.alpha = .5f
            }

            binding.categoriesContainer.visibility = View.GONE

            activity?.hideKeyboard()
        }
        is TypesState.Failure -> {
            binding.renewButton.isEnabled = true

            dismissLoadingFragment()
        }
        is TypesState.Loaded -> {
            dismissLoadingFragment()

            when {
                // The tab strip is shown only for two or more types. Example: 1 type or 0 types
                // gives GONE, and 3 types gives VISIBLE.
                k.types.isNotEmpty() && k.types.size != 1 ->
                    binding.categoriesContainer.visibility = View.VISIBLE

                else ->
                    binding.categoriesContainer.visibility = View.GONE
            }

            pagerAdapter?.setClassifiedTypes(k.types)

            // The adapter gets the new types first, and then notifyDataSetChanged makes the
            // ViewPager rebuild its pages from them.
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Disables the renew button until a RenewResultsState or a TypesState.Failure re-enables it.
     * This blocks repeated taps while a request with default PagingParams runs.
     */
    private fun requestRefresh() {
        binding.renewButton.isEnabled = false

        logic.publish(PagingParams())
    }

    /**
     * Swaps the checkbox drawable to match the given selection mode flag.
     */
    private fun updateCheckbox(q: Boolean) {
        val i = if (q) R.drawable.checkbox_checked
            else R.drawable.checkbox_unchecked

        binding.adsTypeTopBar.checkbox.setImageResource(i)
    }

    /**
     * The listener is tied to viewLifecycleOwner, so it is removed with the view and registered
     * again on every onViewCreated. The result bundle is ignored, and any result closes the
     * notification.
     */
    private fun registerResultListener() {
        activity ?.supportFragmentManager
            ?.setFragmentResultListener(
                AccountFragment.ACCOUNT_NOTIFICATION_REQUEST_KEY,
                viewLifecycleOwner
            ) { _, _ -> onResultReceived(this) }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE pops the back stack entry with this name and every entry added
     * above it.
     */
    private fun onResultReceived(n: AccountFragment) {
        n.activity ?.supportFragmentManager
            ?.popBackStack(AccountFragment.NOTIFICATION_COMPONENT_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The greeting name comes from the session's main user and is null when there is no session.
     * The avatar loads only when a context and a photo are both present. This method also creates
     * the first adapter, adds the only page change listener and wires the toolbar and renew button
     * clicks.
     */
    private fun setupViews() {
        with(AppContainer) {
            val t1 = appComponent().translations().translate(TranslationKey.WelcomeGreeting.key) + ","

            binding.welcomeLayout.welcomeTitle.text = t1

            binding.welcomeLayout.welcomeName.text = appComponent().sessionStore().session() ?.mainUser?.firstName

            context ?.let { x ->
                appComponent()
                    .sessionStore().session()
                    ?.mainUser?.photo?.let { d -> Glide.with(x).loadDescriptor(d).apply(RequestOptions.circleCropTransform()).into(binding.welcomeLayout.welcomeAvatar) }
            }
        }

        pagerAdapter = ClassifiedTypeTabsAdapter(childFragmentManager, this, this)

        binding.categoriesPager.adapter = pagerAdapter
        binding.categoriesPager.addOnPageChangeListener(this)

        // MODE_FIXED with GRAVITY_FILL makes all tabs share the strip's width equally instead of
        // scrolling.
        binding.categoriesTabs.tabMode = TabLayout.MODE_FIXED
        binding.categoriesTabs.tabGravity = TabLayout.GRAVITY_FILL

        binding.categoriesTabs.setupWithViewPager(binding.categoriesPager)

        binding.actionsBar.listener = this

        // The actions bar starts hidden and appears only once bindHeader finds a selection.
        hideHeader(false)

        binding.adsTypeTopBar.checkbox.setOnClickListener(this@AccountFragment::onEditClicked)
        binding.adsTypeTopBar.selectAllBinding.root.setOnClickListener(this@AccountFragment::onCheckAllClicked)
        binding.adsTypeTopBar.filterBinding.root.setOnClickListener(this@AccountFragment::onSendClicked)

        // The renew button starts GONE, and updateButtonVisibility decides when to show it. Its
        // click goes to onDeleteClicked.
        binding.renewButton.also { b ->
            b.text = AppContainer.appComponent()
                .translations().translate(TranslationKey.RenewButton.key)

            b.visibility = View.GONE

            b.setOnClickListener(this@AccountFragment::onDeleteClicked)
        }
    }

    /**
     * Toggles selection mode on the current page. It does nothing when no page exists.
     */
    private fun onEditClicked(v: View) {
        currentFragment?.also { f ->
            f.setSelectionMode(!f.isSelectionMode())
        }
    }

    private fun onCheckAllClicked(v: View) {
        currentFragment?.selectAll()
    }

    private fun onSendClicked(v: View) {
        currentFragment?.openFilters()
    }

    /**
     * Dispatches DeleteClickedEvent and then starts a refresh through requestRefresh.
     */
    private fun onDeleteClicked(v: View) {
        AppContainer.appState().events().dispatchEvent(DeleteClickedEvent)

        requestRefresh()
    }

    /**
     * Opens the address picker as a modal with this fragment as its EditAddressListener. The
     * choice returns through onAddressChosen.
     */
    private fun showAddressDialog(list: List<Int>) {
        AddressPictureFragment.newInstance(list, this@AccountFragment).also { f ->
            activity ?.supportFragmentManager
                ?.showModal(f, activity, AccountFragment.EDIT_ADDRESS_FRAGMENT_TAG)
        }
    }

    private fun showTextDialog(list: List<String>) {
        with(AppContainer) {
            val title = appComponent().translations().translate(TranslationKey.AddressErrorsTitle.key)
            // Joins the messages one per line. Example: ["a", "b"] gives "a\nb".
            val message = list.joinToString("\n")

            val prs = appComponent().translations().translate(TranslationKey.CloseButton.key)

            NotificationContent(
                null,
                title,
                message,
                prs
            ).also(this@AccountFragment::showNotification)
        }
    }

    private fun showOptionsDialog(
        list: List<Int>,
        cached: Boolean,
        type: String,
        map: LinkedHashMap<ModelFilter, FieldValue>?
    ) {
        // With `cached` true, the ids are dropped and the filter map is passed. With it false, the
        // ids are passed and the map is dropped. Example: cached false and list [3, 7] gives ids
        // [3, 7] and filterCounts null.
        val ids = if (cached) emptyList() else list

        val filterMap = if (cached) map else null

        // The options screen is wrapped in a NavigationHostFragment. onRootResumed unwraps that
        // host to attach this fragment as its listener again.
        EditOptionsFragment.create(
            classifiedIds = ids,
            oldCredits = cached,
            filterCounts = filterMap,
            type = type,
            listener = this@AccountFragment
        ).let(NavigationHostFragment::newInstance).also { f ->
            activity ?.supportFragmentManager
                ?.showModal(f, activity, AccountFragment.EDIT_OPTIONS_FRAGMENT_TAG)
        }
    }

    private fun showLoadingFragment(value: String?) {
        // The overlay is added synchronously and allows state loss, so it appears even after state
        // has been saved. It is not put on the back stack, so only dismissLoadingFragment removes
        // it.
        activity ?.supportFragmentManager ?.beginTransaction() ?.add(R.id.rootContainer,
            TextInputFragment.create(value),
            AccountFragment.NOTIFICATION_LOADING_FRAGMENT_TAG
        ) ?.commitNowAllowingStateLoss()
    }

    private fun showNotification(content: NotificationContent) {
        // The notification carries ACCOUNT_NOTIFICATION_REQUEST_KEY so that its result reaches the
        // listener set up in registerResultListener.
        val notificationFragment = NotificationFragment.newInstance(content, AccountFragment.ACCOUNT_NOTIFICATION_REQUEST_KEY)

        activity ?.supportFragmentManager
            ?.showModal(notificationFragment, activity, AccountFragment.NOTIFICATION_COMPONENT_FRAGMENT_TAG, false)
    }

    private fun showErrorList(list: List<String>) {
        with(AppContainer) {
            val title = appComponent().translations().translate(TranslationKey.RenewErrorsTitle.key)
            val message = list.joinToString("\n")

            val positive = appComponent().translations().translate(TranslationKey.CloseButton.key)

            NotificationContent(
                null,
                title,
                message,
                positive
            ).also(this@AccountFragment::showNotification)
        }
    }

    /**
     * Reads the latest action with peekContent and picks a title for Reset or Idle. It shows a
     * non-cancellable dialog only for those two states, and OK just closes it. For any other
     * state, no dialog appears.
     */
    private fun showStatusDialog() {
        with(AppContainer) {
            val message = appComponent().translations().translate(TranslationKey.StatusDialogMessage.key)

            val state = viewModel.actions.value?.peekContent()

            val title = when (state) {
                is ScreenState.ResetState ->
                    appComponent()
                        .translations().translate(TranslationKey.ResetDialogTitle.key)
                is ScreenState.IdleState ->
                    appComponent()
                        .translations().translate(TranslationKey.IdleDialogTitle.key)
                else -> ""
            }

            val q = when (state) {
                is ScreenState.ResetState, is ScreenState.IdleState ->
                    true
                else -> false
            }

            if (q) {
                context ?.also { x ->
                    AlertDialog.Builder(x)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(appComponent()
                            .translations().translate(TranslationKey.OkButton.key)) { d, _ ->
                                d.cancel()
                            }
                        .create()
                        .show()
                }
            }
        }
    }

    /**
     * Makes the actions bar visible and then recomputes the bottom inset to fit it.
     */
    private fun setListLoading(b: Boolean) {
        binding.actionsBar.visibility = View.VISIBLE

        updateBottomInset()
    }

    /**
     * Hides the actions bar and recomputes the bottom inset without it.
     */
    private fun hideHeader(b: Boolean) {
        binding.actionsBar.visibility = View.GONE

        updateBottomInset()
    }

    /**
     * Sets this fragment again as the listener of every child AdsFragment and of the edit options
     * root, if that modal is open. Callbacks from those fragments then reach the current instance.
     */
    override fun onRootResumed() {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is AdsFragment) {
                fragment.listener = this@AccountFragment

                fragment.onRootResumed()
            }
        }

        val optionsHost = activity ?.supportFragmentManager
            ?.findFragment(AccountFragment.EDIT_OPTIONS_FRAGMENT_TAG) as? NavigationHostFragment

        (optionsHost ?.rootFragment as? EditOptionsFragment) ?.listener = this@AccountFragment
    }

    override fun provideFragmentManager(): FragmentManager = childFragmentManager

    /**
     * When the page changes, the toolbar, the actions bar and the renew button are updated for the
     * new page. Nothing happens if no page resolves.
     */
    override fun onPageSelected(position: Int) {
        val fragment = currentFragment ?: return

        updateToolbarState(fragment)

        bindHeader(fragment, true)

        updateButtonVisibility(fragment)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Runs when a page finishes loading, so the header, the renew button and the checkbox match
     * its data.
     */
    override fun onFragmentLoaded(fragment: AdsFragment) {
        bindHeader(fragment, true)

        updateButtonVisibility(fragment)

        updateCheckbox(fragment.isSelectionMode())
    }

    /**
     * True only for the type of the first page, and only while the ViewModel has no pending
     * action. Example: pages [A, B] with no action gives true for "A" and false for "B".
     */
    override fun isInitialType(type: String): Boolean {
        val firstType = pagerAdapter?.getDataSource(childFragmentManager, 0)?.getClassifiedType()

        return firstType == type && viewModel.getAction() == null
    }

    override fun onNotification(notificationName: NotificationName, data: Any?) {
        // Only Publish notifications rebuild the pager. The observer is registered in
        // onViewCreated.
        if (notificationName is NotificationName.Publish) {
            setupPager()
        }
    }

    /**
     * Stores the chosen ad and its type in the ViewModel. It then clears the selected ad on every
     * page of another type, so only one page keeps a selection.
     */
    override fun onAdSelected(ad: ModelMyClassified, type: String) {
        listener?.onAdEdited(ad)

        viewModel.setMyClassified(ad)
        viewModel.setTitle(type)

        // Returns when no adapter is set. With zero pages the loop does not run.
        val size = pagerAdapter?.count ?: return

        if (size > 0) {
            for (i in 0 until size) {
                val f = pagerAdapter?.getDataSource(childFragmentManager, i)

                if (f?.getClassifiedType() != type && f != null) {
                    f.clearSelectedAd()
                }
            }
        }
    }

    /**
     * Acts only when the removed page is the current one. The stored ad and title are cleared only
     * if the title equals that page's type.
     */
    override fun onFragmentRemoved(fragment: AdsFragment) {
        if (fragment == currentFragment) {
            updateToolbarState(fragment)

            updateButtonVisibility(fragment)

            if (viewModel.getTitle() == fragment.getClassifiedType()) {
                viewModel.setMyClassified(null)
                viewModel.setTitle(null)
            }
        }
    }

    /**
     * Inflates the binding and keeps it until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops the binding so the destroyed view is not held. Any `binding` access after this point
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Attaches the listeners again, then restores the saved page index once, without animation,
     * and clears it so it is not restored again. After that it refreshes the toolbar, header and
     * renew button for the page now shown.
     */
    override fun onResume() {
        super.onResume()

        onRootResumed()

        viewModel.getSelectedPosition() ?.also { p ->
            binding.categoriesPager.setCurrentItem(p, false)

            viewModel.setSelectedPosition(null)
        }

        val fragment = currentFragment ?: return

        updateToolbarState(fragment)

        bindHeader(fragment, false)

        updateButtonVisibility(fragment)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The page index is kept in the ViewModel rather than in the Bundle. The null check covers
        // calls made after the view is gone.
        _binding?.let { b -> viewModel.setSelectedPosition(b.categoriesPager.currentItem) }

        super.onSaveInstanceState(outState)
    }

    /**
     * Only on first creation does it navigate to InfoFragment for a logged-in user and call
     * logic.init(). After a recreation neither step runs. View setup and all observers are
     * registered every time.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            if (AppContainer.appState().loginState().isLoggedIn()) {
                navigationHost ?.navigateTo(
                    InfoFragment.newInstance(),
                    "AccountEmptyDetailFragment_TAG"
                )
            }

            logic.init()
        }

        setupViews()

        registerResultListener()

        NotificationCenter.getDefault()
            .observe(NotificationName.Publish, this@AccountFragment, this@AccountFragment)

        viewModel.states.observe(viewLifecycleOwner, this@AccountFragment)

        // Each action event's content is read through getContentIfNotHandled and then passed to
        // handleState. Null events and null content are skipped.
        viewModel.actions.observe(viewLifecycleOwner) { a ->
            if (a != null) {
                val v = a.getContentIfNotHandled()

                v ?.let(this::handleState)
            }
        }
    }

    /**
     * Only the second element of the pair is used. A null pair or a null second element is
     * ignored.
     */
    override fun onChanged(m: Pair2<TypesState?>?) {
        m?.second?.let(this::handleViewState)
    }

    /**
     * When the current page has exactly one result, the whole pager is rebuilt. Otherwise,
     * including when no page exists, only the current page is reset. Example: 1 result calls
     * setupPager, and 3 results resets the page.
     */
    fun resetPager() {
        val hadSelection = currentFragment ?.let { f -> f.getTotalResults() == 1 }

        if (hadSelection == true) {
            setupPager()
        } else {
            currentFragment ?.resetCurrentFragment()
        }
    }

    fun resetCurrentPage() {
        currentFragment?.resetCurrentFragment()
    }

    /**
     * True when an action is pending, when the stored title equals the type, or when neither an
     * action nor a title is set. Example: no action and title "B" gives false for "A" and true for
     * "B".
     */
    override fun matchesType(type: String): Boolean {
        val a = viewModel.getAction() != null || viewModel.getTitle() == type
        val b = viewModel.getAction() == null && viewModel.getTitle() == null

        return a || b
    }

    override fun onFragmentSelected(fragment: AdsFragment) {
        if (fragment == currentFragment) {
            updateToolbarState(fragment)

            updateButtonVisibility(fragment)
        }
    }

    /**
     * Forwards the refresh to the current page. When that page then reports zero results, the
     * logic is initialised again to reload the types.
     */
    override fun onPageRefreshed() {
        currentFragment ?.also { fragment ->
            fragment.onPageRefreshed()

            if (fragment.getTotalResults() == 0) {
                logic.init()
            }
        }
    }

    override fun onClose() {
        listener?.onClose()
    }

    override fun onDismiss() {
        listener?.onDismiss()
    }

    override fun onNavigateBack() {
        currentFragment?.onNavigateBack()
    }

    /**
     * Reports paused when no current page exists.
     */
    override fun isPaused() = currentFragment ?.isPaused() ?: true

    override fun pause() {
        currentFragment?.pause()
    }

    override fun exitSelectionMode() {
        currentFragment?.setSelectionMode(false)
    }

    override fun onReloadRequested() {
        setupPager()
    }

    /**
     * Builds the logic from the ViewModel with this fragment as its screen callbacks, which are
     * the overridden methods such as confirmDeleteClassified.
     */
    override fun createLogicController(viewModel: ClassifiedViewModel): AccountLogic =
        DefaultAccountLogic(viewModel, this)

    /**
     * Shows a cancellable dialog. Its positive button deletes the classified through acceptChange,
     * and its negative button only closes. Without a context no dialog appears.
     */
    override fun confirmDeleteClassified(classifiedId: Int) {
        context ?.also { x ->
            with(AppContainer) {
                AlertDialog.Builder(x)
                    .setTitle(appComponent().translations().translate(TranslationKey.DeleteDialogTitle.key))
                    .setMessage(appComponent().translations().translate(TranslationKey.DeleteDialogMessage.key))
                    .setCancelable(true)
                    .setPositiveButton(appComponent().translations().translate(TranslationKey.DeleteConfirmButton.key)) { d, which ->
                        acceptChange(this@AccountFragment, classifiedId, d, which)
                    }
                    .setNegativeButton(appComponent().translations().translate(TranslationKey.CloseButton.key)) { d, which ->
                        rejectChange(d, which)
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * The picker is popped first, and then the logic edits the addresses.
     */
    override fun onAddressChosen(classifiedIds: List<Int>, next: Int, accountUserIds: List<Int>) {
        dismissAddressFragment()

        logic.editAddress(classifiedIds, next, accountUserIds)
    }

    override fun dismissAddressFragment() {
        activity ?.supportFragmentManager
            ?.popBackStack(AccountFragment.EDIT_ADDRESS_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The page's visible items, selection mode and filter map are read before
     * setSelectionMode(false) runs, so the logic gets the state from before leaving selection
     * mode. The header is then hidden.
     */
    override fun onOptionSelected(option: FilterAction) {
        currentFragment ?.also { fragment ->
            logic.onStickyOptionSelected(
                option = option,
                selectedClassifieds = fragment.getVisibleItems(),
                filterExpanded = fragment.isSelectionMode(),
                selectedAd = fragment.getClassifiedType(),
                filterMap = fragment.getFilterMap()
            )
        }

        currentFragment ?.setSelectionMode(false)

        hideHeader(true)
    }

    /**
     * The options modal is popped before the activation request goes to the logic.
     */
    override fun onActivate(model: ModelActivateOptionsQuery) {
        dismissOptionsFragment()

        logic.activate(model)
    }

    /**
     * Pops the edit options modal together with every back stack entry above it.
     */
    override fun dismissOptionsFragment() {
        activity ?.supportFragmentManager
            ?.popBackStack(AccountFragment.EDIT_OPTIONS_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
