/*
 * Renders the contact card section of an ad detail screen and turns the card's callbacks into
 * actions. The inherited screen view model feeds its state into a ContactViewModel, which emits
 * follow state and one-shot action events. The follow state is drawn into the card by
 * renderContent, and the events are dispatched by handleEvent to dialogs, a messaging modal, a
 * dial intent, follow notifications or dealer navigation. The fragment also listens on the
 * activity's fragment manager for the messaging modal's result and for FollowDealer notifications,
 * including the ones it posts itself after a successful follow.
 */
package ad.contact

import app.ad.account
import app.ad.address
import app.ad.title
import accounts.AuthServiceImpl as AuthenticationHelper
import ad.view.AdDetailFragment
import ad.view.SubmitResult
import ads.AdType
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.XitiListEvent
import app.binding.AdViewSectionContactBinding
import app.callbacks.ContactCard
import app.callbacks.ContactModel
import app.callbacks.ContactState
import app.callbacks.ResultListener
import app.codes.FieldCode
import app.root.AppContainer
import app.contacts.ContactDescriptor
import app.contacts.MessageFragment
import app.dealers2.DealerFragment
import app.dialogs.Dismissable
import app.feed.ads.AdSectionFragment
import app.info2.InfoFragment
import app.navigation.NavigationHostFragment
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.text2.TextHolder
import app.ui2.IntentFactory
import app.ui2.startActivitySafely
import com.bumptech.glide.Glide
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import ui.helpers.KeyboardHelper
import ui.helpers.showModal

class AdContactFragment : AdSectionFragment(),
    ResultListener,
    Dismissable,
    NotificationObserver {

    /**
     * Holds the binding only between onCreateView and onDestroyView; binding throws
     * IllegalStateException through checkNotNull outside that window.
     */
    private var _binding: AdViewSectionContactBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Keeps the last MessageFragment built by openMessageFragment; each call replaces it.
     */
    private var requestResult: MessageFragment? = null
    /**
     * The factory runs on first access and reads viewModel.currentAd and isPreviewMode() at that
     * moment, so later changes to the current ad are not passed to it.
     */
    private val contactViewModel: ContactViewModel by viewModels {
        ContactViewModel.Factory(
            ad = viewModel.currentAd,
            allowContactSharing = viewModel.isPreviewMode(),
            owner = this
        )
    }
    /**
     * False until the first FollowLoaded state, then mirrors isFollowingFlag; onResult passes it
     * to shareContact.
     */
    private var canContact: Boolean = false
    private val imageLoader by lazy { Glide.with(this) }
    /**
     * Built on first access from the current context; if the fragment has no context then, the
     * value is null, and lazy keeps whichever value it produced first.
     */
    private val adHelper: AuthenticationHelper? by lazy {
        context?.let {
            AuthenticationHelper(it)
        }
    }

    override val type: AdType
        get() = AdType.Video

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        _binding = AdViewSectionContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the flows start, so a FollowDealer posted from handleEvent is received
        // by this same fragment through onNotification.
        NotificationCenter.getDefault()
            .observe(NotificationName.FollowDealer, this, this)
        registerResultListener()
        observeFlows()
    }

    private fun observeFlows() {
        // launchWhenStarted pauses collection while the view is below STARTED, and collectLatest
        // cancels the handling of a value when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.stateFlow.collectLatest { state ->
                contactViewModel.setState(state)
                setLoadingVisibility(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            contactViewModel.followState.collectLatest { state ->
                renderContent(state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // getContentIfNotHandled returns content only once, so an event already handled is not
            // replayed when collection resumes after a restart.
            contactViewModel.result.collectLatest { event ->
                event?.getContentIfNotHandled()?.let {
                    handleEvent(it)
                }
            }
        }
    }

    /**
     * Maps card callbacks: Loaded shares contact options using the current canContact, Idle
     * selects the account, Flagged hands toggleFollow to login as its callback, and Empty opens
     * the info dialog.
     */
    override fun onResult(action: ContactState) {
        when (action) {
            is ContactState.Loaded -> {
                contactViewModel.shareContact(action.user, canContact)
            }
            is ContactState.Idle -> {
                contactViewModel.onAccountSelected()
            }
            is ContactState.Flagged -> {
                activity?.let {
                    adHelper?.login(it.supportFragmentManager, it) {
                        contactViewModel.toggleFollow()
                    }
                }
            }
            is ContactState.Empty -> {
                showInfoDialog()
            }
        }
    }

    /**
     * Index 0 of items is the messaging choice; any other index sends that item's text to
     * callNumber, so tapping the third entry calls callNumber(items[2]).
     */
    private fun showContactOptions(contact: ModelUserWrapper, items: Array<String>) {
        context?.let { context ->
            val builder = AlertDialog.Builder(context)

            // set the items to display
            // to set selection based on the index
            builder.setItems(items) { dialog, which ->
                if (which == 0) {
                    contactViewModel.onContactSelected(contact)
                } else {
                    contactViewModel.callNumber(items[which])
                }
            }

            // create a "negative" button
            builder.setNegativeButton(
                AppContainer.repositories().getTranslationRepository().translate(
                    FieldCode.Code80010.code
                )
            ) { dialog, which ->
                viewModel.onVisibilityChanged(false)
            }

            // set onCancelListener
            builder.setOnCancelListener {
                // Dismissing by back or an outside tap reports the same hidden visibility as the
                // negative button.
                viewModel.onVisibilityChanged(false)
            }

            // create an alert dialog
            val alertDialog = builder.create()
            // The button only exists once the dialog is shown, so its colour is set from the show
            // listener rather than before show().
            alertDialog.setOnShowListener {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
            alertDialog.show()
        }
    }

    private fun openMessageFragment(
        accounts: List<ModelUserWrapper>,
        index: Int,
        title: String?,
        xiti: ModelXiti?
    ) {
        // The descriptor carries the index, title and analytics params, and the request key must
        // match the one registerResultListener listens on.
        requestResult =
            MessageFragment.newInstance(
                accounts,
                contactDescriptor = ContactDescriptor.ContactDescriptorPrimary(index, title, xiti),
                requestKey = MESSAGE_REQUEST_KEY
            )
        // Wrapped in a navigation host and shown as a modal under MESSAGE_FRAGMENT_TAG, the tag
        // that handleMessageResult later pops.
        requestResult?.let { fragment ->
            val modalFragment = NavigationHostFragment.FACTORY.create(fragment)
            activity?.let { activity ->
                showModal(
                    activity.supportFragmentManager,
                    modalFragment,
                    activity,
                    MESSAGE_FRAGMENT_TAG
                )
            }
        }
    }

    private fun showToast(
        formattedNumber: String,
    ) {
        // Starts a dial intent for the number through startActivitySafely; nothing happens if the
        // fragment has no activity.
        activity?.let { context ->
            context.startActivitySafely(IntentFactory.createDialIntent(formattedNumber))
        }
    }

    private fun handleMessageResult(
        isNavigationClose: Boolean
    ) {
        // Analytics are sent only when the message screen closed through navigation and the
        // current ad is a ModelClassified with xiti params.
        if (isNavigationClose) {
            // Track a page view for the classified when the message screen is closed by navigation
            (viewModel.currentAd as? ModelClassified)?.xitiParams?.let {
                AppContainer.services().analyticsRepository.track(
                    XitiListEvent(it)
                )
            }
        }
        activity?.let { KeyboardHelper.hideKeyboard(it) }
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named
        // MESSAGE_FRAGMENT_TAG is removed along with every entry above it.
        activity?.supportFragmentManager?.popBackStack(MESSAGE_FRAGMENT_TAG, 1)
    }

    private fun registerResultListener() {
        // Registered on the activity's manager because the modal is shown there, and tied to
        // viewLifecycleOwner so it is removed with the view; a missing close flag reads as false.
        activity?.supportFragmentManager?.setFragmentResultListener(
            MESSAGE_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            handleMessageResult(
                isNavigationClose = bundle.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY")
            )
        }
    }

    override fun dismiss() {
        // Pops the top entry of the activity back stack, whichever fragment that is.
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun showInfoDialog() {
        val modal = InfoFragment.FACTORY.create(
            title = AppContainer.repositories().getTranslationRepository().translate(FieldCode.Code90176.code),
            text = AppContainer.repositories().getTranslationRepository().translate(FieldCode.Code90177.code)
        )
        // The info modal reports back through this fragment's listener interfaces.
        modal.listener = this
        activity?.let { activity ->
            showModal(
                activity.supportFragmentManager,
                modal,
                activity,
                fragmentName = INFO_AD_FRAGMENT_TAG
            )
        }
    }

    companion object {
        private const val MESSAGE_REQUEST_KEY = "AdCntSection_MESSAGE_REQUEST_KEY"
        private const val MESSAGE_FRAGMENT_TAG = "MessageFragment_TAG"
        private const val INFO_AD_FRAGMENT_TAG = "InfoFragmentAd_TAG"
    }

    override fun onNotification(notificationName: NotificationName, obj: Any?) {
        if (notificationName is NotificationName.FollowDealer) {
            // Moves to the UI thread before touching the view model; if the fragment has been
            // removed by then, the update is only logged.
            activity?.runOnUiThread {
                if (isAdded) {
                    contactViewModel.onAccountIdChanged(obj)
                } else {
                    Log.i(
                        "DispatchOnUIThread",
                        "Action not dispatched because fragment is no longer added to its activity"
                    )
                }
            }
        }
    }

    private fun handleEvent(event: ContactAction) {
        when (event) {
            is ContactAction.ShareContact -> {
                showContactOptions(
                    contact = event.contact,
                    items = event.items
                )
            }
            is ContactAction.SelectedContacts -> {
                // Null contacts are dropped before the list is handed to the messaging screen
                // together with the index taken from accountId.
                openMessageFragment(
                    accounts = event.selectedContacts.filterNotNull(),
                    index = event.accountId,
                    title = event.accountName,
                    xiti = event.xiti
                )
            }
            is ContactAction.CallNumber -> {
                showToast(formattedNumber = event.selectedNumber)
            }
            is ContactAction.FollowSuccess -> {
                NotificationCenter.getDefault().post(
                    NotificationName.FollowDealer,
                    event.accountId
                )
            }
            is ContactAction.AccountSelected -> {
                // The feature flag picks between asking the parent's listener to open the dealer
                // and pushing a DealerFragment into the parent's navigation host; either path does
                // nothing if the parent is not an AdDetailFragment.
                if (AppContainer.features().isEnabled(app.features.FeatureFlag.AdVerticalization)) {
                    (parentFragment as? AdDetailFragment)?.adFragmentListener?.openDealer(event.accountId)
                } else {
                    val fragment = DealerFragment.newInstance(event.accountId)
                    (parentFragment as? AdDetailFragment)?.navigationHost?.showInsideNavHost(
                        fragment,
                        "DealerFragment_TAG"
                    )
                }
            }
            // A failed follow changes nothing on screen: the button keeps its last state.
            ContactAction.FollowFailure -> Unit
        }
    }

    private fun setLoadingVisibility(result: SubmitResult) {
        // The whole section is visible only for SubmitResult.Success; loading, error or any other
        // result hides it.
        getView()?.let { view ->
            view.visibility = when (result) {
                is SubmitResult.Success -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    private fun renderContent(state: FollowState) {
        if (state is FollowState.FollowLoaded) {
            canContact = state.isFollowingFlag
            val account = state.model.account
            // The domain id is converted to Int for the codes lookup; a missing account or id
            // leaves the activity text empty.
            val domain = account?.activityDomainID?.let {
                AppContainer.repositories().getCodesRepository().findById(it.toInt())
            }
            // The title is shown only for a verified account that has a title while
            // getCanContact() is false, with its first letter capitalised, so "paris" becomes
            // "Paris"; it is passed in the zipCode slot.
            val title = if (viewModel.isAccountVerified() && state.model.title != null && !viewModel.getCanContact()) {
                TextHolder(state.model.title?.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                } ?: "")
            } else {
                null
            }
            // The follow badge appears only for verified accounts on classified or preview ads; in
            // every other case the card gets no icon.
            val addIcon = if (viewModel.isAccountVerified() && (
                        viewModel.isClassifiedAd() || viewModel.isPreviewMode()
                    )
            ) {
                state.followStatus.toBadge()
            } else {
                null
            }
            binding.contactsComponent.bind(
                ContactCard(
                    title = AppContainer.repositories().getTranslationRepository().translate(FieldCode.Code157.code),
                    logoPath = state.model.address?.logo,
                    name = state.model.address?.company ?: "",
                    activity = domain?.title ?: "",
                    ambition = state.model.address?.shortDescription,
                    sireNumber = state.model.address?.siretNumber,
                    memberSince = account?.memberFrom ?: "",
                    isPremium = state.model.isPromoted ?: false,
                    icon = addIcon,
                    infoIcon = R.drawable.ic_info,
                    contacts = state.model.users.map { ContactModel(contact = it, isSelected = false) },
                    zipCode = title,
                    isClassified = viewModel.isClassifiedAd() || viewModel.isPreviewMode()
                ), imageLoader
            )
        } else {
            // Any state other than FollowLoaded draws a placeholder card that has only the company
            // name from the current ad and no contacts.
            binding.contactsComponent.bind(
                ContactCard(
                    title = AppContainer.repositories().getTranslationRepository().translate(FieldCode.Code157.code),
                    logoPath = null,
                    name = viewModel.currentAd?.address?.company ?: "",
                    activity = "",
                    ambition = "",
                    sireNumber = "",
                    memberSince = "",
                    isPremium = false,
                    icon = null,
                    infoIcon = R.drawable.ic_info,
                    contacts = listOf(),
                    zipCode = null,
                    isClassified = viewModel.isClassifiedAd() || viewModel.isPreviewMode()
                ), imageLoader
            )
        }
        // The listener is set again after each bind so that card callbacks keep reaching onResult.
        binding.contactsComponent.listener = this
    }
}
