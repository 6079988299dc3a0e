/*
 * Hosts a three-page pager of message lists (Main, Spam, Deleted), each page a MessagesFragment
 * kept in the child fragment manager, and ties them to a shared top bar, a bottom actions bar and
 * a MessageActionsViewModel. Pages report loads, selections, reads and detaches through the
 * listener callbacks, and the host answers by refreshing button states, the selection header and
 * the first tab's count. Action results come back through the view model's results LiveData and go
 * to handleMessageEvent, which shows or removes a loading overlay and reloads sibling pages. The
 * view binding exists only from onCreateView to onDestroyView, so every helper that touches
 * binding must run inside that window.
 */
package app.messages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import app.analytics.AnalyticsEvent
import app.binding.MessagesParentBinding
import app.repository.TranslationRepository
import app.codes.FieldCode
import app.classifieds.state.FilterAction
import app.classifieds.state.LabeledMessageType
import app.ad.Listing
import app.navigation.BackHandler
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.adactionsbar.AdActionsBarConfig
import app.adactionsbar.MyAdActionsBarListener
import app.filter2.SearchOptions
import app.features.FeatureFlag
import app.root.AppContainer
import app.preferences.PreferenceStore
import ad.view.AdDetailFragment
import ad.view.AdFragment
import ui.helpers.showModal
import textinput.TextInputFragment
import app.account.InfoFragment
import home.HomeViewModel
import home.TabState
import messages.TabsPagerMessagesAdapter
import messages2.MessageAction
import listeners.MessagesListingListener

/**
 * Serves as its pages' data source and listener, the pager's page listener, the actions bar
 * listener and a back handler, so most behaviour arrives here as callbacks rather than direct
 * calls.
 */
class MailTabsFragment :
    BaseScreenFragment(),
    MessagesListingListener,
    TabsPagerMessagesAdapter.DataSource,
    ViewPager.OnPageChangeListener,
    MyAdActionsBarListener,
    BackHandler {

    companion object {
        fun newInstance(): MailTabsFragment = MailTabsFragment()
    }

    private var viewBinding: MessagesParentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * viewBinding is null outside that span.
     */
    private val binding get() = viewBinding!!

    /**
     * Scoped to the activity, so it is shared with other screens; its messagesTab events drive
     * handleNavigationEvent.
     */
    private val notificationViewModel: HomeViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so position, searchText, selectedCount and the per-type flags
     * survive configuration changes while this fragment lives.
     */
    private val messagesViewModel: MessageActionsViewModel by viewModels {
        MessageActionsViewModel.Factory()
    }

    private var pagerAdapter: TabsPagerMessagesAdapter? = null

    /**
     * Clamps a negative pager index to 0 and returns null when the adapter is not set up yet or
     * that page has not been created.
     */
    private fun currentFragment(): MessagesFragment? {
        var position = binding.messagesPager.currentItem
        if (position < 0) position = 0
        return pagerAdapter?.findFragmentAt(childFragmentManager, position)
    }


    /**
     * Checks isAdded first, because reading parentFragmentManager on a detached fragment throws.
     */
    private fun hasBackStack(): Boolean = isAdded && parentFragmentManager.backStackEntryCount != 0

    private fun hideBottomBar() {
        binding.actionsBar.visibility = View.GONE
        updateBottomInset()
    }

    /**
     * Pops up to and including the first entry, which empties the parent's back stack;
     * getBackStackEntryAt(0) throws on an empty stack, so callers check hasBackStack first.
     */
    private fun popToRoot() {
        if (isAdded) {
            val entry = parentFragmentManager.getBackStackEntryAt(0)
            parentFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * The feature flag chooses between the two detail screens; the chosen screen is wrapped in a
     * NavigationHostFragment and shown modally in the activity's manager, and nothing happens when
     * activity is null.
     */
    private fun showAdFragment(listing: Listing) {
        val fragment = if (AppContainer.features().isEnabled(FeatureFlag.AdVerticalization)) {
            AdDetailFragment.newInstance(
                model = listing
            )
        } else {
            AdFragment.newInstance(
                controller = null,
                model = listing,
                adFragmentListener = null,
                myAdListener = null,
                autoOpenContact = true
            )
        }

        activity
            ?.supportFragmentManager
            ?.showModal(
                fragmentName = "AdFragment_TAG",
                fragment = NavigationHostFragment.newInstance(fragment),
                activity = activity
            )
    }


    /**
     * Pages live in the child manager, so their lifecycle follows this fragment's.
     */
    override fun getPagerFragmentManager(): FragmentManager = childFragmentManager

    override fun createToolbar(context: Context): NavToolbar =
        super.createToolbar(context).apply { navigationIcon = null }

    /**
     * Tracks the open, navigates, then stores the id as position and the type code as searchText;
     * isFilterActive, isCurrentType and onFragmentDetached read these two values.
     */
    private fun openMessageDetails(messageId: Int, type: MessageType) {
        AppContainer.session().analytics().track(AnalyticsEvent.MessageOpened)

        navigationHost?.navigateTo(
            MessageDetailsFragment.newInstance(messageId),
            "MessageDetailsFragment_TAG"
        )

        messagesViewModel.position = messageId
        messagesViewModel.searchText = type.code
    }


    /**
     * Remove opens the listing of the message only when the current page holds it and its
     * classifiedId parses as an Int; otherwise it returns silently.
     */
    private fun handleMessageEvent(event: MessageAction) {
        when (event) {
            is MessageAction.Remove -> {
                val message =
                    currentFragment()?.findMessageById(event.messageId) ?: return
                val id = message.classifiedId.toIntOrNull() ?: return
                showAdFragment(Listing(id = id, title = message.classifiedTitle))
            }

            is MessageAction.Dismiss -> {
                showLoadingFragment(event.source)
            }

            is MessageAction.MarkAsRead -> {
                // The overlay is removed for every MarkAsRead, even when read is false.
                dismissLoadingFragment()
                if (event.read) {
                    val selected = currentFragment()
                    val selectedType =
                        selected?.messageType ?: return

                    // Each flag starts true and is cleared for the selected page's type; any other
                    // type clears all three. Pages reloaded below clear theirs too, so only types
                    // whose page is neither current nor live in the child manager stay true.
                    // Example: Spam selected and only the Main page also live gives
                    // setFlags(false, false, true).
                    var main = true
                    var spam = true
                    var deleted = true

                    when (selectedType) {
                        MessageType.Main -> main = false
                        MessageType.Spam -> spam = false
                        MessageType.Deleted -> deleted = false
                        else -> {
                            main = false
                            spam = false
                            deleted = false
                        }
                    }

                    // The child manager can hold fragments that are not pages, hence the type
                    // check.
                    childFragmentManager.fragments.forEach { fragment ->
                        val current =
                            currentFragment()

                        if (fragment is MessagesFragment) {
                            if (fragment == current) {
                                // The visible page drops the ids locally instead of reloading.
                                current?.removeMessages(event.messageIds)
                            } else {
                                fragment.reloadMessages(skipProgress = true)

                                when (fragment.messageType) {
                                    MessageType.Main -> main = false
                                    MessageType.Spam -> spam = false
                                    MessageType.Deleted -> deleted = false
                                    else -> Unit
                                }
                            }
                        }
                    }

                    messagesViewModel.setFlags(main, spam, deleted)
                }
            }
        }
    }

    /**
     * Only Idle is handled: pop the parent's stack if it has entries, otherwise pause the current
     * page.
     */
    private fun handleNavigationEvent(event: TabState) {
        if (event is TabState.Idle) {
            if (hasBackStack()) popToRoot() else goBack()
        }
    }

    /**
     * Looks up the overlay by the tag showLoadingFragment used; the removal is committed
     * asynchronously.
     */
    private fun dismissLoadingFragment() {
        (activity?.supportFragmentManager
            ?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextInputFragment)
            ?.let { fragment ->
                activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.remove(fragment)
                    ?.commit()
            }
    }

    private fun selectTab(position: Int) {
        binding.messagesPager.currentItem = position
    }

    /**
     * The unchecked drawable is used only when isLoading is false.
     */
    private fun updateSelectAllCheckbox(isLoading: Boolean) {
        val icon =
            if (isLoading) 2131165507 else R.drawable.checkbox_unchecked
        binding.adsTypeTopBar.selectAllButton.setImageResource(icon)
    }

    /**
     * Fixed order Main, Spam, Deleted; index 0 is Main, which updateTabTitle and isCurrentType
     * rely on. Labels are translated each time the tabs are built.
     */
    private fun setupTabs() {
        val tabTypes = listOf(
            LabeledMessageType(
                label = TranslationRepository.translate(
                    AppContainer.services().localizer(),
                    FieldCode.Code4993.code
                ),
                payload = MessageType.Main
            ),
            LabeledMessageType(
                label = TranslationRepository.translate(
                    AppContainer.services().localizer(),
                    FieldCode.Code4995.code
                ),
                payload = MessageType.Spam
            ),
            LabeledMessageType(
                label = TranslationRepository.translate(
                    AppContainer.services().localizer(),
                    FieldCode.Code4996.code
                ),
                payload = MessageType.Deleted
            )
        )

        pagerAdapter = TabsPagerMessagesAdapter(
            childFragmentManager,
            this,
            this,
            tabTypes
        )

        // The adapter is set before setupWithViewPager so the tab layout can take its tabs from
        // the adapter's pages.
        binding.messagesPager.setAdapter(pagerAdapter)
        binding.messagesPager.addOnPageChangeListener(this)
        // Fixed mode with fill gravity makes the three tabs share the width equally.
        binding.categoriesTabs.tabMode = TabLayout.MODE_FIXED
        binding.categoriesTabs.setTabGravity(TabLayout.GRAVITY_FILL)
        binding.categoriesTabs.setupWithViewPager(binding.messagesPager)
        binding.actionsBar.listener = this

        // The bar starts hidden, which also resets the page's bottom padding to 0.
        hideBottomBar()

        // The sort button opens the page's selection and the filters button opens its filters;
        // select-all toggles the page's isLoading.
        binding.adsTypeTopBar.selectAllButton.setOnClickListener { onSelectAllClick(it) }
        binding.adsTypeTopBar.sortButton.root.setOnClickListener { onDeleteClick(it) }
        binding.adsTypeTopBar.filtersButton.root.setOnClickListener { onMarkClick(it) }
    }

    private fun onSelectAllClick(view: View) {
        val current = currentFragment() ?: return
        current.isLoading = !current.isLoading
    }

    private fun onDeleteClick(view: View) {
        currentFragment()?.openSelection()
    }

    private fun onMarkClick(view: View) {
        currentFragment()?.openFilters()
    }

    private fun goBack() {
        currentFragment()?.pause()
    }

    /**
     * Added to the activity's root container under the tag dismissLoadingFragment searches for;
     * committing now makes it findable at once, and allowing state loss avoids a throw after state
     * is saved.
     */
    private fun showLoadingFragment(dismiss: String?) {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(
                R.id.rootContainer,
                TextInputFragment.create(dismiss),
                "NOTIFICATION_LOADING_FRAGMENT_TAG"
            )
            ?.commitNowAllowingStateLoss()
    }

    private fun showBottomBar() {
        binding.actionsBar.visibility = View.VISIBLE
        updateBottomInset()
    }

    /**
     * Builds the first tab's text from its label and the view model's count, minus one when
     * readChanged. Example: count 5 with readChanged gives "label (4)"; a total of 0 shows the
     * bare label.
     */
    private fun updateTabTitle(readChanged: Boolean) {
        val tabTitle =
            pagerAdapter
                ?.getTabs()
                ?.get(0)
                ?.label ?: return

        val total = messagesViewModel.messageCount -
                if (readChanged) 1 else 0

        binding.categoriesTabs
            .getTabAt(0)
            ?.text =
            if (total == 0) {
                tabTitle
            } else {
                "$tabTitle ($total)"
            }
    }


    private fun showEmptyAccountDetail() {
        // As the account tab's placeholder: only where a detail pane exists (on a phone it would cover the list).
        if (!AppContainer.session().account().isLoggedIn() || !AppContainer.getServices().getDeviceInfo().isTwoPane()) {
            return
        }

        navigationHost?.navigateTo(
            InfoFragment.newInstance(),
            "AccountEmptyDetailFragment_TAG"
        )
    }


    /**
     * Entry points used by the LiveData observers in onViewCreated.
     */
    internal fun dispatchMessageEvent(event: MessageAction) {
        handleMessageEvent(event)
    }

    internal fun dispatchNavigationEvent(event: TabState) {
        handleNavigationEvent(event)
    }

    /**
     * Clears the pending entry before opening it so a later onResume does not open it again; the
     * type falls back to Main when no page is current.
     */
    private fun openPendingMessage() {
        val messages = AppContainer.session().messages()
        val pending =
            messages.pending() as? PreferenceStore.PendingMessage ?: return

        val messageId = pending.messageId
        messages.setPending(null)

        val fragment =
            currentFragment()
        fragment?.scrollToMessage(messageId)

        openMessageDetails(
            messageId = messageId,
            type = fragment?.messageType ?: MessageType.Main
        )
    }

    /**
     * Pads the current page by the bar's height while the bar is visible and by 0 otherwise.
     */
    private fun updateBottomInset() {
        val height =
            if (binding.actionsBar.visibility == View.VISIBLE) {
                measureHeight(binding.actionsBar)
            } else {
                0
            }

        currentFragment()
            ?.setBottomPadding(height)
    }

    /**
     * A view not laid out yet has measuredHeight 0, so it is measured unconstrained to get its
     * natural height.
     */
    private fun measureHeight(view: View): Int {
        if (view.measuredHeight == 0) {
            view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
        }

        return view.measuredHeight
    }

    /**
     * The bar shows only when the view model reports a selection. The count is the page's total
     * while isLoading is set and the number of selected messages otherwise; 3 selected gives
     * "title (3)".
     */
    private fun updateHeader(fragment: MessagesFragment) {
        val selected =
            fragment.getSelectedMessages()

        if (messagesViewModel.hasSelection(selected)) {
            showBottomBar()
        } else {
            hideBottomBar()
        }

        val count =
            if (fragment.isLoading) {
                fragment.getTotalCount()
            } else {
                selected.size
            }

        binding.actionsBar.bindModel(
            AdActionsBarConfig(
                title = TranslationRepository.translate(
                    AppContainer.services().localizer(),
                    FieldCode.Code64232.code
                ) + " ($count)",
                subtitle = TranslationRepository.translate(
                    AppContainer.services().localizer(),
                    FieldCode.Code80010.code
                ),
                adActionsBarModel = SearchOptions(
                    options = messagesViewModel.getAvailableOptions(selected, fragment.sortOptionNames),
                    allowMultiple = fragment.isSortActive
                )
            )
        )
    }

    /**
     * Disabled buttons are drawn at half opacity; the filter badge is cleared when the count is
     * zero or below.
     */
    private fun updateActionButtons(fragment: MessagesFragment) {
        val selectAllEnabled = fragment.hasSelectableItems
        binding.adsTypeTopBar.selectAllButton.isEnabled = selectAllEnabled
        binding.adsTypeTopBar.selectAllButton.alpha =
            if (selectAllEnabled) 1.0f else 0.5f

        val deleteEnabled = fragment.isDeleteEnabled
        binding.adsTypeTopBar.sortButton.root.isEnabled = deleteEnabled
        binding.adsTypeTopBar.sortButton.root.alpha =
            if (deleteEnabled) 1.0f else 0.5f

        val filterEnabled = fragment.isFilterEnabled
        binding.adsTypeTopBar.filtersButton.root.isEnabled = filterEnabled
        binding.adsTypeTopBar.filtersButton.root.alpha =
            if (!filterEnabled) 0.5f else 1.0f

        val filterCount = fragment.filterCount

        if (filterCount > 0) {
            binding.adsTypeTopBar.filtersButton.count.text = "$filterCount"
        } else {
            binding.adsTypeTopBar.filtersButton.count.text = null
        }

        binding.adsTypeTopBar.adsNumberText.text = fragment.accountName
        updateSelectAllCheckbox(fragment.isLoading)
    }


    /**
     * Any change in a page refreshes the header and the select-all icon.
     */
    override fun onMessagesUpdated(fragment: MessagesFragment) {
        updateHeader(fragment)
        updateSelectAllCheckbox(fragment.isLoading)
    }

    /**
     * After refreshing the bar, reloads the page once without a progress indicator if its type is
     * flagged, then clears the flag so reselecting does not reload again.
     */
    override fun onPageSelected(position: Int) {
        val fragment = currentFragment() ?: return
        updateActionButtons(fragment)
        updateHeader(fragment)

        val type = fragment.messageType
        if (type != null && messagesViewModel.isTypeEnabled(type)) {
            fragment.reloadMessages(skipProgress = true)
            messagesViewModel.setTypeEnabled(type, false)
        }
    }


    /**
     * Consumes back only when the current page is not paused, pausing it; otherwise the press
     * passes on.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) return false

        val fragment = currentFragment() ?: return false

        if (!fragment.isPaused) {
            goBack()
            return true
        }

        return false
    }

    /**
     * Buttons refresh only for the visible page, but every load clears its type's flag and
     * refreshes the first tab's count.
     */
    override fun onMessagesLoaded(fragment: MessagesFragment) {
        if (fragment == currentFragment()) {
            updateActionButtons(fragment)
        }

        fragment.messageType?.let { type ->
            messagesViewModel.setTypeEnabled(type, false)
        }

        updateTabTitle(false)
    }

    /**
     * The placeholder is shown only for a signed-in user and only from the visible page.
     */
    override fun onMessagesResumed(fragment: MessagesFragment) {
        if (!AppContainer.session().account().isLoggedIn()) {
            return
        }

        if (fragment == currentFragment()) {
            showEmptyAccountDetail()
        }
    }

    override fun onCancel() {
        currentFragment()
            ?.isLoading = false
    }

    /**
     * Opens the message, then clears the selected message on every page whose type differs; an
     * unread Main message lowers the first tab's count by one.
     */
    override fun onMessageRead(message: ModelMessage, type: MessageType) {
        openMessageDetails(message.messageId, type)

        val count = pagerAdapter?.count ?: return

        for (i in 0 until count) {
            val fragment = pagerAdapter
                ?.findFragmentAt(childFragmentManager, i)

            if (fragment?.messageType != type) {
                fragment?.clearSelectedMessage()
            }
        }

        if (!message.isRead && type == MessageType.Main) {
            updateTabTitle(true)
        }
    }

    /**
     * Jumps to the first tab only while a pending message waits to be opened.
     */
    override fun onFirstTabSelected() {
        if (AppContainer.session().messages().hasPendingOpen()) {
            selectTab(0)
        }
    }


    /**
     * The action runs only when the page has a type id; either way the page leaves select-all and
     * the bar is hidden.
     */
    override fun onOptionSelected(option: FilterAction) {
        currentFragment()?.let { fragment ->
            fragment.getMessageTypeId()?.let { type ->
                messagesViewModel.performAction(
                    option,
                    fragment.getSelectedMessages(),
                    fragment.isLoading,
                    type,
                    fragment.getSearchFilters(),
                    fragment.getSortKey()
                )
            }
        }

        currentFragment()?.isLoading = false
        hideBottomBar()
    }

    override fun getToolbarTitle(context: Context): String =
        TranslationRepository.translate(
            AppContainer.services().localizer(),
            FieldCode.Code4994.code
        )

    override fun isTypeEnabled(type: MessageType): Boolean =
        messagesViewModel.isTypeEnabled(type)

    /**
     * When the visible page detaches and its type id matches the stored searchText, the position
     * and searchText stored by openMessageDetails are cleared.
     */
    override fun onFragmentDetached(fragment: MessagesFragment) {
        if (fragment == currentFragment()) {
            updateActionButtons(fragment)

            if (messagesViewModel.searchText == fragment.getMessageTypeId()) {
                messagesViewModel.position = null
                messagesViewModel.searchText = null
            }
        }
    }


    /**
     * Compares against the first page, not the selected one, and is true only when no message
     * position is stored.
     */
    override fun isCurrentType(type: String): Boolean {
        val current =
            pagerAdapter
                ?.findFragmentAt(childFragmentManager, 0)
                ?.getMessageTypeId()

        return current == type &&
                messagesViewModel.position == null
    }

    /**
     * True when a position is stored, when searchText equals type, or when both are null. Example:
     * no position, searchText "a", type "b" gives false.
     */
    override fun isFilterActive(type: String): Boolean =
        messagesViewModel.position != null ||
                messagesViewModel.searchText == type ||
                (messagesViewModel.position == null &&
                        messagesViewModel.searchText == null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = MessagesParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }


    /**
     * Restores the saved page without animation and clears selectedCount so it applies once; then
     * refreshes the bars and opens any pending message.
     */
    override fun onResume() {
        super.onResume()

        onRootResumed()

        messagesViewModel.selectedCount?.let {
            binding.messagesPager.setCurrentItem(
                it,
                false
            )
            messagesViewModel.selectedCount = null
        }

        currentFragment()?.let { fragment ->
            updateActionButtons(fragment)
            updateHeader(fragment)
        }

        if (AppContainer.session().messages().hasPendingOpen()) {
            openPendingMessage()
        }
    }


    /**
     * Reattaches this fragment as listener of every live page, since the child manager can
     * recreate pages.
     */
    override fun onRootResumed() {
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is MessagesFragment) {
                fragment.setListener(this)
                fragment.onRootResumed()
            }
        }
    }

    /**
     * Stores the page index in the view model before saving, and only while the view exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewBinding?.let { messagesViewModel.selectedCount = it.messagesPager.currentItem }
        super.onSaveInstanceState(outState)
    }

    /**
     * Observers are bound to the view lifecycle, so they stop with the binding; events whose
     * content is null are skipped.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        messagesViewModel.results.observe(
            viewLifecycleOwner
        ) { event ->
            event?.getContent()?.let { action ->
                dispatchMessageEvent(action)
            }
        }

        notificationViewModel.messagesTab.observe(
            viewLifecycleOwner
        ) { event ->
            event?.getContent()?.let { action ->
                dispatchNavigationEvent(action)
            }
        }

        // The placeholder is shown only on a fresh creation, not after state restore; setupTabs
        // runs last, after the observers are in place.
        if (savedInstanceState == null && AppContainer.session().account().isLoggedIn()) {
            showEmptyAccountDetail()
        }

        setupTabs()
    }

    /**
     * Left empty; only onPageSelected reacts to paging.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }


    override fun onPageScrollStateChanged(state: Int) {
    }
}
