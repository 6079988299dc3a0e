/*
 * Shows one classified ad, or a draft preview of it, as a screen built from a fixed header
 * fragment and section fragments placed into a main and a bottom container. The ad and display
 * options travel in the arguments bundle, from which the view model factory and the lazy toolbar
 * style read them. The view model pushes submit results, one-shot commands, comparator and share
 * state, and dialog flags; observeViewModel routes each to renderState, handleAction or a dialog
 * field. Scrolling drives the toolbar fade and the visibility of the fixed header and menu items,
 * while showHeader waits on refreshSignal so it never touches menu items before createToolbar has
 * made them. Dialogs and the view binding are released together in onDestroyView.
 */
package ad.view

import ad.view2.AdViewUIModel
import toolbar.AdToolbarStyle
import app.adview.AdFragmentFactory
import listeners.AdFragmentListener
import listeners.MyAdListener
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf as argumentsOf
import app.ad.ClassifiedAd
import app.ad.title
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft as ClassifiedDraft
import androidx.core.graphics.ColorUtils
import com.mbdiffusion.truckscorner.R
import comparator.ui.ComparatorFragment
import app.admode.AdState
import app.binding.AdviewContainerBinding
import app.support2.weakDelegate
import app.root.AppContainer
import drafts.DraftListener
import eu.fenrifen.mbd.backend.models.AdDisplayType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import app.codes.FieldCode
import header.AdHeaderComponent
import app.classified2.AdHeaderComponentListener
import app.insertion.options.OptionsListener as AdInsertionStepListener
import app.insertion.options.InsertionOptionsListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import textinput.TextInputFragment
import accounts.AuthServiceImpl
import ui.helpers.showFragmentAdaptive as showScreen
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.navigation.BaseScreenFragment
import app.navigation.DetailPane
import app.navigation.Event
import app.navigation.NavToolbar
import app.navigation.NavigationHostFragment
import app.feed.ads.AdSectionDiffer
import app.feed.ads.FragmentTransitions
import app.feed.ads.AdSectionFragment
import app.ui2.IntentFactory
import app.analytics.ActivityDetailEvent
import app.analytics.BackOfficeDetailEvent
import kotlin.math.abs

private const val AD_TYPE_KEY = "AD_TYPE_KEY"
private const val AD_UI_STYLE_KEY = "AD_UI_STYLE_KEY"
private const val HIDE_DEALER_BUTTON_KEY = "HIDE_DEALER_BUTTON_KEY"
private const val LOADING_FRAGMENT_TAG = "NOTIFICATION_LOADING_FRAGMENT_TAG"

/**
 * Besides being a screen, the class acts as a step of the ad insertion flow, a draft listener and
 * the header component's listener, and it observes submit results directly through onChanged.
 */
class AdDetailFragment : BaseScreenFragment(), Observer<SubmitResult>, Toolbar.OnMenuItemClickListener,
    InsertionOptionsListener, DraftListener, AdHeaderComponentListener {
    /**
     * Built once, on first access, from the arguments: the ad (null if absent), whether to hide
     * the dealer button, and whether the ad is a draft. Arguments changed after that point, as
     * onDraftChanged does, do not reach a view model that already exists.
     */
    private val viewModel: AdViewModel by viewModels {
        val ad = arguments?.getParcelable<ClassifiedAd>(AD_TYPE_KEY)
        AdViewModel.Factory(
            ad,
            arguments?.getBoolean(HIDE_DEALER_BUTTON_KEY, false) ?: false,
            ad is ClassifiedDraft,
            this
        )
    }

    /**
     * Throws if the style is missing; newInstance always stores one, defaulting to Default, so
     * only a fragment built some other way fails here.
     */
    private val toolbarStyle by lazy {
        requireNotNull(arguments?.getParcelable<AdToolbarStyle>(AD_UI_STYLE_KEY))
    }

    /**
     * Read once and cached; if there is no context at first access the value stays 0, which makes
     * every top margin and the scroll offset zero.
     */
    private val actionBarHeight by lazy {
        context?.resources?.getDimension(R.dimen.abc_action_bar_default_height_material) ?: 0F
    }

    // Completed once the toolbar menu items have been created.
    private val refreshSignal = CompletableDeferred<Unit>()

    private var _binding: AdviewContainerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException, so header and scroll code must run while the view exists.
     */
    private val binding get() = _binding!!

    @set:JvmName("setStepListener") // setListener is the step's method
    private var listener: AdInsertionStepListener? by weakDelegate()

    var adFragmentListener: AdFragmentListener? by weakDelegate()

    var myAdListener: MyAdListener? by weakDelegate()

    private lateinit var adViewTitleViewProvider: AdFragmentFactory

    private lateinit var loginController: AuthServiceImpl

    /**
     * Last blended color from setToolbarAlpha, and 0 until that first runs; createToolbar paints
     * it when the toolbar fades.
     */
    private var toolbarColor = 0

    /**
     * Created by createToolbar and matched by identity in onMenuItemClick; they are null until
     * then, so the safe calls on them do nothing before the toolbar exists.
     */
    private var comparatorItem: MenuItem? = null
    private var favoriteItem: MenuItem? = null
    private var shareItem: MenuItem? = null

    /**
     * Each dialog field holds the dialog currently shown, so a new request can dismiss the old one
     * first and onDestroyView can close it along with the view.
     */
    private var comparatorDialog: AlertDialog? = null

    private var addToComparatorErrorDialog: AlertDialog? = null

    private var genericErrorDialog: AlertDialog? = null

    private var loginDialog: AlertDialog? = null

    companion object {
        /**
         * Packs everything the fragment reads back later into its arguments, which survive
         * recreation of the fragment.
         */
        fun newInstance(
            model: ClassifiedAd, toolbarStyle: AdToolbarStyle = AdToolbarStyle.Default, hideDealerButton: Boolean = false
        ) = AdDetailFragment().apply {
            arguments = argumentsOf(
                AD_TYPE_KEY to model, AD_UI_STYLE_KEY to toolbarStyle, HIDE_DEALER_BUTTON_KEY to hideDealerButton
            )
        }
    }

    /**
     * The header kind comes from the ad's display type and the view model's headerMode, and this
     * fragment is passed in as its listener.
     */
    private fun createHeaderFragment(ad: ClassifiedAd, hideDealerButton: Boolean): Fragment {
        val type = AdDisplayType.fromClassified(ad)
        return adViewTitleViewProvider.createFragment(ad, type, viewModel.headerMode, hideDealerButton, this)
    }

    /**
     * Opens the comparator wrapped in its own navigation host, shown by showScreen under a fixed
     * tag; nothing happens if the fragment has no activity.
     */
    private fun showComparator() {
        val pane = NavigationHostFragment.newInstance(ComparatorFragment.create())
        activity?.supportFragmentManager?.showScreen(pane, activity, "ComparatorFragment_TAG")
    }

    override fun hasNextStep(): Boolean {
        return false
    }

    // As a step of the ad form: the host listens, the draft is shown as it is, and the preview
    // is complete when the host may go on from it.
    override fun setListener(listener: AdInsertionStepListener?) { this.listener = listener }
    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, token: String?) = onDraftChanged(immutableModelClassified, token)
    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft) = prepareDraft(immutableModelClassified)
    /**
     * Because hasNextStep always returns false, the preview step reports itself as not complete,
     * and onViewCreated disables the next step.
     */
    override fun isComplete(): Boolean = hasNextStep()

    override fun onLinkClicked(link: String?) {
        startActivity(viewModel.createLinkIntent(link))
    }

    /**
     * Dispatches each one-shot command from the view model; commands not listed fall into the
     * empty branch and are ignored.
     */
    private fun handleAction(action: AdCommand) {
        when (action) {
            is AdCommand.EditAdCommand -> {
                myAdListener?.editAd(action.ad, action.promoted, action.options, true)
            }
            // Both outcomes clear the favorite flag, drop the loading overlay and show the result
            // dialog; showValidationError reads which of the two it was from the commands value,
            // so it must run while that event is still the current one.
            AdCommand.ReturnCommand, AdCommand.ReportAdCommand -> {
                setFavorite(false)
                removeLoadingFragment()
                showValidationError()
            }
            AdCommand.ShowFavoriteCommand -> {
                removeLoadingFragment()
                myAdListener?.onAdChanged()
            }
            is AdCommand.ShowLoadingCommand -> {
                showLoadingFragment(action.message)
            }
            is AdCommand.ShowAdCommand -> {
                // Asks for confirmation; only the positive button forwards the ad to the view
                // model, and both buttons cancel the dialog afterwards. Without a context no
                // dialog appears and the command has no effect.
                context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setTitle(AppContainer.localization.localizer.translate(FieldCode.ConfirmationTitle.key))
                        .setMessage(AppContainer.localization.localizer.translate(FieldCode.ConfirmationMessage.key))
                        .setCancelable(true).setPositiveButton(
                            AppContainer.localization.localizer.translate(FieldCode.ConfirmationAccept.key)
                        ) { dialog, _ ->
                            viewModel.onActionConfirmed(action.ad)
                            dialog.cancel()
                        }.setNegativeButton(
                            AppContainer.localization.localizer.translate(FieldCode.ConfirmationCancel.key)
                        ) { dialog, _ -> dialog.cancel() }
                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            }
            is AdCommand.ShowIndex -> {
                // Broadcasts the index to Favorites observers through the shared
                // NotificationCenter.
                NotificationCenter.shared.post(NotificationName.Favorites, action.index)
            }
            is AdCommand.CloseCommand -> {
                // The comparator opens only once requireLogin reports a login through onLoggedIn.
                activity?.let { activitySafe ->
                    loginController.requireLogin(
                        activitySafe.supportFragmentManager, activitySafe, onLoggedIn = { showComparator() }
                    )
                }
            }
            is AdCommand.ShareCommand -> {
                shareAd(action.adTitle, action.adUrl, action.site)
            }
            else -> {}
        }
    }

    fun isAdDetailScreen() = true

    override fun onCloseClicked() {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        // Three cases: with back buttons allowed and the screen neither embedded nor a preview, a
        // white-tinted icon pops the parent pane's back stack; when navigation hides back buttons
        // the icon is removed; embedded or preview screens keep whatever the base toolbar set.
        if (!AppContainer.services.navigation.hidesBackButton && !viewModel.isEmbedded && !viewModel.isPreview) {
            toolbar.navigationIcon = ContextCompat.getDrawable(context, 2131165289)
            toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            toolbar.setNavigationOnClickListener {
                parentPane?.parentFragmentManager?.popBackStack()
            }
        } else if (!viewModel.isEmbedded && !viewModel.isPreview) {
            toolbar.navigationIcon = null
        }
        // Same condition as in setupScrollListener, so the toolbar starts with the color
        // setToolbarAlpha last stored.
        if (toolbarStyle.fadesToolbar && (viewModel.hasCollapsingHeader || viewModel.isBackOfficeMode)) {
            toolbar.setBackgroundColor(toolbarColor)
        }

        // Item ids 0, 1 and 2 are not used for matching; onMenuItemClick compares the item
        // objects. All three start hidden and become visible through scrolling, showHeader or
        // comparator state.
        comparatorItem = toolbar.menu.add(0, 0, 0, "")
        comparatorItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        favoriteItem = toolbar.menu.add(0, 1, 0, "")
        favoriteItem?.icon = ContextCompat.getDrawable(context, 2131165618)
        favoriteItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        shareItem = toolbar.menu.add(0, 2, 0, "")
        shareItem?.icon = ContextCompat.getDrawable(context, 2131165616)
        shareItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        comparatorItem?.setVisible(false)
        favoriteItem?.setVisible(false)
        shareItem?.setVisible(false)
        toolbar.setOnMenuItemClickListener(this)
        // Releases any showHeader coroutine waiting for the items; if the toolbar is created again
        // the deferred is already complete and the call has no effect, though the new items
        // replace the stored ones.
        refreshSignal.complete(Unit)
        return toolbar
    }

    override fun getToolbarTitle(context: Context): String {
        // Only the Titled style overrides the title; every other style falls back to the base
        // title.
        return (toolbarStyle as? AdToolbarStyle.Titled)?.title ?: super.getToolbarTitle(context)
    }

    private fun removeLoadingFragment() {
        // The cast means only a TextInputFragment under the loading tag is removed; any other
        // fragment with that tag is left alone.
        val loadingFragment = activity?.supportFragmentManager?.findFragmentByTag(LOADING_FRAGMENT_TAG)
            as? TextInputFragment
        loadingFragment?.let {
            activity?.supportFragmentManager?.beginTransaction()?.remove(loadingFragment)?.commit()
        }
    }

    /**
     * Empty and Failure leave the screen untouched. Preview and Success both replace the fixed
     * header, differing only in hiding the dealer button for a preview, and then reconcile the
     * section fragments.
     */
    private fun renderState(state: SubmitResult) {
        val uiModel: AdViewUIModel? = when (state) {
            is SubmitResult.Empty -> return
            is SubmitResult.Preview -> {
                state.ad?.let {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.containerAdHeaderFixed, createHeaderFragment(it, true)).commit()
                }
                state.uiModel
            }
            is SubmitResult.Success -> {
                state.ad?.let {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.containerAdHeaderFixed, createHeaderFragment(it, false)).commit()
                }
                state.uiModel
            }
            is SubmitResult.Failure -> return
        }
        uiModel?.let {
            // Existing section fragments are split by the id of the container their view sits in;
            // a fragment whose view is not attached has no parent and lands in neither list.
            val mainFragments =
                childFragmentManager.fragments.filterIsInstance<AdSectionFragment>().filter {
                    (it.view?.parent as? ViewGroup)?.id == R.id.mainSectionContainer
                }
            // The differ compares the section types on screen with the wanted sections, and
            // applyDiff carries the result out on the child fragment manager for that container.
            val mainSections = AdSectionDiffer.diff(mainFragments.map { it.type }, state.mainSections, it)
            FragmentTransitions.applyDiff(mainSections, R.id.mainSectionContainer, childFragmentManager)

            val footerFragments = childFragmentManager.fragments.filterIsInstance<AdSectionFragment>().filter {
                (it.view?.parent as? ViewGroup)?.id == R.id.bottomSectionContainer
            }
            val footerSections = AdSectionDiffer.diff(footerFragments.map { it.type }, state.bottomSections, it)
            FragmentTransitions.applyDiff(footerSections, R.id.bottomSectionContainer, childFragmentManager)
        }
    }

    /**
     * Only ConstraintLayout parameters are changed, and the float is truncated, so 56.75 becomes a
     * 56 px top margin; other layout types keep their margins.
     */
    private fun setHeaderTopMargin(f1: Float) {
        val params = binding.containerAdHeaderFixed.layoutParams
        if (params is ConstraintLayout.LayoutParams) {
            params.setMargins(0, f1.toInt(), 0, 0)
            binding.containerAdHeaderFixed.layoutParams = params
        }
    }

    /**
     * Hides the toolbar at first when it should fade in over a collapsing header or in back office
     * mode, then recalculates on every scroll.
     */
    private fun setupScrollListener() {
        if (toolbarStyle.fadesToolbar && (viewModel.hasCollapsingHeader || viewModel.isBackOfficeMode)) {
            setToolbarAlpha(0F)
        }
        binding.scrollContainer.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            val fragment = childFragmentManager.fragments.firstOrNull { it is AdHeaderComponent }
            val height = fragment?.view?.height ?: 0
            val offset = if (toolbarStyle.isOverlay) 0F else actionBarHeight
            val threshold = height - offset
            // Example: header 600 px, not overlay, action bar 150 px gives threshold 450; scrollY
            // 225 yields alpha 0.5 and keeps items hidden, scrollY 450 or more yields at least 1
            // and reveals them. A threshold of 0 or less, or neither collapsing header nor back
            // office mode, forces 1.
            val alpha = if (threshold <= 0 || !viewModel.hasCollapsingHeader && !viewModel.isBackOfficeMode) 1F else abs(
                scrollY
            ) / threshold
            if (alpha >= 1F) {
                // Fully faded in: the comparator item shows only while its state is Active,
                // favorite and share are never shown in back office mode, and the fixed header
                // stays only if the style keeps it visible.
                comparatorItem?.setVisible(this.viewModel.comparatorState.value is AdState.Active)
                if (!this.viewModel.isBackOfficeMode) {
                    this.favoriteItem?.setVisible(true)
                    this.shareItem?.setVisible(true)
                }
                this.binding.containerAdHeaderFixed.visibility =
                    if (!this.toolbarStyle.keepsHeaderVisible) View.GONE else View.VISIBLE
            } else {
                comparatorItem?.setVisible(false)
                this.favoriteItem?.setVisible(false)
                this.shareItem?.setVisible(false)
                this.binding.containerAdHeaderFixed.visibility = View.GONE
            }
            if (toolbarStyle.fadesToolbar) {
                // Values above 1 are clamped by setToolbarAlpha, so scrolling past the threshold
                // keeps the toolbar opaque.
                setToolbarAlpha(alpha)
            }
        }
    }

    private fun initHeader() {
        favoriteItem?.setVisible(false)
        shareItem?.setVisible(false)

        if (toolbarStyle.hasTopOffset) {
            setHeaderTopMargin(actionBarHeight)
        }
        // Screens without a collapsing header and outside back office mode show the header at
        // once; the others rely on the scroll listener to reveal it.
        if (!viewModel.hasCollapsingHeader && !viewModel.isBackOfficeMode) {
            showHeader()
        }
        setupScrollListener()
    }

    private fun showHeader() {
        // The coroutine suspends until createToolbar completes refreshSignal, since the menu items
        // may not exist yet; the header visibility and toolbar color below change immediately.
        lifecycleScope.launch {
            refreshSignal.await()
            comparatorItem?.setVisible(true)
            favoriteItem?.setVisible(true)
            shareItem?.setVisible(true)
        }
        binding.containerAdHeaderFixed.visibility = View.VISIBLE
        setToolbarAlpha(1F)

        // With a top offset the scroll content is pushed down by the action bar height as well,
        // matching the header margin set in initHeader.
        if (toolbarStyle.hasTopOffset) {
            val params = binding.scrollContainer.layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                params.setMargins(0, actionBarHeight.toInt(), 0, 0)
                binding.scrollContainer.layoutParams = params
            }
        }
    }

    private fun observeViewModel() {
        // Flows are collected in the view lifecycle scope, so collection stops with the view
        // instead of rendering into a released binding; collectLatest drops an unfinished render
        // when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState.collectLatest {
                renderState(it)
            }
        }

        viewModel.commands.observe(viewLifecycleOwner, object : Observer<Event<AdCommand>> {
            override fun onChanged(event: Event<AdCommand>?) {
                // Only content not yet handled is dispatched, so a command is acted on once even
                // if the same event is delivered again.
                event?.getContentIfNotHandled()?.let { handleAction(it) }
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.comparatorState.collectLatest { state ->
                when (state) {
                    AdState.Inactive -> {
                        comparatorItem?.setVisible(false)
                    }

                    is AdState.Active -> {
                        if (state.selected) {
                            comparatorItem?.setIcon(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_comparator_top_bar_selected
                                )
                            )
                        } else {
                            comparatorItem?.setIcon(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_comparator_top_bar_unselected
                                )
                            )
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.shareItemChecked.collectLatest { checked ->
                if (checked) {
                    shareItem?.setIcon(ContextCompat.getDrawable(requireContext(), 2131165617))
                } else {
                    shareItem?.setIcon(ContextCompat.getDrawable(requireContext(), 2131165616))
                }
            }
        }

        // Each dialog flag follows one pattern: true dismisses any old dialog and shows a new one
        // wired back to the view model, false dismisses and forgets it. The negative button and
        // cancelling report the same callback.
        viewModel.showAddedComparatorDialog.observe(viewLifecycleOwner) { showAddedComparatorDialog ->
            if (showAddedComparatorDialog) {
                comparatorDialog?.dismiss()
                this@AdDetailFragment.context?.let { context ->
                    comparatorDialog = DialogFactory.createComparatorAddedDialog(context, onPositive = {
                        viewModel.onComparatorDialogConfirmed()
                    }, onNegative = {
                        viewModel.onComparatorDialogClosed()
                    }, onCancel = {
                        viewModel.onComparatorDialogClosed()
                    })
                }
                comparatorDialog?.show()
            } else {
                comparatorDialog?.dismiss()
                comparatorDialog = null
            }
        }

        viewModel.showAddToComparatorErrorDialog.observe(viewLifecycleOwner) { showAddToComparatorErrorDialog ->
            if (showAddToComparatorErrorDialog) {
                addToComparatorErrorDialog?.dismiss()
                val context = context
                context?.let {
                    addToComparatorErrorDialog = DialogFactory.createComparatorErrorDialog(
                        it,
                        onPositive = { this.viewModel.onComparatorDialogConfirmed() },
                        onNegative = { this.viewModel.onComparatorDialogClosed() },
                        onCancel = { this.viewModel.onComparatorDialogClosed() },
                    )
                }
                addToComparatorErrorDialog?.show()
            } else {
                addToComparatorErrorDialog?.dismiss()
                addToComparatorErrorDialog = null
            }
        }

        // The generic error dialog has no negative button; both of its paths report
        // onGenericErrorDialogClosed.
        viewModel.showGenericErrorDialog.observe(viewLifecycleOwner) { showGenericErrorDialog ->
            if (showGenericErrorDialog) {
                genericErrorDialog?.dismiss()
                val context = context
                context?.let {
                    genericErrorDialog = DialogFactory.createGenericErrorDialog(
                        it,
                        onPositive = { this.viewModel.onGenericErrorDialogClosed() },
                        onCancel = { this.viewModel.onGenericErrorDialogClosed() },
                    )
                }
                genericErrorDialog?.show()
            } else {
                genericErrorDialog?.dismiss()
                genericErrorDialog = null
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Unlike the other dialog flags this one is a flow, collected in the view scope; the
            // second and third callbacks both report onLoginDialogClosed.
            viewModel.showLoginDialog.collectLatest {
                if (it) {
                    loginDialog?.dismiss()
                    val vContext = context
                    vContext?.let {
                        loginDialog = DialogFactory.createLoginDialog(
                            it,
                            { viewModel.onLoginDialogConfirmed() },
                            { viewModel.onLoginDialogClosed() },
                            { viewModel.onLoginDialogClosed() },
                        )
                    }
                    loginDialog?.show()
                } else {
                    loginDialog?.dismiss()
                    loginDialog = null
                }
            }
        }
    }

    private fun showLoadingFragment(message: String?) {
        // Committed at once while allowing state loss, so the overlay appears even after state was
        // saved and removeLoadingFragment can find it by tag immediately.
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.rootContainer, TextInputFragment.create(message), LOADING_FRAGMENT_TAG)?.commitNowAllowingStateLoss()
    }

    /**
     * The title depends on whether the current command is a report or a return; for any other
     * command isError is false and nothing is shown. The dialog is not cancelable, so only OK
     * closes it.
     */
    private fun showValidationError() {
        val message = AppContainer.localization.localizer.translate(FieldCode.ResultMessage.key)
        val command = viewModel.commands.value?.peekContent()
        val isError = command is AdCommand.ReportAdCommand || command is AdCommand.ReturnCommand
        val title = when (command) {
            is AdCommand.ReportAdCommand -> AppContainer.localization.localizer.translate(FieldCode.ReportResultTitle.key)
            is AdCommand.ReturnCommand -> AppContainer.localization.localizer.translate(FieldCode.ReturnResultTitle.key)
            else -> ""
        }
        if (isError) {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(
                    AppContainer.localization.localizer.translate(FieldCode.Ok.key)
                ) { dialog, _ ->
                    dialog.cancel()
                }
                val alertDialog = builder.create()
                alertDialog.show()
            }
        }
    }

    /**
     * Runs in the fragment's lifecycle scope, not the view's; the bitmap of the first header
     * component, or null if there is none, goes into the share intent, and nothing starts if the
     * factory returns no intent or the context is gone.
     */
    private fun shareAd(adTitle: String, adUrl: String, site: String): Job {
        return lifecycleScope.launch {
            val headerFragment =
                childFragmentManager.fragments.filterIsInstance<AdHeaderComponent>().firstOrNull()
            val bitmap = headerFragment?.captureBitmap()

            context?.let { context ->
                IntentFactory.createShareIntent(
                    site, adTitle, adUrl, bitmap, context
                )?.let {
                    startActivity(
                        Intent.createChooser(
                            it, AppContainer.localization.localizer.translate(
                                FieldCode.ShareTitle.key
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Nothing happens when there is no current ad or it has no id; the id is converted with toInt
     * before reaching the view model.
     */
    fun setFavorite(favorite: Boolean) {
        viewModel.currentAd?.id?.let {
            viewModel.setFavorite(it.toInt(), favorite)
        }
    }

    /**
     * A preview step changes nothing, so the draft passes through as given.
     */
    override fun prepareDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        return immutableModelClassified
    }

    /**
     * Results arriving while the fragment is not added are ignored, since rendering needs the
     * child fragment manager and its views.
     */
    override fun onChanged(value: SubmitResult?) {
        value?.takeIf { isAdded }?.run {
            renderState(this)
        }
    }

    override fun onDraftChanged(immutableModelClassified: ModelClassifiedDraft, draftId: String?) {
        (immutableModelClassified as? ClassifiedAd)?.let { arguments?.putParcelable(AD_TYPE_KEY, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the binding is released again in
        // onDestroyView.
        _binding = AdviewContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adViewTitleViewProvider = AdFragmentFactory()
        // Created in onCreate because AuthServiceImpl needs a context; the CloseCommand branch of
        // handleAction relies on it being initialized.
        loginController = AuthServiceImpl(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Dismissing here keeps dialogs from outliving the view they were shown over; the next
        // true flag creates new ones.
        comparatorDialog?.dismiss()
        comparatorDialog = null
        addToComparatorErrorDialog?.dismiss()
        addToComparatorErrorDialog = null
        genericErrorDialog?.dismiss()
        genericErrorDialog = null
        loginDialog?.dismiss()
        loginDialog = null
    }

    /**
     * In back office mode every click is consumed and nothing happens; otherwise the three known
     * items forward to the view model and any other item returns false so it is not consumed.
     */
    override fun onMenuItemClick(item: MenuItem?) = when (this.viewModel.isBackOfficeMode) {
        true -> true
        false -> when (item) {
            this.comparatorItem -> {
                viewModel.onComparatorItemClicked();true
            }
            this.favoriteItem -> {
                viewModel.onFavoriteItemClicked();true
            }
            this.shareItem -> {
                viewModel.onShareItemClicked();true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()
        // Activity mode is checked first, so if both modes are set only the activity event is
        // tracked; a screen in neither mode tracks nothing.
        activity?.let { activity ->
            when {
                viewModel.isActivityMode -> {
                    AppContainer.services.analytics.track(ActivityDetailEvent(activity))
                }
                viewModel.isBackOfficeMode -> {
                    AppContainer.services.analytics.track(BackOfficeDetailEvent(activity))
                }
            }
        }
    }

    private fun setToolbarAlpha(f1In: Float) {
        // Clamped to 0..1 before blending: 0 gives the transparent color, 1 the primary color, 0.5
        // an even mix. The result is kept in toolbarColor and painted on the parent pane's toolbar
        // container.
        val f1: Float = when {
            f1In < 0F -> 0F
            f1In > 1F -> 1F
            else -> f1In
        }
        context?.let {
            toolbarColor = ColorUtils.blendARGB(
                ContextCompat.getColor(it, R.color.total_transparent), ContextCompat.getColor(
                    it, R.color.colorPrimary
                ), f1
            )
            parentPane?.toolbarContainer?.setBackgroundColor(toolbarColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Option 1 is on unless the style overlays the toolbar, and it is set before the base
        // onViewCreated runs.
        toolbarOptions.set(1, !toolbarStyle.isOverlay)
        super.onViewCreated(view, savedInstanceState)
        // The listener is told there is no next step because hasNextStep returns false; initHeader
        // needs the binding from onCreateView and runs before the observers start rendering.
        listener?.setNextStepEnabled(this.hasNextStep())
        initHeader()
        observeViewModel()
    }
}
