/*
 * Shows one classified ad as a scrolling detail screen and, for the user's own ad, as a management
 * view with options, photo and promotion prompts. The fragment seeds a view model with the ad from
 * its arguments and then reacts to the LiveData that model exposes. Detail states redraw the
 * gallery, header, attribute, auction, partner, related-ads and contact sections, while one-shot
 * commands open dialogs or push screens such as map, messaging, contact picker, dealer, shipping
 * and comparator onto the activity's fragment manager. Pushed screens report back through fragment
 * results under request keys, and the listeners pop them again by tag. Scrolling drives the
 * toolbar's fade and which menu items show, and most user actions are forwarded to the view model
 * rather than changing views directly.
 */
package ad.view

import app.ad.address
import app.ad.images
import app.ad.auction
import app.ad.url
import app.ad.account
import app.addoption.AddOptionListener
import app.ads.BannerAdLoader
import app.adview.AdFragmentFactory as AdViewTitleViewProvider
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import arrays.ArrayUtils
import attributes.AttributeLink
import attributes.AttributeRowListener
import app.ad.ClassifiedAd as Classified
import classifieds.PartialClassified
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import comparator.ui.ComparatorFragment
import app.contacts.ContactDescriptor
import app.contacts.ContactsPickerFragment as DestinationFragment
import app.contacts.MessageFragment
import app.callbacks.ContactModel as ContactItem
import contactsection.ContactSectionAction
import contactsection.ContactSectionListener
import app.callbacks.ContactCard as ContactSectionModel
import controllers.ControllerHolder
import controllers.ScreenController
import app.binding.AdFragmentBinding
import app.dealers2.DealerFragment
import app.root.AppContainer
import entrypoints.OptionEntryPoint
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.parameters.HelpType
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.AuctionType
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent
import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent
import app.navigation.Event as ViewEvent
import ui.helpers.findFragmentByTagRecursive as findScreen
import ui.helpers.hideKeyboard
import ui.helpers.showModal as pushScreen
import ui.helpers.showModal
import ad.view.AdViewModel as AdFragmentViewModel
import ad.contact.FollowState
import app.filter2.AdActionsBarListener
import app.features.FeatureFlag as Feature
import app.parameter.FieldValue
import app.parameter.Parameter
import app.gallery2.GalleryFragment
import app.admode.AdState as ComparatorState
import app.admode.AdDisplayMode as GalleryMode
import app.parameters.HelperModalFragment
import app.listeners.GalleryListener as ImageSelectionListener
import app.info2.InfoFragment
import app.ui2.IntentFactory
import app.ui2.startActivitySafely
import androidx.lifecycle.asLiveData
import app.text2.TextHolder as StatusLabel
import links.LinkListener
import listeners.AdFragmentListener
import listeners.AdHeaderListener
import listeners.MyAdListener
import textinput.TextInputFragment as LoadingNotificationFragment
import accounts.AuthServiceImpl as LoginController
import map.MapFragment
import notification.NotificationFragment as NotificationComponentFragment
import notification.NotificationContent
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.notifications2.NotificationObserver
import app.classifieds.state.FilterAction as AdOption
import app.lifecycle.PartnerActionsButtonUiModel as PartnerItem
import partners.PartnerItemListener
import app.lifecycle.PartnerActionsButton as PartnerItemView
import promotion.PromotionBarListener
import ixlania.CalmeNoUiModel as CalmeNoModel
import rows.AttributeRowFactory
import rows.LiveValueRowView
import app.navigation.BaseScreenFragment
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.shipping2.ShippingServiceFragment
import shipping.ShippingServiceListener
import toolbar.AdToolbarStyle
import app.analytics.ActivityDetailEvent as AdScreenViewEvent
import app.analytics.ClassifiedDetailScreenEvent as AdViewEvent
import app.analytics.BackOfficeDetailAddOptionEvent as AddOptionClickEvent
import app.analytics.BackOfficeDetailAddPhotoEvent as AddPhotoOptionClickEvent
import app.analytics.ClassifiedToolsAddFavoriteEvent as AddToFavoritesEvent
import app.analytics.AdReplyShowNumberScreenEvent as CallClickEvent
import app.analytics.AdReplyShowAddressScreenEvent as MapClickEvent
import app.analytics.AdReplyEmailFormScreenEvent as MessageClickEvent
import app.analytics.AdReplyEmailSendScreenEvent as MessageSentEvent
import app.analytics.BackOfficeDetailEvent as MyAdScreenViewEvent
import app.analytics.BackOfficeDetailScreenEvent as MyAdViewEvent
import app.analytics.AdReplyCallScreenEvent as PhoneCallEvent
import app.analytics.ClassifiedToolsRemoveFavoriteEvent as RemoveFromFavoritesEvent
import app.analytics.ClassifiedShareAppEvent as ShareClickEvent
import translations.TranslationKey
import app.support2.DateFormatter as DateFormats
import utils.remainingTime
import app.support2.weakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * Acts as the listener for most children it creates (gallery, headers, rows, contact section,
 * options, shipping, info) and as the observer of the view model's detail state, so their
 * callbacks all arrive here and are passed on to the view model or to navigation.
 */
@SuppressLint("PrivateResource")
class AdFragment : BaseScreenFragment(), AdHeaderListener, ControllerHolder, NotificationObserver,
    app.insertion.options.InsertionOptionsListener,
    Toolbar.OnMenuItemClickListener, Observer<ViewEvent<AdDetailState>>, ImageSelectionListener, LinkListener,
    PartnerItemListener, ShippingServiceListener, AddOptionListener, AttributeRowListener,
    MBDCalmeNoSectionComponent.Listener, PromotionBarListener, ContactSectionListener, AdActionsBarListener {

    /**
     * Created in onCreate and used only to put an action behind a login check: favorites,
     * following a dealer and the comparator close command.
     */
    private lateinit var loginController: LoginController
    // Kept in the arguments, so a fragment that the system recreates still has the ad it was opened with.
    private var initClassifiedModel: Classified
        get() = requireNotNull(arguments?.getParcelable("AD_TYPE_KEY"))
        set(value) { arguments?.putParcelable("AD_TYPE_KEY", value) }
    /**
     * Copied into the view model on a first view creation; it is not stored in the bundle, so a
     * recreated fragment starts with false.
     */
    private var autoOpenContact = false
    /**
     * Set from newInstance or from the insertion-options setListener; onViewCreated tells it
     * whether this screen is a root, which isRootScreen answers with false.
     */
    private var controller: ScreenController? = null
    /**
     * Last image index reported by the gallery; a newly created gallery is opened on this index.
     */
    private var selectedImageIndex = 0
    private lateinit var adViewTitleViewProvider: AdViewTitleViewProvider
    /**
     * Rebuilt by loadParameters on each Content state.
     */
    private var parameters: List<Parameter>? = null
    /**
     * At most one repeating timer: showAuctionDetails cancels any earlier one before starting
     * another, and onDestroy cancels it.
     */
    private var refreshTimer: Timer? = null
    /**
     * The live row of an online auction; only showAuctionDetails initializes it, and
     * updateAuctionCountdown runs only after that, from there or from the timer.
     */
    private lateinit var isOnlineView: LiveValueRowView
    /**
     * Menu items created in createToolbar and null until then, hence the safe calls; their
     * visibility is driven by onScrollChanged, setHeaderState and the comparator state.
     */
    private var comparatorItem: MenuItem? = null
    private var shareItem: MenuItem? = null
    private var favoriteItem: MenuItem? = null
    /**
     * Each dialog field holds at most one shown instance: the matching on…DialogChanged dismisses
     * the old one before showing a new one, and onDestroyView dismisses all three.
     */
    private var addedComparatorDialog: AlertDialog? = null
    private var addToComparatorErrorDialog: AlertDialog? = null
    private var genericErrorDialog: AlertDialog? = null
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that span, so
     * late async callbacks go through _binding with safe calls instead.
     */
    private var _binding: AdFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Set once a Summary state arrives; from then on attribute rows render in preview style,
     * contact dialogs are suppressed and the public view event is no longer tracked.
     */
    private var isPreview = false
    /**
     * Last blended toolbar colour, kept so createToolbar can apply it again when the toolbar is
     * rebuilt.
     */
    private var toolbarColor: Int = 0
    /**
     * Assigned each time the matching screen is opened; being lateinit, reading one before its
     * screen was first opened throws.
     */
    private lateinit var destinationFragment: DestinationFragment
    private var galleryFragment: GalleryFragment? = null
    private lateinit var mapFragment: MapFragment
    private lateinit var messageFragment: MessageFragment
    /**
     * Created lazily on first access; the factory reads the model from the arguments at that
     * moment, so they must already hold AD_TYPE_KEY. The third flag is true when that model is a
     * draft.
     */
    private val viewModel: AdFragmentViewModel by viewModels {
        AdFragmentViewModel.Factory(initClassifiedModel, false, initClassifiedModel is ModelClassifiedDraft, this)
    }
    /**
     * Read once from the arguments; a fragment built without AD_UI_STYLE_KEY throws on first use.
     */
    private val toolbarStyle: AdToolbarStyle by lazy {
        requireNotNull(arguments?.getParcelable<AdToolbarStyle>("AD_UI_STYLE_KEY"))
    }
    private val rowFactory = AttributeRowFactory()
    /**
     * Falls back to 0 when there is no context. onScrollChanged subtracts it from the header
     * height, so the fade completes when the gallery has passed under the action bar.
     */
    private val actionBarHeight: Float by lazy {
        context?.resources?.getDimension(R.dimen.abc_action_bar_default_height_material) ?: 0f
    }
    /**
     * Set in newInstance and updateAdFragmentListener; on tablets it is the one asked to open a
     * dealer.
     */
    private var adFragmentListener: AdFragmentListener? by weakReference()
    /**
     * Receives edit requests and ad-changed notices for the user's own ad; public so a host can
     * set it after creation.
     */
    var myAdListener: MyAdListener? by weakReference()
    /**
     * Null means the ad has no images, in which case showGallery shows a placeholder picture.
     */
    private var imageDescriptors: List<ImageDescriptor>? = emptyList()
    /**
     * Prefix of the online auction row, reused on every countdown tick.
     */
    private var onlineLabel = ""
    /**
     * Glide requests tied to this fragment's lifecycle, shared by the contact and related-ads
     * sections.
     */
    private val requestManager: RequestManager by lazy { Glide.with(this) }

    companion object {
        fun newInstance(
            controller: ScreenController?,
            model: Classified,
            adFragmentListener: AdFragmentListener?,
            myAdListener: MyAdListener?,
            autoOpenContact: Boolean = false,
            toolbarStyle: AdToolbarStyle = AdToolbarStyle.Default
        ): AdFragment {
            // The toolbar style and the model travel in the bundle. The listeners and controller
            // are stored in fields, which are not restored when the system recreates the fragment.
            val fragment = AdFragment()
            // The bundle must exist before storeArguments runs: the initClassifiedModel setter
            // writes into arguments and does nothing when they are null, and the getter would then
            // throw.
            fragment.arguments = bundleOf("AD_UI_STYLE_KEY" to toolbarStyle)
            fragment.storeArguments(controller, model, adFragmentListener, myAdListener, autoOpenContact)
            return fragment
        }
    }

    /**
     * A null controller is skipped rather than stored; the model goes into the bundle, the rest
     * into plain fields.
     */
    private fun storeArguments(
        controller: ScreenController?,
        model: Classified,
        listener: AdFragmentListener?,
        myListener: MyAdListener?,
        autoOpen: Boolean
    ) {
        if (controller != null) {
            setController(controller)
        }
        initClassifiedModel = model
        adFragmentListener = listener
        myAdListener = myListener
        autoOpenContact = autoOpen
    }

    /**
     * Lets the host set the listener again, for example after a recreation, since the field set in
     * newInstance is not restored.
     */
    fun updateAdFragmentListener(listener: AdFragmentListener?) {
        adFragmentListener = listener
    }

    fun getController(): ScreenController? {
        return controller
    }

    override fun setController(controller: ScreenController?) {
        this.controller = controller
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers are created before any view exists, as header creation and login checks can
        // already run from onViewCreated.
        adViewTitleViewProvider = AdViewTitleViewProvider()
        loginController = LoginController(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = AdFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The auction timer lives until the fragment itself is destroyed, not just its view; each tick
     * reaches the UI only through activity, so ticks after detachment do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        refreshTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialogs are held in fields, not in the binding, and are dismissed here so none stays
        // open once its view is gone.
        _binding = null
        addedComparatorDialog?.dismiss()
        addedComparatorDialog = null
        addToComparatorErrorDialog?.dismiss()
        addToComparatorErrorDialog = null
        genericErrorDialog?.dismiss()
        genericErrorDialog = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // On the user's own ad every menu click is consumed and nothing happens.
        if (viewModel.isMyClassified) return true
        if (item == comparatorItem) {
            viewModel.toggleComparator()
            return true
        }
        if (item == shareItem) {
            shareAd()
            return true
        }
        if (item == favoriteItem) {
            requestLogin()
            return true
        }
        // Unknown items return false so other handlers can take them.
        return false
    }

    override fun onResume() {
        super.onResume()
        // Each resume tracks a screen view: the public-ad event when showing a classified, the
        // own-ad event for the user's ad, and nothing in any other mode.
        val activity = activity
        if (activity != null) {
            when {
                viewModel.isShowClassified ->
                    AppContainer.services().tracker().track(AdScreenViewEvent(activity))
                viewModel.isMyClassified ->
                    AppContainer.services().tracker().track(MyAdScreenViewEvent(activity))
                else -> return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getToolbarFlags().set(1, !toolbarStyle.overlayToolbar)
        super.onViewCreated(view, savedInstanceState)

        getController()?.setRootScreen(isRootScreen())

        // Result listeners and observers are bound to viewLifecycleOwner, so they are registered
        // again here for every new view.
        registerResultListeners()
        setupCalmeNo()
        observeViewModel()

        // Only on a first creation: with saved state the view model is not seeded again and keeps
        // the ad it already holds.
        if (savedInstanceState == null) {
            viewModel.setClassified(initClassifiedModel)
            viewModel.setAutoOpenContact(autoOpenContact)
            if (viewModel.currentAd is PartialClassified) {
                viewModel.setPartial(true)
            }
        }

        val translations = AppContainer.repositories().translations()
        binding.attributesTitle.text = translations.translate(TranslationKey.AttributesTitle.key)
        binding.mapButton.text = translations.translate(TranslationKey.ShowOnMap.key)
        binding.detailsTitle.text = translations.translate(TranslationKey.DetailsTitle.key)
        binding.auctionSectionTitle.text = translations.translate(TranslationKey.AuctionSectionTitle.key)

        // Both notifications come back through onNotification; handleAction posts them, so a
        // favorite or follow change made on one ad screen reaches the others that are registered.
        NotificationCenter.get().register(NotificationName.Favorites, this, this)
        NotificationCenter.get().register(NotificationName.FollowDealer, this, this)

        binding.mapButton.setOnClickListener { onAddressClick() }
        // Kept in layout but invisible until setupContactButtons shows it for a public ad; for the
        // user's own ad it is removed further down.
        binding.contactButtonsBar.visibility = View.INVISIBLE

        // The gallery is created up front for ads with a gallery header and for the user's own ad;
        // otherwise the preview area is removed and the collapsed header is used later.
        if (!viewModel.hasGalleryHeader && !viewModel.isMyClassified) {
            binding.previewImages.visibility = View.GONE
        } else {
            addGalleryFragment(false)
            binding.previewImages.visibility = View.VISIBLE
        }

        // Three start paths: a draft preview renders at once from the model it holds (which must
        // be a Classified); the user's own ad shows the loading state and is force-reloaded; a
        // public or embedded ad shows the loading state and is loaded by id. Any other mode sets
        // no state here.
        if (viewModel.isDraftPreview) {
            viewModel.setState(AdDetailState.Summary(viewModel.currentAd as Classified))
        } else if (!viewModel.isShowClassified && !viewModel.isEmbedded) {
            if (viewModel.isMyClassified) {
                viewModel.setState(AdDetailState.Idle)
                // Nothing is loaded when the ad has no id, so the screen stays in the loading
                // state.
                viewModel.currentAd?.id?.let {
                    reloadMyClassified(true)
                }
            }
        } else {
            viewModel.setState(AdDetailState.Idle)
            viewModel.currentAd?.id?.let {
                viewModel.loadClassified(it.toInt())
            }
        }

        setupContactButtons()

        // The options open in call mode, so only the contact's phone numbers are offered.
        if (viewModel.shouldOpenContact) {
            // This opens the dialog for the first contact only; an ad known only by id and title (no contacts yet) opens none.
            viewModel.currentAd?.contacts?.firstOrNull()?.let {
                showContactOptions(it, true)
            }
        }

        // Kept hidden here; onScrollChanged and setHeaderState decide later when they appear.
        shareItem?.isVisible = false
        favoriteItem?.isVisible = false

        // When the style asks for it, the fixed header is pushed down by the action bar height.
        if (toolbarStyle.offsetFixedHeader) {
            val layoutParams = binding.containerAdHeaderFixed.layoutParams as? ConstraintLayout.LayoutParams
            context?.resources?.let { resources ->
                val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
                if (layoutParams != null) {
                    layoutParams.setMargins(0, margin, 0, 0)
                    binding.containerAdHeaderFixed.layoutParams = layoutParams
                }
            }
        }

        // A fading toolbar starts fully transparent over the gallery.
        if (toolbarStyle.fadeToolbar) {
            setToolbarAlpha(0f)
        }

        // Each scroll position recomputes the toolbar fade and the menu items' visibility.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            onScrollChanged(scrollY)
        })

        // Posted to run after the current layout pass, when the contact bar's height is known for
        // the scroll padding.
        if (!viewModel.isMyClassified) {
            view.post { updatePadding() }
        } else {
            binding.contactButtonsBar.visibility = View.GONE
        }

        // Tapping the component opens the options list; a choice made inside it arrives through
        // onOptionSelected.
        binding.optionsComponent.setOnClickListener { showOptions() }
        binding.optionsComponent.listener = this

        binding.partnerTitle.text = translations.translate(TranslationKey.PartnerSectionTitle.key)
    }

    /**
     * Fades the toolbar in and shows the fixed header once the gallery header has scrolled away.
     */
    private fun onScrollChanged(scrollY: Int) {
        // Header height minus the action bar, except in draft preview where nothing is subtracted.
        // Example: an 800 px header and a 168 px action bar give 632; scrollY 316 gives fraction
        // 0.5 (toolbar half blended, items hidden), scrollY 700 gives about 1.11, which shows the
        // items and is clamped to an opaque toolbar.
        val headerHeight = binding.headerContainer.height - if (viewModel.isDraftPreview) 0f else actionBarHeight
        // With an unmeasured header, or with no gallery header on an ad that is not the user's,
        // the fraction is 1 at once, so the toolbar is opaque and the items show from the top.
        val fraction: Float = if (!(headerHeight <= 0f) && (viewModel.hasGalleryHeader || viewModel.isMyClassified)) {
            abs(scrollY) / headerHeight
        } else {
            1f
        }
        var fixedHeaderVisibility = View.GONE
        if (fraction >= 1f) {
            // The comparator item appears only while comparison is active; share and favorite stay
            // hidden on the user's own ad.
            comparatorItem?.isVisible = viewModel.comparatorState.value is ComparatorState.Active
            if (!viewModel.isMyClassified) {
                shareItem?.isVisible = true
                favoriteItem?.isVisible = true
            }
            // The fixed header takes over from the scrolled-away one only when the style enables
            // it; below fraction 1 it is hidden.
            if (toolbarStyle.showFixedHeader) {
                fixedHeaderVisibility = View.VISIBLE
            }
        } else {
            comparatorItem?.isVisible = false
            shareItem?.isVisible = false
            favoriteItem?.isVisible = false
        }
        binding.containerAdHeaderFixed.visibility = fixedHeaderVisibility
        if (toolbarStyle.fadeToolbar) {
            setToolbarAlpha(fraction)
        }
    }

    private fun updatePadding() {
        val density = context?.resources?.displayMetrics?.density ?: return
        // 25 dp in pixels (50 px at density 2), added to the contact bar's height so the last
        // content can scroll clear of the bar.
        val padding = (25 * density).toInt()
        binding.scrollView.setPadding(0, 0, 0, binding.contactButtonsBar.height + padding)
    }

    fun reloadMyClassified(force: Boolean) {
        // Without an id nothing loads; force is passed straight to the view model.
        val adId = viewModel.currentAd?.id?.toInt() ?: return
        viewModel.loadMyClassified(adId, force)
    }

    override fun onChanged(value: ViewEvent<AdDetailState>?) {
        // Each state event is handled once; a state already handled, such as the last one
        // delivered again to a new view's observer, is ignored.
        value?.getContentIfNotHandled()?.let {
            onStateChanged(it)
        }
    }

    private fun showDescription(description: String) {
        binding.descriptionContainer.visibility = View.VISIBLE
        binding.descriptionText.text = description
    }

    private fun hideDescription() {
        binding.descriptionContainer.visibility = View.GONE
        // The text is cleared too, so a hidden block never keeps a stale description.
        binding.descriptionText.text = ""
    }

    private fun showAuctionSection() {
        binding.auctionContainer.visibility = View.VISIBLE
        binding.auctionSectionTitle.visibility = View.VISIBLE
    }

    private fun hideAuctionSection() {
        binding.auctionContainer.visibility = View.GONE
        binding.auctionSectionTitle.visibility = View.GONE
    }

    /**
     * Also called from within its own Summary branch, which re-enters with a Content state built
     * from the draft.
     */
    fun onStateChanged(state: AdDetailState) {
        when (state) {
            is AdDetailState.Idle -> {
                // Loading state: contact buttons are disabled, and content and banner areas become
                // transparent at once (duration 0) so handleContentState can fade the content in
                // over 500 ms.
                binding.callButton.isEnabled = false
                binding.messageButton.isEnabled = false
                binding.loadingView.visibility = View.VISIBLE
                binding.contentContainer.animate().alpha(0f).setDuration(0L)
                binding.adTopContainer.animate().alpha(0f).setDuration(0L)
                binding.adBottomContainer.animate().alpha(0f).setDuration(0L)
                // Gallery comparator and favorite markers are reset, then the menu icon is
                // refreshed from the view model.
                galleryFragment?.setComparatorState(ComparatorState.Inactive)
                galleryFragment?.setFavorite(false)
                updateFavoriteIcon()
                // Without a gallery header the collapsed layout is used with isEmpty true, which
                // also moves the loading view below the action bar, and nothing more is done.
                if (!viewModel.hasGalleryHeader && !viewModel.isMyClassified) {
                    setHeaderState(true)
                    return
                }
                // Without a gallery nothing is shown; otherwise it gets the current images, with
                // the ad's full images preferred for fullscreen.
                val gallery = galleryFragment ?: return
                gallery.setImages(
                    imageDescriptors ?: emptyList(),
                    viewModel.currentAd?.fullImages ?: imageDescriptors ?: emptyList()
                )
            }

            is AdDetailState.ErrorState -> {
                // Only the loading overlay is removed; the content stays as it was.
                activity?.runOnUiThread { dismissLoadingNotification() }
            }

            is AdDetailState.Content -> handleContentState(state)

            is AdDetailState.Summary -> {
                // Preview mode is latched before the Content pass, so that pass builds preview
                // rows and skips the public view event.
                isPreview = true
                addAdHeader()
                binding.mapButton.isEnabled = false
                galleryFragment?.setActionsVisible(false)
                binding.contactButtonsBar.visibility = View.INVISIBLE
                // Redrawn as Content with refreshHeader false, since the headers were just added
                // above; partner items for the draft come from the view model.
                onStateChanged(AdDetailState.Content(state.draft, false, viewModel.partnerItemsFor(state.draft)))
            }
        }
    }

    /**
     * The Content pass, in order: store the ad, optionally rebuild the headers, track the view,
     * choose gallery or collapsed header, rebuild attribute rows and banners, the auction and
     * partner sections, related ads, then the own-ad or public extras.
     */
    private fun handleContentState(state: AdDetailState.Content) {
        binding.callButton.isEnabled = true
        binding.messageButton.isEnabled = true
        // The state's model becomes currentAd first, and every read below goes through currentAd.
        viewModel.setClassified(state.classified)
        if (state.refreshHeader) {
            replaceAdHeader()
        }
        val ad = viewModel.currentAd
        if (ad != null) {
            // The public view event is tracked outside preview mode; the own-ad event only in
            // preview mode on the user's ad.
            if (!isPreview) {
                viewModel.xiti?.let {
                    AppContainer.services().tracker().track(AdViewEvent(it))
                }
            } else if (viewModel.isMyClassified) {
                viewModel.xiti?.let {
                    AppContainer.services().tracker().track(MyAdViewEvent(it))
                }
            }

            // An ad with no images collapses the header unless it is the user's ad, which keeps
            // the gallery area for adding photos.
            if (state.classified.imageCount <= 0 && !viewModel.isMyClassified) {
                setHeaderState(false)
            } else {
                showGallery(ad)
            }

            // Ads from the search catalog show no location and no map button.
            if (ad.catalogType == CatalogType.SEARCH) {
                binding.locationText.visibility = View.GONE
                binding.locationIcon.visibility = View.GONE
                binding.mapButton.visibility = View.GONE
            }

            updateFavoriteIcon()
            loadParameters()
            binding.locationText.text = ad.address?.location
            // Rows are rebuilt from scratch on every Content state, so repeated states do not
            // duplicate them.
            binding.attributesContainer.removeAllViews()
            // The description is hidden until a non-empty description shows it, so a refresh that
            // loses its description hides it.
            hideDescription()

            for (attribute in ad.attributes) {
                // Attributes without a value get no row.
                val value = ad.attributeValues?.get(attribute) ?: continue
                val text = value.toString()
                // A non-empty description attribute goes into the description block instead of a
                // row.
                if (attribute.code == ModelProperty.PropertyKey.Description.key && text.isNotEmpty()) {
                    showDescription(text)
                    continue
                }
                // Rows use preview style after a Summary state; each row reports link taps to
                // onAttributeLinkClick.
                val row = rowFactory.createRow(
                    requireContext(), attribute.title, value, attribute.unit,
                    false, isPreview, null,
                    0
                )
                row.setListener(this)
                binding.attributesContainer.addView(row)
            }

            val pubParams = viewModel.currentAd?.pubParams
            val adContext = context
            if (pubParams != null && adContext != null) {
                // Both banner areas are cleared before loading, so a refresh does not stack
                // banners.
                binding.adTopContainer.removeAllViews()
                binding.adBottomContainer.removeAllViews()
                pubParams.formats?.topBanner?.let { format ->
                    val loader = BannerAdLoader()
                    loader.load(format, adContext) {
                        // The load callback can arrive after the view is gone, so it runs on the
                        // main thread through the nullable binding, and a late banner is dropped.
                        activity?.runOnUiThread { _binding?.adTopContainer?.addView(loader.view) }
                    }
                }
                pubParams.formats?.bottomBanner?.let { format ->
                    val loader = BannerAdLoader()
                    loader.load(format, adContext) {
                        activity?.runOnUiThread { _binding?.adBottomContainer?.addView(loader.view) }
                    }
                }
            }

            binding.loadingView.visibility = View.GONE
            // Fades in the content that the Idle state made transparent.
            binding.contentContainer.animate().alpha(1f).setDuration(500L)
            // The auction block is cleared and shown, then hidden again unless the ad is in the
            // auction catalog and carries auction data.
            binding.auctionContainer.removeAllViews()
            showAuctionSection()

            if (viewModel.currentAd?.catalogType == CatalogType.AUCTION) {
                if (viewModel.currentAd?.auction != null) {
                    showAuctionDetails()
                } else {
                    hideAuctionSection()
                }
            } else {
                hideAuctionSection()
            }

            // The divider needs partner services on a public or embedded ad, and is hidden again
            // below when there are no partner items.
            if (viewModel.hasPartnerServices && (viewModel.isShowClassified || viewModel.isEmbedded)) {
                binding.partnerDivider.visibility = View.VISIBLE
            } else {
                binding.partnerDivider.visibility = View.GONE
            }

            // Title and container follow whether the state carries any partner items.
            if (state.partnerItems.isNotEmpty()) {
                showPartnerItems(state.partnerItems)
                binding.partnerTitle.visibility = View.VISIBLE
                binding.partnerContainer.visibility = View.VISIBLE
            } else {
                binding.partnerDivider.visibility = View.GONE
                binding.partnerTitle.visibility = View.GONE
                binding.partnerContainer.visibility = View.GONE
            }
        }

        // Related ads are bound whenever present; visibility is then decided by the feature flag
        // and a non-empty list.
        state.classified.relatedClassifieds?.let {
            binding.adSectionCalmeNo.bindUiModel(CalmeNoModel(it), requestManager)
        }

        binding.adSectionCalmeNo.visibility =
            if (AppContainer.features().isEnabled(Feature.AdViewCalmeNo) &&
                state.classified.relatedClassifieds?.classifieds?.isNotEmpty() == true
            ) View.VISIBLE else View.GONE

        if (viewModel.isMyClassified) {
            // Precondition: in own-ad mode the Content model must be a ModelMyClassifiedDetails,
            // or this cast throws.
            val details = state.classified as ModelMyClassifiedDetails
            // Own ad: no map, no fullscreen gallery and no contact bar; the summary, options and
            // photo prompts take their place.
            binding.mapButton.isEnabled = false
            galleryFragment?.setFullscreenEnabled(false)

            binding.contactButtonsBar.visibility = View.GONE
            binding.myAdSummary.visibility = View.VISIBLE
            binding.myAdSummary.bind(viewModel.buildSummary(details))

            // Exactly one of the options list and the add-option prompt is shown, depending on
            // whether the ad already has options.
            if (!details.options.isNullOrEmpty()) {
                binding.optionsComponent.visibility = View.VISIBLE
                binding.optionsComponent.bind(viewModel.buildOptionsModel())
                binding.addOptionComponent.visibility = View.GONE
            } else {
                binding.addOptionComponent.visibility = View.VISIBLE
                binding.addOptionComponent.bind(viewModel.buildAddOptionModel(details), this)
                binding.optionsComponent.visibility = View.GONE
            }

            // With no photos the add-photo prompt is shown, and the preview area turns invisible
            // but keeps its space.
            if (state.classified.imageCount == 0) {
                binding.addPhotoOptionComponent.visibility = View.VISIBLE
                binding.addPhotoOptionComponent.bind(viewModel.buildAddPhotoModel(details), this)
                binding.previewImages.visibility = View.INVISIBLE
            } else {
                binding.addPhotoOptionComponent.visibility = View.GONE
                binding.previewImages.visibility = View.VISIBLE
            }

            // 25 dp in pixels, the same bottom gap as updatePadding but here without a contact
            // bar.
            val padding = (25 * resources.displayMetrics.density).toInt()

            // On phones, an ad with a non-empty promotion list gets the promotion bar, and the
            // padding includes its height once it has been laid out; tablets and ads without
            // promotions get the plain padding.
            if (!AppContainer.services().environment().isTablet() && details.hasPromotions) {
                if (!details.promotions.isNullOrEmpty()) {
                    binding.promotionBar.visibility = View.VISIBLE
                    binding.promotionBar.setListener(this)
                    binding.promotionBar.bind(viewModel.buildPromotionModel(details))
                    binding.promotionBar.post { updatePaddingBottom(padding) }
                } else {
                    binding.scrollView.setPadding(0, 0, 0, padding)
                }
            } else {
                binding.scrollView.setPadding(0, 0, 0, padding)
            }
        } else {
            // On an ad that is not the user's, gallery actions and fullscreen are turned on again,
            // undoing what a Summary state switched off.
            galleryFragment?.setActionsVisible(true)
            galleryFragment?.setFullscreenEnabled(true)
        }
        // On an embedded screen the contact bar ends up hidden after every Content state.
        if (viewModel.isEmbedded) {
            binding.contactButtonsBar.visibility = View.GONE
        }
    }

    /**
     * Builds the auction rows in a fixed order: dates and address, then exhibition, reference,
     * description and type when present, then a live countdown row for online auctions.
     */
    private fun showAuctionDetails() {
        val startDate = viewModel.currentAd?.auction?.startDate?.let { DateFormats.format(it) }
        val endDate = viewModel.currentAd?.auction?.endDate?.let { DateFormats.format(it) }
        val translations = AppContainer.repositories().translations()

        val datesTitle = translations.translate(TranslationKey.AuctionDatesTitle.key)
        // Reads as: from-label, start date, to-label, end date, separated by spaces.
        val dates = translations.translate(TranslationKey.DateFrom.key) + " " + startDate + " " +
            translations.translate(TranslationKey.DateTo.key) + " " + endDate
        val datesRow = rowFactory.createRow(
            requireContext(), datesTitle, FieldValue.TextValue(dates, null), null, false, link = null, icon = 0
        )
        datesRow.setListener(this)
        binding.auctionContainer.addView(datesRow)

        val streetNumber = viewModel.currentAd?.auction?.address?.streetNumber ?: ""
        val street = viewModel.currentAd?.auction?.address?.street ?: ""
        val zipCode = viewModel.currentAd?.auction?.address?.zipCode ?: ""
        val city = viewModel.currentAd?.auction?.address?.city ?: ""
        // Number and street on one line, zip code and city on the next; missing parts become empty
        // strings.
        val address = "$streetNumber $street \n $zipCode $city"
        val addressTitle = translations.translate(TranslationKey.AuctionAddressLabel.key) + ":"
        val addressRow = rowFactory.createRow(
            requireContext(), addressTitle, FieldValue.TextValue(address, null), null, false, link = null, icon = 0
        )
        addressRow.setListener(this)
        binding.auctionContainer.addView(addressRow)

        if (viewModel.currentAd?.auction?.exhibition != null) {
            val exhibitionDate = viewModel.currentAd?.auction?.exhibition?.date ?: ""
            val exhibitionTime = viewModel.currentAd?.auction?.exhibition?.time ?: ""
            val exhibition = "$exhibitionDate $exhibitionTime"
            val exhibitionTitle = translations.translate(TranslationKey.AuctionExhibitionLabel.key) + ":"
            val exhibitionRow = rowFactory.createRow(
                requireContext(), exhibitionTitle, FieldValue.TextValue(exhibition, null), null, false,
                link = null, icon = 0
            )
            exhibitionRow.setListener(this)
            binding.auctionContainer.addView(exhibitionRow)
        }

        if (viewModel.currentAd?.auction?.reference != null) {
            val reference = viewModel.currentAd?.auction?.reference ?: ""
            val referenceTitle = translations.translate(TranslationKey.AuctionReferenceLabel.key) + ":"
            val referenceRow = rowFactory.createRow(
                requireContext(), referenceTitle, FieldValue.TextValue(reference, null), null, false,
                link = null, icon = 0
            )
            referenceRow.setListener(this)
            binding.auctionContainer.addView(referenceRow)
        }

        if (viewModel.currentAd?.auction?.description != null) {
            val description = viewModel.currentAd?.auction?.description ?: ""
            val descriptionTitle = translations.translate(TranslationKey.AuctionDescriptionLabel.key) + ":"
            val descriptionRow = rowFactory.createRow(
                requireContext(), descriptionTitle, FieldValue.TextValue(description, null), null, false,
                link = null, icon = 0
            )
            descriptionRow.setListener(this)
            binding.auctionContainer.addView(descriptionRow)
        }

        if (viewModel.currentAd?.auction?.type != null) {
            // Yes or No from withReserve; stays null when withReserve is null.
            val reserve = viewModel.currentAd?.auction?.withReserve?.let {
                if (it) {
                    translations.translate(TranslationKey.Yes.key)
                } else {
                    translations.translate(TranslationKey.No.key)
                }
            }
            val typeLabel = if (viewModel.currentAd?.auction?.type == AuctionType.ASCENDING) {
                translations.translate(TranslationKey.AscendingAuction.key)
            } else {
                translations.translate(TranslationKey.DescendingAuction.key)
            }
            // The type label with a colon, then the reserve answer on the next line.
            val typeText = "$typeLabel:" + " \n " + reserve
            val typeTitle = translations.translate(TranslationKey.AuctionTypeLabel.key) + ":"
            val typeRow = rowFactory.createRow(
                requireContext(), typeTitle, FieldValue.TextValue(typeText, null), null, false, link = null, icon = 0
            )
            typeRow.setListener(this)
            binding.auctionContainer.addView(typeRow)
        }

        // Online auctions get a live row that a timer refreshes every second; the first update
        // runs at once, so the row shows a countdown straight away.
        if (viewModel.currentAd?.auction?.online == true) {
            onlineLabel = translations.translate(TranslationKey.AuctionOnlineLabel.key) + ":"
            val onlineText = onlineLabel + " \n"
            val onlineTitle = translations.translate(TranslationKey.AuctionOnlineTitle.key) + ":"
            isOnlineView = rowFactory.createLiveRow(
                requireContext(), onlineTitle, FieldValue.TextValue(onlineText, null), null, false
            )
            binding.auctionContainer.addView(isOnlineView)
            updateAuctionCountdown()
            // Any earlier timer is cancelled, so a second Content state does not leave two timers
            // ticking.
            refreshTimer?.cancel()
            // Refreshes the remaining auction time every second.
            refreshTimer = Timer().also {
                // Timer tasks run on the timer's own thread, so each tick posts the update to the
                // main thread; once activity is null a tick does nothing.
                it.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        activity?.runOnUiThread { updateAuctionCountdown() }
                    }
                }, 0L, 1000L)
            }
        }
    }

    /**
     * Fills the countdown template: remainingTime yields days and hours in its first pair and
     * minutes and seconds in its second, which replace %day%, %hour%, %minute% and %second%.
     * Without an end date nothing changes.
     */
    private fun updateAuctionCountdown() {
        val endDate = viewModel.currentAd?.auction?.endDate ?: return
        val remaining = remainingTime(endDate)
        val countdown = AppContainer.repositories().translations().translate(TranslationKey.AuctionCountdown.key)
            .replace("%day%", remaining.first.first)
            .replace("%hour%", remaining.first.second)
            .replace("%minute%", remaining.second.first)
            .replace("%second%", remaining.second.second)
        // The label, a line break, then the countdown.
        isOnlineView.setValue(onlineLabel + "\n" + countdown)
    }

    /**
     * Collapsed layout used when there is no gallery: the header area is hidden, the fixed header
     * shown, the content moved down by the action bar height and the toolbar made opaque. isEmpty
     * true means the ad is still loading, so the menu items stay hidden and the loading view is
     * moved down as well.
     */
    private fun setHeaderState(isEmpty: Boolean) {
        binding.headerContainer.visibility = View.GONE
        // In draft preview the scroll header is removed entirely; otherwise it keeps its space
        // while invisible.
        binding.containerAdHeader.visibility = if (viewModel.isDraftPreview) View.GONE else View.INVISIBLE
        comparatorItem?.isVisible =
            !isEmpty && viewModel.comparatorState.value is ComparatorState.Active
        shareItem?.isVisible = !isEmpty
        favoriteItem?.isVisible = !isEmpty
        binding.containerAdHeaderFixed.visibility = View.VISIBLE
        val contentParams = binding.contentContainer.layoutParams as? ConstraintLayout.LayoutParams

        context?.resources?.let { resources ->
            val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
            if (contentParams != null) {
                contentParams.setMargins(0, margin, 0, 0)
                binding.contentContainer.layoutParams = contentParams
            }
        }

        if (isEmpty) {
            val loadingParams = binding.loadingView.layoutParams as? ConstraintLayout.LayoutParams
            context?.resources?.let { resources ->
                val margin = resources.getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
                if (loadingParams != null) {
                    loadingParams.setMargins(0, margin, 0, 0)
                    binding.loadingView.layoutParams = loadingParams
                }
            }
        }
        setToolbarAlpha(1f)
    }

    /**
     * Runs after layout, so the promotion bar's height is known.
     */
    private fun updatePaddingBottom(padding: Int) {
        binding.scrollView.setPadding(
            0,
            0,
            0,
            binding.promotionBar.height + padding
        )
    }

    @SuppressLint("RestrictedApi")
    private fun showPartnerItems(items: List<PartnerItem>) {
        // Only a public ad draws partner items; in other modes the container is left as it was.
        if (viewModel.isShowClassified) {
            binding.partnerContainer.removeAllViews()
            for (item in items) {
                val itemView = context?.let { PartnerItemView(it) }
                itemView?.bind(item)
                itemView?.setListener(this)
                // Every item except the last gets a 15 px bottom gap; the last keeps its default
                // layout params.
                if (item != items.last()) {
                    val lp = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    lp.setMargins(0, 0, 0, 15)
                    itemView?.layoutParams = lp
                }
                binding.partnerContainer.addView(itemView)
            }
        }
    }

    /**
     * Runs each one-shot command from the view model once (see observeViewModel); commands not
     * listed here are ignored.
     */
    private fun handleAction(action: AdCommand) {
        when (action) {
            is AdCommand.EditAdCommand -> {
                myAdListener?.editAd(action.ad, action.promoted, action.options, true)
            }

            // A status change: reload without forcing, remove the loading overlay, then show the
            // status dialog, whose title depends on this command.
            AdCommand.ReturnCommand, AdCommand.ReportAdCommand -> {
                reloadMyClassified(false)
                dismissLoadingNotification()
                showStatusChangedDialog()
            }

            // The loading overlay is removed and the own-ad listener is told the ad changed.
            AdCommand.ShowFavoriteCommand -> {
                dismissLoadingNotification()
                myAdListener?.onAdChanged()
            }

            is AdCommand.ShowLoadingCommand -> showLoadingNotification(action.message)

            is AdCommand.ShowAdCommand -> {
                // Asks for confirmation; only the positive button passes the ad to confirmAction,
                // and either button closes the dialog.
                context?.let {
                    val translations = AppContainer.repositories().translations()
                    val builder = AlertDialog.Builder(it)
                    builder.setTitle(translations.translate(TranslationKey.ConfirmActionTitle.key))
                        .setMessage(translations.translate(TranslationKey.ConfirmActionMessage.key))
                        .setCancelable(true)
                        .setPositiveButton(
                            translations.translate(TranslationKey.ConfirmActionPositive.key)
                        ) { dialog, _ ->
                            viewModel.confirmAction(action.ad)
                            dialog.cancel()
                        }
                        .setNegativeButton(
                            translations.translate(TranslationKey.ConfirmActionNegative.key)
                        ) { dialog, _ ->
                            dialog.cancel()
                        }
                    builder.create().show()
                }
            }

            is AdCommand.ShowIndex ->
                NotificationCenter.get().post(NotificationName.Favorites, action.index)

            is AdCommand.FollowChanged ->
                NotificationCenter.get().post(NotificationName.FollowDealer, action.dealerId)

            is AdCommand.OpenShipping -> {
                // The shipping screen reports back through onClosed; it is pushed inside a
                // navigation host under the tag that onRootResumed looks up.
                val shippingFragment = ShippingServiceFragment.newInstance(action.request)
                shippingFragment.setListener(this)
                val activity = activity ?: return
                activity.supportFragmentManager.pushScreen(
                    NavigationHostFragment.newInstance(shippingFragment),
                    this.activity,
                    "ShippingServiceFragment_TAG"
                )
            }

            is AdCommand.CloseCommand -> {
                // Opening the comparator needs a logged-in user; showComparator runs only after
                // login succeeds.
                val activity = activity ?: return
                loginController.requireLogin(activity.supportFragmentManager, activity, onLoggedIn = {
                    showComparator()
                })
            }

            is AdCommand.ShowHelper -> {
                // Small help opens a notification modal with an OK button, whose result key pops
                // it again; any other help type opens the big helper modal instead.
                if (action.type == HelpType.Small) {
                    val translations = AppContainer.repositories().translations()
                    showSmallModal(
                        NotificationContent(
                            null,
                            translations.translate(TranslationKey.FenvaVelMessage.key),
                            action.message,
                            translations.translate(TranslationKey.Ok.key)
                        )
                    )
                    return
                }
                val helperFragment = HelperModalFragment.newInstance(action.content, "detail", "SHOW_BIG_MODAL_KEY")
                val screen = NavigationHostFragment.newInstance(helperFragment)
                val activity = activity ?: return
                activity.supportFragmentManager.showModal(screen, this.activity, "HelperModalFragment_TAG", true)
            }

            is AdCommand.OpenClassified -> showNestedAd(action.classified)

            is AdCommand.OpenDealer -> {
                // On tablets the listener opens the dealer; on phones the dealer screen is pushed
                // into this fragment's navigation host.
                if (AppContainer.services().environment().isTablet()) {
                    adFragmentListener?.openDealer(action.dealerId)
                    return
                }
                val dealerFragment = DealerFragment.newInstance(action.dealerId)
                getNavigationHost()?.push(dealerFragment, "DealerFragment_TAG")
            }

            else -> {}
        }
    }

    /**
     * The title comes from the command still held in the actions event: ReportAdCommand gives the
     * activated title, ReturnCommand the deactivated one, and any other command shows no dialog.
     * Only OK closes it, as it is not cancelable.
     */
    private fun showStatusChangedDialog() {
        val translations = AppContainer.repositories().translations()
        val message = translations.translate(TranslationKey.StatusChangedMessage.key)
        val title = when (viewModel.actions.value?.peekContent()) {
            is AdCommand.ReportAdCommand -> translations.translate(TranslationKey.ActivatedTitle.key)
            is AdCommand.ReturnCommand -> translations.translate(TranslationKey.DeactivatedTitle.key)
            else -> null
        }
        if (title != null) {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(translations.translate(TranslationKey.Ok.key)) { dialog, _ ->
                        dialog.cancel()
                    }
                builder.create().show()
            }
        }
    }

    /**
     * A related ad opens as a new AdFragment in the same navigation host, sharing the controller
     * and listener but with no own-ad listener; the id in the tag keeps nested ads apart.
     * Registered screens are then told the ad was viewed.
     */
    private fun showNestedAd(ad: Classified) {
        val fragment = newInstance(getController(), ad, adFragmentListener, null)
        getNavigationHost()?.push(fragment, "AdFragment_TAG" + ad.id)
        ad.id?.toInt()?.let {
            NotificationCenter.get().post(NotificationName.Viewed, it)
        }
    }

    /**
     * Added synchronously so an immediate dismiss finds it by tag, and allowing state loss means
     * it is still added after the activity's state is saved.
     */
    private fun showLoadingNotification(message: String?) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.rootContainer, LoadingNotificationFragment.newInstance(message), "NOTIFICATION_LOADING_FRAGMENT_TAG")
            ?.commitNowAllowingStateLoss()
    }

    /**
     * Removal is committed asynchronously; without an overlay nothing happens.
     */
    private fun dismissLoadingNotification() {
        val fragment = activity?.supportFragmentManager
            ?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? LoadingNotificationFragment
        if (fragment != null) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        }
    }

    private fun showSmallModal(content: NotificationContent) {
        val modal = NotificationComponentFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
        activity?.supportFragmentManager?.showModal(modal, activity, "NotificationComponentFragment_TAG", false)
    }

    /**
     * Both the button and cancelling tell the view model, so its flag drops and the observer
     * dismisses the dialog instead of showing it again.
     */
    private fun createNeutralDialog(): AlertDialog {
        val translations = AppContainer.repositories().translations()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(translations.translate(TranslationKey.GenericErrorTitle.key))
            .setMessage(translations.translate(TranslationKey.GenericErrorMessage.key))
            .setNeutralButton(translations.translate(TranslationKey.Ok.key)) { _, _ ->
                viewModel.onGenericErrorDismissed()
            }.setOnCancelListener {
                viewModel.onGenericErrorDismissed()
            }
        return builder.create()
    }

    /**
     * The positive button confirms, the negative button or cancelling closes; the view model
     * decides what follows.
     */
    private fun createAddToComparatorErrorDialog(): AlertDialog {
        val translations = AppContainer.repositories().translations()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(translations.translate(TranslationKey.ComparatorDialogTitle.key))
            .setMessage(translations.translate(TranslationKey.ComparatorErrorMessage.key))
            .setPositiveButton(translations.translate(TranslationKey.ComparatorDialogPositive.key)) { _, _ ->
                viewModel.onComparatorDialogConfirmed()
            }
            .setNegativeButton(translations.translate(TranslationKey.ComparatorDialogNegative.key)) { _, _ ->
                viewModel.onComparatorDialogClosed()
            }
            .setOnCancelListener {
                viewModel.onComparatorDialogClosed()
            }
        return builder.create()
    }

    /**
     * Same buttons and callbacks as the error dialog, with the added-to-comparator message.
     */
    private fun createAddedComparatorDialog(): AlertDialog {
        val translations = AppContainer.repositories().translations()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(translations.translate(TranslationKey.ComparatorDialogTitle.key))
            .setMessage(translations.translate(TranslationKey.ComparatorAddedMessage.key))
            .setPositiveButton(translations.translate(TranslationKey.ComparatorDialogPositive.key)) { _, _ ->
                viewModel.onComparatorDialogConfirmed()
            }
            .setNegativeButton(translations.translate(TranslationKey.ComparatorDialogNegative.key)) { _, _ ->
                viewModel.onComparatorDialogClosed()
            }
            .setOnCancelListener {
                viewModel.onComparatorDialogClosed()
            }
        return builder.create()
    }

    /**
     * The gallery's and the menu's favorite markers both follow viewModel.isFavorite for the
     * current ad.
     */
    private fun updateFavoriteIcon() {
        val iconRes: Int
        if (viewModel.isFavorite(viewModel.currentAd)) {
            galleryFragment?.setFavorite(true)
            iconRes = 2131165617
        } else {
            galleryFragment?.setFavorite(false)
            iconRes = 2131165616
        }
        favoriteItem?.setIcon(ContextCompat.getDrawable(requireContext(), iconRes))
    }

    /**
     * closeNavigation true means the message screen closed after sending, so the sent event is
     * tracked. The message screen is then popped together with its tagged entry (flag 1 is
     * FragmentManager.POP_BACK_STACK_INCLUSIVE).
     */
    private fun onMessageClosed(closeNavigation: Boolean) {
        if (closeNavigation) {
            (viewModel.currentAd as? ModelClassified)?.messageXiti?.let {
                AppContainer.services().tracker().track(MessageSentEvent(it))
            }
        }
        activity?.hideKeyboard()
        activity?.supportFragmentManager?.popBackStack("MessageFragment_TAG", 1)
    }

    private fun loadParameters() {
        viewModel.currentAd?.attributeValues
        parameters = viewModel.buildParameters()
    }

    /**
     * Returns a new header fragment on each call; the display type is derived from the ad, and
     * this fragment receives the header's callbacks.
     */
    private fun createAdHeader(ad: Classified): androidx.fragment.app.Fragment {
        val displayType = AdDisplayType.from(ad)
        return adViewTitleViewProvider.provide(ad, displayType, viewModel.priceFormat, isPreview, this)
    }

    /**
     * Sharing needs both the share text and the URL, while the listing bitmap is optional; without
     * a context, or when the factory returns no intent, only the click is tracked.
     */
    private fun shareAd() {
        AppContainer.services().tracker().track(ShareClickEvent)
        val providerAuthority = AppContainer.dependencies().configuration().applicationType.displayName
        val shareText = viewModel.currentAd?.shareText
        val adUrl = viewModel.currentAd?.url?.toString()
        val listingImageBitmap = galleryFragment?.currentBitmap()
        if (shareText != null && adUrl != null) {
            context?.let {
                val shareIntent = IntentFactory.createShareIntent(providerAuthority, shareText, adUrl, listingImageBitmap, it)
                if (shareIntent != null) {
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            AppContainer.repositories().translations().translate(TranslationKey.ShareChooserTitle.key)
                        )
                    )
                }
            }
        }
    }

    /**
     * Builds the contact section from the follow state: once loaded it shows logo, domain,
     * address, description and contacts; before that only the company name, with empty fields and
     * no contacts.
     */
    private fun bindContactSection(state: FollowState) {
        val title = AppContainer.repositories().translations().translate(TranslationKey.ContactSectionTitle.key)
        if (state is FollowState.FollowLoaded) {
            val ad = state.model
            // The activity domain is looked up by the account's numeric id; none found gives an
            // empty domain title.
            val domain = ad.account?.activityDomainId?.toInt()?.let {
                AppContainer.repositories().activityDomains().findById(it)
            }
            // A status label needs partner services, a label on the ad and hideStatus off; its
            // first letter is capitalised.
            val statusLabel = if (viewModel.hasPartnerServices && ad.statusLabel != null && !viewModel.hideStatus) {
                StatusLabel(ad.statusLabel?.capitalize() ?: "")
            } else {
                null
            }
            // The follow badge appears only with partner services on a public or embedded ad.
            val badge = if (viewModel.hasPartnerServices && (viewModel.isShowClassified || viewModel.isEmbedded)) {
                state.followStatus.toBadge()
            } else {
                null
            }
            val contacts = ad.contacts.map { ContactItem(it, false) }
            // Section actions are offered only on public or embedded ads.
            val showActions = viewModel.isShowClassified || viewModel.isEmbedded
            binding.contactSection.bind(
                ContactSectionModel(
                    title,
                    ad.address?.logo,
                    ad.address?.companyName ?: "",
                    domain?.title ?: "",
                    ad.address?.location,
                    ad.address?.additionalInfo,
                    ad.account?.description ?: "",
                    ad.professional ?: false,
                    badge,
                    R.drawable.ic_info,
                    contacts,
                    statusLabel,
                    showActions
                ),
                requestManager
            )
        } else {
            val showActions = viewModel.isShowClassified || viewModel.isEmbedded
            binding.contactSection.bind(
                ContactSectionModel(
                    title,
                    null,
                    viewModel.currentAd?.address?.companyName ?: "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    null,
                    R.drawable.ic_info,
                    emptyList(),
                    null,
                    showActions
                ),
                requestManager
            )
        }
        binding.contactSection.setListener(this)
    }

    /**
     * Each key belongs to one screen this fragment pushes, and when that screen sets a result the
     * listener pops it. Bound to viewLifecycleOwner, the listeners end with the view and are added
     * again on the next onViewCreated; a later registration for the same key replaces this one.
     */
    private fun registerResultListeners() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_BIG_MODAL_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack()
        }

        // Pops the small modal together with its tagged entry.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "SHOW_SMALL_MODAL_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "AdFragment_MAP_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            activity?.supportFragmentManager?.popBackStack("MapFragment_TAG", 1)
        }

        // The message screen's result says whether it closed after sending; a missing flag reads
        // as false.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "AdFragment_MESSAGE_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, result ->
            onMessageClosed(result.getBoolean("MessageFragment_RESULT_NAVIGATION_CLOSE_KEY"))
        }

        activity?.supportFragmentManager?.setFragmentResultListener(
            "AdFragment_CNT_DESTINATION_REQUEST_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            popToDestination()
        }
    }

    private fun popToDestination() {
        // Pops the contact picker together with its tagged entry and anything above it.
        activity?.supportFragmentManager?.popBackStack("Destination", 1)
    }

    /**
     * Needs an ad with an id; isCall sets the picker to call or message mode, and its result pops
     * it through popToDestination.
     */
    private fun showDestinationPicker(isCall: Boolean) {
        val ad = viewModel.currentAd ?: return
        val adId = ad.id?.toInt() ?: return
        destinationFragment = DestinationFragment.newInstance(
            ad.contacts,
            isCall,
            ContactDescriptor.ContactDescriptorPrimary(adId, ad.account?.identifier, (ad as? ModelClassified)?.xiti),
            "AdFragment_CNT_DESTINATION_REQUEST_KEY"
        )
        val screen = NavigationHostFragment.newInstance(destinationFragment)
        activity?.supportFragmentManager?.pushScreen(screen, activity, "Destination")
    }

    /**
     * Needs an ad with an id; the contacts are the recipients, either one from the contact dialog
     * or all contacts of an ad with at most one.
     */
    private fun openMessageFragment(contacts: List<ModelUserWrapper>) {
        val ad = viewModel.currentAd ?: return
        val adId = ad.id?.toInt() ?: return
        messageFragment = MessageFragment.newInstance(
            contacts,
            ContactDescriptor.ContactDescriptorPrimary(adId, ad.account?.identifier, (ad as? ModelClassified)?.xiti),
            "AdFragment_MESSAGE_REQUEST_KEY"
        )
        val screen = NavigationHostFragment.newInstance(messageFragment)
        activity?.supportFragmentManager?.pushScreen(screen, activity, "MessageFragment_TAG")
    }

    private fun showComparator() {
        val screen = NavigationHostFragment.newInstance(ComparatorFragment.create())
        activity?.supportFragmentManager?.pushScreen(screen, activity, "ComparatorFragment_TAG")
    }

    private fun showOptions() {
        // Only the user's own ad has option details; without them the tap does nothing.
        val options = viewModel.myClassifiedDetails?.options ?: return
        val optionsFragment = ClassifiedOptionsFragment.newInstance(options)
        val screen = NavigationHostFragment.newInstance(optionsFragment)
        activity?.supportFragmentManager?.pushScreen(screen, activity, "OptionsFragment")
    }

    /**
     * The info screen reports back to this fragment, and onRootResumed sets this listener again
     * while the screen is still present.
     */
    private fun showInfoFragment() {
        val translations = AppContainer.repositories().translations()
        val infoFragment = InfoFragment.newInstance(
            translations.translate(TranslationKey.InfoTitle.key),
            translations.translate(TranslationKey.InfoMessage.key)
        )
        infoFragment.setListener(this)
        activity?.supportFragmentManager?.pushScreen(infoFragment, activity, "InfoFragmentAd_TAG")
    }

    /**
     * After login, adds the ad to favorites when it is neither a favorite nor stored as one;
     * otherwise asks before removing it. Without an activity nothing happens.
     */
    private fun requestLogin() {
        val activity = activity ?: return
        loginController.requireLogin(activity.supportFragmentManager, activity, onLoggedIn = {
            if (!viewModel.isFavorite(viewModel.currentAd) && !viewModel.isFavoriteStored(viewModel.currentAd)) {
                viewModel.currentAd?.let {
                    viewModel.setFavorite(it, true)
                    AppContainer.services().tracker().track(AddToFavoritesEvent)
                }
            } else {
                viewModel.currentAd?.let { showConfirmDialog(it) }
            }
        })
    }

    private fun showConfirmDialog(ad: Classified) {
        // The dialog is skipped while the view lacks window focus, for example while a dialog
        // still covers it.
        if (view?.hasWindowFocus() == false) {
            return
        }
        val translations = AppContainer.repositories().translations()
        val modalTitle = translations.translate(TranslationKey.RemoveFavoriteTitle.key)
        val modalDescription = translations.translate(TranslationKey.RemoveFavoriteMessage.key)
        val linkCancel = translations.translate(TranslationKey.Cancel.key)
        val linkContinue = translations.translate(TranslationKey.RemoveFavoriteConfirm.key)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(modalTitle)
            .setMessage(modalDescription)
            .setPositiveButton(linkContinue) { _, _ ->
                AppContainer.services().tracker().track(RemoveFromFavoritesEvent)
                viewModel.setFavorite(ad, false)
            }
            .setNegativeButton(linkCancel, null)
        builder.create().show()
    }

    /**
     * Tracks the call, then opens the dialer with the number; the user places the call from there.
     */
    private fun showPhone(number: String) {
        (viewModel.currentAd as? ModelClassified)?.xiti?.let {
            AppContainer.services().tracker().track(PhoneCallEvent(it))
        }
        activity?.startActivitySafely(IntentFactory.createDialIntent(number))
    }

    private fun showContactOptions(contact: ModelUserWrapper, isCall: Boolean) {
        val ctx = context
        // No dialog in preview or embedded mode, or without a context.
        if (ctx != null && !isPreview && !viewModel.isEmbedded) {
            val translations = AppContainer.repositories().translations()
            var items: Array<CharSequence> =
                if (!isCall) arrayOf(translations.translate(TranslationKey.SendMessage.key))
                else arrayOf()
            val phone = contact.details.phone
            // Only non-empty numbers are listed. Example: isCall false, phone 0123 and an empty
            // mobile give [send message, 0123], and tapping index 1 dials 0123; with isCall true
            // and both numbers, index 0 dials the phone.
            if (phone != null && phone.isNotEmpty()) {
                items = ArrayUtils.appendToArray(items, phone)
            }
            val mobilePhone = contact.details.mobilePhone
            if (mobilePhone != null && mobilePhone.isNotEmpty()) {
                items = ArrayUtils.appendToArray(items, mobilePhone)
            }

            val builder = AlertDialog.Builder(ctx)
            // Without isCall the first entry opens the message screen, every other entry dials its number.
            builder.setItems(items) { _, position ->
                if (position == 0 && !isCall) {
                    openMessageFragment(arrayListOf(contact))
                } else {
                    showPhone(items[position].toString())
                }
            }
            // Cancel and back both clear the view model's shown flag; picking an item does not.
            builder.setNegativeButton(translations.translate(TranslationKey.Cancel.key)) { _, _ ->
                viewModel.setContactDialogShown(false)
            }
            builder.setOnCancelListener {
                viewModel.setContactDialogShown(false)
            }
            val dialog = builder.create()
            // The negative button exists only once the dialog is shown, so its colour is set in
            // the show listener.
            dialog.setOnShowListener {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
            }
            dialog.show()
        }
    }

    /**
     * Nothing opens without an address; the map's result key pops it again.
     */
    private fun onAddressClick() {
        val address = viewModel.currentAd?.address ?: return
        (viewModel.currentAd as? ModelClassified)?.xiti?.let {
            AppContainer.services().tracker().track(MapClickEvent(it))
        }
        mapFragment = MapFragment.newInstance(
            address.latitude,
            address.longitude,
            address.formattedAddress,
            address.showPicto,
            "AdFragment_MAP_REQUEST_KEY"
        )
        val screen = NavigationHostFragment.newInstance(mapFragment)
        activity?.supportFragmentManager?.pushScreen(screen, activity, "MapFragment_TAG")
    }

    private fun setupContactButtons() {
        // Both header fragments are rebuilt each time, while the call and message buttons are
        // wired only on a public ad.
        replaceAdHeader()
        if (viewModel.isShowClassified) {
            binding.contactButtonsBar.visibility = View.VISIBLE
            val translations = AppContainer.repositories().translations()
            binding.callButton.text = translations.translate(TranslationKey.Call.key)
            binding.callButton.setOnClickListener { onCallClick() }
            binding.messageButton.text = translations.translate(TranslationKey.SendMessage.key)
            binding.messageButton.setOnClickListener { onMessageClick() }
        }
    }

    /**
     * Every tap is tracked; then several contacts open the picker in call mode, exactly one opens
     * its call dialog, and none does nothing.
     */
    private fun onCallClick() {
        (viewModel.currentAd as? ModelClassified)?.xiti?.let {
            AppContainer.services().tracker().track(CallClickEvent(it))
        }
        val ad = viewModel.currentAd ?: return
        if (ad.contacts.size > 1) {
            showDestinationPicker(true)
        } else if (ad.contacts.isNotEmpty()) {
            viewModel.setContactDialogShown(true)
            showContactOptions(ad.contacts[0], true)
        }
    }

    /**
     * Several contacts open the picker in message mode; otherwise the message screen opens with
     * the contacts as they are, even an empty list.
     */
    private fun onMessageClick() {
        (viewModel.currentAd as? ModelClassified)?.xiti?.let {
            AppContainer.services().tracker().track(MessageClickEvent(it))
        }
        val ad = viewModel.currentAd ?: return
        if (ad.contacts.size > 1) {
            showDestinationPicker(false)
        } else {
            openMessageFragment(ad.contacts)
        }
    }

    /**
     * Taps on related ads arrive at onRelatedAdClicked.
     */
    private fun setupCalmeNo() {
        binding.adSectionCalmeNo.setListener(this)
    }

    /**
     * Every observer is bound to viewLifecycleOwner and ends with the view. Detail states and
     * actions are one-shot events, the comparator state is a flow turned into LiveData, and the
     * three dialog flags are plain booleans.
     */
    private fun observeViewModel() {
        viewModel.detailState.observe(viewLifecycleOwner, this)
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { handleAction(it) }
        }
        viewModel.contactSection.observe(viewLifecycleOwner) { bindContactSection(it) }
        viewModel.comparatorState.asLiveData().observe(viewLifecycleOwner) { onComparatorStateChanged(it) }
        viewModel.showAddedComparatorDialog.observe(viewLifecycleOwner) { onAddedComparatorDialogChanged(it) }
        viewModel.showAddToComparatorErrorDialog.observe(viewLifecycleOwner) { onAddToComparatorErrorDialogChanged(it) }
        viewModel.showGenericErrorDialog.observe(viewLifecycleOwner) { onGenericErrorDialogChanged(it) }
    }

    private fun onComparatorStateChanged(comparator: ComparatorState?) {
        // Inactive hides the comparator item; Active only swaps its icon by selection and leaves
        // visibility to onScrollChanged. A null state changes nothing.
        if (comparator == ComparatorState.Inactive) {
            comparatorItem?.isVisible = false
            galleryFragment?.setComparatorState(ComparatorState.Inactive)
        } else if (comparator is ComparatorState.Active) {
            if (comparator.selected) {
                comparatorItem?.setIcon(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_comparator_top_bar_selected)
                )
            } else {
                comparatorItem?.setIcon(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_comparator_top_bar_unselected)
                )
            }
            galleryFragment?.setComparatorState(comparator)
        }
    }

    /**
     * True replaces any shown dialog with a fresh one; false dismisses and forgets it. The two
     * following handlers work the same way.
     */
    private fun onAddedComparatorDialogChanged(showAddedComparatorDialog: Boolean) {
        if (showAddedComparatorDialog) {
            addedComparatorDialog?.dismiss()
            addedComparatorDialog = createAddedComparatorDialog()
            addedComparatorDialog?.show()
        } else {
            addedComparatorDialog?.dismiss()
            addedComparatorDialog = null
        }
    }

    private fun onAddToComparatorErrorDialogChanged(showAddToComparatorErrorDialog: Boolean) {
        if (showAddToComparatorErrorDialog) {
            addToComparatorErrorDialog?.dismiss()
            addToComparatorErrorDialog = createAddToComparatorErrorDialog()
            addToComparatorErrorDialog?.show()
        } else {
            addToComparatorErrorDialog?.dismiss()
            addToComparatorErrorDialog = null
        }
    }

    private fun onGenericErrorDialogChanged(showGenericErrorDialog: Boolean) {
        if (showGenericErrorDialog) {
            genericErrorDialog?.dismiss()
            genericErrorDialog = createNeutralDialog()
            genericErrorDialog?.show()
        } else {
            genericErrorDialog?.dismiss()
            genericErrorDialog = null
        }
    }

    /**
     * Creates the embedded gallery at the last selected image, committing synchronously so
     * galleryFragment is attached before its comparator state is set; photoStatus is passed only
     * for the user's ad.
     */
    private fun addGalleryFragment(isEmpty: Boolean) {
        val images = imageDescriptors ?: emptyList()
        val fullImages = viewModel.currentAd?.fullImages ?: images
        val fragment = GalleryFragment.newInstance(
            images,
            fullImages,
            GalleryMode.Embedded,
            selectedImageIndex,
            (viewModel.currentAd as? ModelMyClassifiedDetails)?.photoStatus
        )
        fragment.setListener(this)
        galleryFragment = fragment
        childFragmentManager.beginTransaction().replace(R.id.previewImages, fragment, "GalleryFragment_TAG").commitNowAllowingStateLoss()
        // The comparator state the ad's load set before the gallery existed.
        fragment.setComparatorState(viewModel.comparatorState.value)
    }

    /**
     * Shows the gallery header. No images leaves imageDescriptors null and shows a single
     * placeholder picture; the gallery is created only once, and at creation the toolbar starts
     * transparent for the fade.
     */
    private fun showGallery(ad: Classified) {
        binding.headerContainer.visibility = View.VISIBLE
        binding.containerAdHeader.visibility = View.VISIBLE
        ad.images
        val noImages = ad.images.isEmpty()
        imageDescriptors = if (noImages) null else ad.images
        if (galleryFragment == null) {
            addGalleryFragment(noImages)
            setToolbarAlpha(0f)
        }
        galleryFragment?.setImages(
            imageDescriptors ?: listOf(ImageDescriptor.ResourceDescriptor(R.drawable.no_image_listing)),
            viewModel.currentAd?.fullImages ?: imageDescriptors ?: emptyList()
        )
        binding.containerAdHeaderFixed.visibility = View.GONE
        binding.previewImages.visibility = View.VISIBLE
    }

    /**
     * The header and the fixed header each get their own fragment, since one fragment cannot sit
     * in two containers; the commit runs asynchronously. Nothing happens without an ad.
     */
    private fun replaceAdHeader() {
        val ad = viewModel.currentAd ?: return

        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerAdHeader, createAdHeader(ad))
            .replace(R.id.containerAdHeaderFixed, createAdHeader(ad))
            .commit()
    }

    /**
     * Used by the Summary state; builds the same pair of header fragments.
     */
    private fun addAdHeader() {
        val ad = viewModel.currentAd ?: return

        childFragmentManager
            .beginTransaction()
            .replace(R.id.containerAdHeader, createAdHeader(ad))
            .replace(R.id.containerAdHeaderFixed, createAdHeader(ad))
            .commit()
    }

    /**
     * The fraction is clamped to 0..1 and blends from transparent to the primary colour; 0.5 gives
     * the colour halfway between them on each ARGB channel. Without a context nothing changes.
     */
    private fun setToolbarAlpha(fraction: Float) {
        var value = fraction
        if (value < 0f) {
            value = 0f
        } else if (value > 1f) {
            value = 1f
        }
        context?.let {
            toolbarColor = ColorUtils.blendARGB(
                ContextCompat.getColor(it, R.color.total_transparent),
                ContextCompat.getColor(it, R.color.colorPrimary),
                value
            )
            // The colour goes on the navigation host's toolbar container and is kept in
            // toolbarColor for createToolbar.
            getNavigationHost()?.getToolbarContainer()?.setBackgroundColor(toolbarColor)
        }
    }

    /**
     * Pops the navigation host itself from its parent, closing this screen together with anything
     * pushed within that host.
     */
    private fun onNavigationClick() {
        getNavigationHost()?.parentFragmentManager?.popBackStack()
    }

    /**
     * Rows without a link ignore taps; a link opens in whichever app handles it.
     */
    override fun onAttributeLinkClick(model: AttributeLink) {
        if (model.hasLink) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.link))
            activity?.startActivitySafely(intent)
        }
    }

    override fun onBackRequested() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onRelatedAdClicked(classified: ModelRelatedClassified) {
        viewModel.openRelatedClassified(classified)
    }

    override fun onCloseRequested() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun openPrimaryLink() {
        startActivity(viewModel.primaryLinkIntent())
    }

    /**
     * Handling moves to the main thread. Favorites refreshes the icon only when the payload equals
     * this ad's id as an Int; FollowDealer payloads go to the view model.
     */
    override fun onNotification(notificationName: NotificationName, payload: Any?) {
        when (notificationName) {
            is NotificationName.Favorites -> activity?.runOnUiThread {
                if (payload == viewModel.currentAd?.id?.toInt()) {
                    updateFavoriteIcon()
                }
            }
            is NotificationName.FollowDealer -> activity?.runOnUiThread {
                viewModel.refreshFollowState(payload)
            }
            else -> return
        }
    }

    /**
     * Replaces the argument model only when the draft is also a Classified; a draft set before
     * onViewCreated is what a first creation passes to the view model.
     */
    fun onDraftChanged(immutableModelClassified: ModelClassifiedDraft, key: String?) {
        (immutableModelClassified as? Classified)?.let { initClassifiedModel = it }
    }

    fun isEmbeddedScreen(): Boolean {
        return true
    }

    /**
     * The tapped component decides the option: the add-option prompt starts a general option, the
     * add-photo prompt one with the Photos entry point. Each tap is tracked.
     */
    override fun onAddOptionClicked(component: MBDAddOptionComponent) {
        if (component == binding.addOptionComponent) {
            viewModel.currentAd?.id?.toInt()?.let {
                viewModel.addOption(it, true, null)
            }
            AppContainer.services().tracker().track(AddOptionClickEvent)
        } else if (component == binding.addPhotoOptionComponent) {
            viewModel.currentAd?.id?.toInt()?.let {
                viewModel.addOption(it, false, OptionEntryPoint.Photos)
            }
            AppContainer.services().tracker().track(AddPhotoOptionClickEvent)
        }
    }

    /**
     * The index is kept so a recreated gallery opens on the same image.
     */
    override fun onPageChanged(index: Int) {
        selectedImageIndex = index
        galleryFragment?.selectImage(index)
    }

    /**
     * Outside embedded and draft preview modes, phones get a white back icon that closes the
     * screen and tablets lose the icon. Three menu items with ids 0, 1 and 2 are added hidden, and
     * onMenuItemClick matches them by instance.
     */
    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        if (!AppContainer.services().environment().isTablet() && !viewModel.isEmbedded && !viewModel.isDraftPreview) {
            toolbar.navigationIcon = ContextCompat.getDrawable(context, 2131165289)
            toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            toolbar.setNavigationOnClickListener {
                onNavigationClick()
            }
        } else if (!viewModel.isEmbedded && !viewModel.isDraftPreview) {
            toolbar.navigationIcon = null
        }
        // A rebuilt toolbar keeps the current fade colour.
        if (toolbarStyle.fadeToolbar && (viewModel.hasGalleryHeader || viewModel.isMyClassified)) {
            toolbar.setBackgroundColor(toolbarColor)
        }
        comparatorItem = toolbar.menu.add(0, 0, 0, "")
        comparatorItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        shareItem = toolbar.menu.add(0, 1, 0, "")
        shareItem?.setIcon(ContextCompat.getDrawable(context, 2131165618))
        shareItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        favoriteItem = toolbar.menu.add(0, 2, 0, "")
        favoriteItem?.setIcon(ContextCompat.getDrawable(context, 2131165616))
        favoriteItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        comparatorItem?.isVisible = false
        shareItem?.isVisible = false
        favoriteItem?.isVisible = false
        toolbar.setOnMenuItemClickListener(this)

        return toolbar
    }

    override fun onOptionSelected(option: AdOption) {
        viewModel.selectOption(option)
    }

    /**
     * Same effect as tapping the add-photo prompt in onAddOptionClicked.
     */
    override fun onAddPhotoClick() {
        viewModel.currentAd?.id?.toInt()?.let {
            viewModel.addOption(it, false, OptionEntryPoint.Photos)
        }
        AppContainer.services().tracker().track(AddPhotoOptionClickEvent)
    }

    /**
     * The URL opens only when some app can handle the intent; otherwise an error is reported and
     * nothing opens.
     */
    override fun onFinancingClick(url: String?) {
        val intent = viewModel.financingIntent(url)
        activity?.let {
            if (intent.resolveActivity(it.packageManager) != null) {
                startActivity(intent)
            } else {
                AppContainer.errorReporter().report(Throwable("Unable to open financing url on a browser"))
            }
        }
    }

    /**
     * A titled style sets the title; any other style uses the base title.
     */
    override fun getToolbarTitle(context: Context): String {
        return (toolbarStyle as? AdToolbarStyle.Titled)?.title ?: super.getToolbarTitle(context)
    }

    override fun onHeaderActionClick() {
        viewModel.onHeaderAction()
    }

    /**
     * When this screen is root again, it sets itself again as listener of the gallery, info and
     * shipping screens still present, found by tag among the activity's fragments.
     */
    override fun onRootResumed() {
        val fragmentManager = activity?.supportFragmentManager ?: return
        val gallery = fragmentManager.findScreen("GalleryFragment_TAG") as? GalleryFragment
        gallery?.setListener(this)
        gallery?.reattachListeners()
        val infoFragment = fragmentManager.findScreen("InfoFragmentAd_TAG") as? InfoFragment
        infoFragment?.setListener(this)
        val shippingHost = fragmentManager.findScreen("ShippingServiceFragment_TAG") as? NavigationHostFragment
        (shippingHost?.getScreen() as? ShippingServiceFragment)?.setListener(this)
    }

    override fun onComparatorClick() {
        viewModel.toggleComparator()
    }

    override fun onValueSelected(value: Int) {
        viewModel.onValueSelected(value)
    }

    override fun onShareClick() {
        shareAd()
    }

    /**
     * Keeps the index reached in fullscreen, moves the embedded gallery to it, then pops the
     * fullscreen screen.
     */
    override fun onFullscreenClosed(index: Int) {
        selectedImageIndex = index
        galleryFragment?.selectImage(index)
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * Gallery favorite taps go through the same login and toggle as the menu item.
     */
    override fun onFavoriteClick() {
        requestLogin()
    }

    /** The fullscreen gallery was closed by its close button: its screen is popped. */
    override fun onCloseClick() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /** The shipping services closed after a quotation request: back to the ad. */
    override fun onClosed() {
        activity?.supportFragmentManager?.popBackStack()
    }

    /** The transport partner button opens the shipping services of the ad. */
    override fun openShipping() {
        viewModel.openShipping()
    }

    /**
     * Returns false, so onViewCreated tells the controller this is not a root screen.
     */
    fun isRootScreen(): Boolean {
        return false
    }

    override fun openSecondaryLink() {
        startActivity(viewModel.secondaryLinkIntent())
    }

    /**
     * Contact taps open the contact dialog, following needs login first, dealer taps go to the
     * view model and info taps open the info screen.
     */
    override fun onContactSectionAction(action: ContactSectionAction) {
        when (action) {
            is ContactSectionAction.ContactClick -> showContactOptions(action.contact, action.isCall)
            is ContactSectionAction.DealerClick -> viewModel.openDealer()
            is ContactSectionAction.FollowClick -> {
                val activity = activity ?: return
                loginController.requireLogin(activity.supportFragmentManager, activity, onLoggedIn = {
                    viewModel.followDealer()
                })
            }
            is ContactSectionAction.InfoClick -> showInfoFragment()
        }
    }

    /**
     * Returns the draft unchanged.
     */
    fun prepareDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        return immutableModelClassified
    }

    // As the preview step of the ad form: the form is its controller, the draft is the ad shown,
    // and no step follows it (the form's publish button goes on instead).
    override fun setListener(listener: app.insertion.options.OptionsListener?) = setController(listener)
    /**
     * Setting a draft only updates the argument model; see onDraftChanged.
     */
    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, token: String?) = onDraftChanged(immutableModelClassified, token)
    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft) = prepareDraft(immutableModelClassified)
    override fun isComplete(): Boolean = false
}
