/*
 * Drives the ad insertion flow as a numbered position kept in AdFormViewModel: position 0 is the
 * rubric step, 1 the photos step, 2 the address step, 3 the options step for pro accounts, and
 * paid slots show either a preview or the payment screen. InsertionPresenter is built in
 * onViewCreated over the same view model. It answers which slots are counted, paid, required,
 * editable or premium, and it performs submits, catalog loads and option fetches; its outcomes
 * come back as AdState, AdAction and image results, which this fragment observes. showStep is the
 * single place that swaps the child, refreshes the chrome and snapshots the draft, and every
 * forward or backward move changes viewModel.position before calling it. Leaving, dismissing and
 * finishing are reported to the AdInsertionFragmentListener.
 */
package app.adinsertion

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import ad.view.AdDetailFragment
import ad.view.AdFragment
import app.analytics.ActivityClassifiedEvent
import app.analytics.ActivityClassifiedOpenEvent
import app.analytics.ActivityClassifiedScrollEvent
import app.analytics.ActivityClassifiedViewEvent
import app.analytics.ActivityClassifiedXitiEvent
import app.analytics.ActivityClassifiedXitiReloadEvent
import app.analytics.ActivityClassifiedXitiResumeEvent
import app.analytics.ActivityClassifiedXitiShowEvent
import app.analytics.ActivityClassifiedXitiSwipeEvent
import app.analytics.ActivityClassifiedXitiTapEvent
import app.network.ApiError
import androidx.core.os.bundleOf
import app.checkout.model.PaymentFlow
import com.mbdiffusion.truckscorner.R
import app.root.AppContainer
import app.binding.InsertionParentBinding
import app.support2.Delegates.reference
import app.classifieds.images.ClassifiedPhotosFragment
import toolbar.AdToolbarStyle as DisplayState
import drafts.DraftClearable
import app.util.Pair2
import app.features.FeatureFlag
import ui.helpers.findFragmentWithTag
import ui.helpers.hideKeyboard
import ui.helpers.showFragment
import ui.helpers.showModal
import listeners.AdInsertionFragmentListener
import app.adinsertion.options.ImagePickerListener
import app.insertion.options.InsertionOptionsListener as InsertionStep
import app.insertion.options.OptionsListener
import adview.StepViewListener
import app.classified.draft.ClassifiedDraftFactory as AdInsertionMode
import app.classified.draft.InsertionPresenter
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment as HostFragment
import app.navigation.ModalWrapperFragment
import app.navigation.NavToolbar
import app.notifications2.NotificationCenter
import app.notifications2.NotificationName
import app.ads.editions.InsertionOptionsFragment
import app.payment.insertion.InsertionPaymentFragment
import app.insertion.RubriqueInsertFragment
import app.legal.ServiceHolder
import app.codes.FieldCode

/**
 * Screen that walks a draft through the insertion steps, hosting one step fragment at a time in
 * stepChildContainer and reacting to the view model's state, action and image streams.
 */
class InsertionParentFragment : BaseScreenFragment(),
    OptionsListener,
    StepViewListener,
    View.OnTouchListener,
    DialogInterface.OnCancelListener,
    Toolbar.OnMenuItemClickListener,
    Observer<Pair2<AdState?>>,
    DraftClearable {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after that
     * view is destroyed.
     */
    private var _binding: InsertionParentBinding? = null

    /**
     * The step fragment currently in the container, set by showStep and by onRootResumed.
     * onDoneMenuClick merges its input into the draft, and onStart reads its completeness.
     */
    private var currentStep: InsertionStep? = null
    /**
     * The check item added by createToolbar. onMenuItemClick matches clicks against this exact
     * instance, and the enable and visibility helpers change it.
     */
    private var menuItem: MenuItem? = null
    /**
     * Kept from createToolbar so that updateToolbarNavigation and setToolbarVisible can change it
     * later. While it is null, those calls do nothing.
     */
    private var toolbar: NavToolbar? = null
    /**
     * A getter rather than a stored field, so the host is looked up again on every attach or
     * detach call made by the state handling.
     */
    private val hostFragment get() = navigationHost

    /**
     * Every call on the listener is null-safe, so an event that arrives while no listener is set
     * is dropped.
     */
    var listener: AdInsertionFragmentListener? by reference()
    /**
     * Stores an insertion.InsertionListener in the same field, where it is used as the
     * AdInsertionFragmentListener.
     */
    fun setListener(listener: insertion.InsertionListener) { this.listener = listener }

    /**
     * Step fragments reach the presenter through this as their ImagePickerListener. Calling it
     * before onViewCreated throws, because logicController is lateinit.
     */
    override fun getController(): ImagePickerListener {
        return logicController
    }

    /**
     * Throws if the fragment was built without newInstance, since the back handling depends on
     * this tag.
     */
    private val requestKey: String by lazy {
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }

    /**
     * Each lookup both rebinds currentStep and listener, so when several step fragments are
     * present the last one found in this order wins.
     */
    override fun onRootResumed() {
        val fragment = childFragmentManager.findFragmentById(R.id.stepChildContainer)
        print(fragment)
        // Re-attach whichever step fragment is currently present
        (childFragmentManager.findFragmentWithTag(RUBRIC_INSERT_FRAGMENT_TAG) as? RubriqueInsertFragment)?.also {
            currentStep = it
            it.setListener(this)
        }?.also {
            // The second also runs only when the cast succeeded, so a tag that is missing, or that
            // points to a fragment of another type, is skipped without error.
            it.onRootResumed()
        }
        (childFragmentManager.findFragmentWithTag(IMAGE_PICKER_FRAGMENT_TAG) as? ClassifiedPhotosFragment)?.also {
            currentStep = it
            it.setListener(this)
        }?.also {
            it.onRootResumed()
        }
        (childFragmentManager.findFragmentWithTag(ADDRESS_PICKER_FRAGMENT_TAG) as? AddressPickerFragment)?.also {
            currentStep = it
            it.setListener(this)
        }?.also {
            it.onRootResumed()
        }
        (childFragmentManager.findFragmentWithTag(INSERTION_OPTIONS_FRAGMENT_TAG) as? InsertionOptionsFragment)?.also {
            currentStep = it
            it.setListener(this)
        }?.also {
            it.onRootResumed()
        }
        (childFragmentManager.findFragmentWithTag(AD_FRAGMENT_TAG) as? AdFragment)?.also {
            currentStep = it
            it.setListener(this)
        }?.also {
            it.onRootResumed()
        }
    }

    /**
     * Falls back to a fresh insertion when no mode was passed in the arguments.
     */
    private val insertionMode: AdInsertionMode by lazy {
        arguments?.getParcelable<AdInsertionMode>(AD_INSERT_MODE_KEY) ?: AdInsertionMode.NewClassifiedState
    }

    /**
     * Assigned at the start of onViewCreated. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logicController: InsertionPresenter

    /**
     * Scoped to this fragment, so the position, draft, form mode and saved snapshot survive a
     * configuration change while the fragment and its view are rebuilt.
     */
    private val viewModel: AdFormViewModel by viewModels {
        AdFormViewModel.ViewModelFactory(this)
    }

    /**
     * Throws when read outside the window between onCreateView and onDestroyView.
     */
    private val binding: InsertionParentBinding
        get() = _binding!!

    /**
     * For an edit, the %id% placeholder is replaced by the ad's id; for example, a translation
     * "Edit %id%" with id 42 gives "Edit 42".
     */
    override fun getToolbarTitle(context: Context): String {
        return when (val mode = viewModel.formMode) {
            is AdInsertionMode.NewClassifiedState -> {
                AppContainer.localization.translations.t(FieldCode.Code315.key)
            }
            is AdInsertionMode.ExistingClassifiedState -> {
                AppContainer.localization.translations.t(FieldCode.Code30084.key).replace(
                    "%id%",
                    mode.classifiedToEdit.id.toString()
                )
            }
        }
    }

    /**
     * Adds one untitled menu item, shown as a white check icon when there is room, and sends its
     * clicks to onMenuItemClick. The navigation click set here is replaced straight away by
     * updateToolbarNavigation for the current position.
     */
    override fun createToolbar(context: Context): NavToolbar {
        return super.createToolbar(context).apply {

            setNavigationOnClickListener {
                onBackPressed()
            }

            menuItem = menu.add(
                Menu.NONE,
                Menu.NONE,
                Menu.NONE,
                ""
            )?.apply {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_check)
                icon?.setTint(ContextCompat.getColor(context, R.color.white))
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            }

            setOnMenuItemClickListener(this@InsertionParentFragment)

        }.also { nt ->
            toolbar = nt
            // Applied at creation, so the navigation icon and the check state match the current
            // position right away.
            updateToolbarNavigation(viewModel.position, context)
        }
    }

    /**
     * The click sends the draft, and the label depends only on the form mode, so setting the
     * button up once per view is enough.
     */
    private fun setupSubmitButton() {
        binding.publishButton.setOnClickListener {
            onSubmitPressed()
        }
        binding.publishButton.text = AppContainer.localization.translations.t(
            when (viewModel.formMode) {
                is AdInsertionMode.NewClassifiedState -> {
                    FieldCode.Code82877
                }
                is AdInsertionMode.ExistingClassifiedState -> {
                    FieldCode.Code4117
                }
            }.key
        )
    }

    /**
     * Needs logicController, because the initial steps come from buildSteps. The touch listener
     * hides the keyboard on any touch.
     */
    private fun setupStepView() {
        binding.stepView.apply {
            listener = this@InsertionParentFragment
            setOnTouchListener(this@InsertionParentFragment)
            setInitialSteps(logicController.buildSteps())
        }
    }

    /**
     * With loading set, the 0.15 and 0.85 guidelines narrow the content to the middle 70 percent
     * of the width; otherwise the content spans the full width. onConfigurationChanged later
     * resets only the step view's guidelines.
     */
    private fun setupStepLayout() {
        binding.uploadMessage.text = AppContainer.localization.translations.t(FieldCode.Code4833.key)

        when {
            viewModel.loading -> {
                binding.stepView.setGuidelinePercents(0.15f, 0.85f)
                binding.guidelineStart.setGuidelinePercent(0.15f)
                binding.guidelineEnd.setGuidelinePercent(0.85f)
            }
            else -> {
                binding.stepView.setGuidelinePercents(0f, 1f)
                binding.guidelineStart.setGuidelinePercent(0f)
                binding.guidelineEnd.setGuidelinePercent(1f)
            }
        }
    }

    /**
     * Both dialogs are non-cancelable and have a single neutral button, so the user can only leave
     * through that button.
     */
    private fun createConfirmDialog(mode: AdInsertionMode, useDefaultMessage: Boolean): AlertDialog {
        return when (mode) {
            is AdInsertionMode.NewClassifiedState -> createInsertionDialog()
            is AdInsertionMode.ExistingClassifiedState -> createEditionDialog(useDefaultMessage)
        }
    }

    /**
     * Passing false for useDefaultMessage picks the business wording. Either way, the button
     * reports onLeave with false.
     */
    private fun createEditionDialog(useDefaultMessage: Boolean): AlertDialog {
        val messageCode = if (useDefaultMessage) FieldCode.EditConfirmMessage else FieldCode.EditConfirmBusinessMessage
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setMessage(AppContainer.localization.translations.t(messageCode.key))
            .setNeutralButton(AppContainer.localization.translations.t(FieldCode.Code1600.key)) { _, _ ->
                listener?.onLeave(this, false)
            }
            .setCancelable(false)
        return dialogBuilder.create()
    }

    /**
     * The only button reports onDismiss, which ends the flow after the posting is confirmed.
     */
    private fun createInsertionDialog(): AlertDialog {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setMessage(AppContainer.localization.translations.t(FieldCode.InsertionConfirmMessage.key))
            .setNeutralButton(AppContainer.localization.translations.t(FieldCode.Code315.key)) { _, _ ->
                listener?.onDismiss(this)
            }
            .setCancelable(false)
        return dialogBuilder.create()
    }

    /**
     * Swaps the child step for the given position, then refreshes the publish button, upload
     * warning, toolbar and step indicator. With forceResume the child fragment is not replaced and
     * the draft is not pushed into it.
     */
    private fun showStep(step: Int, updateStepCount: Boolean = true, forceResume: Boolean = false) {
        // A restored state keeps the existing child fragment
        if (!forceResume) {
            // Each position maps to one child: 0 to the rubric step, 1 to photos, 2 to the address
            // step. Higher positions depend on the account type and the slot kind, and a position
            // that matches none of the cases leaves the old child in place.
            when (step) {
                0 -> {
                    // currentStep is set before the commit. Because the transaction is only
                    // scheduled, the rest of this call already talks to the new step before it is
                    // attached.
                    val instance = RubriqueInsertFragment.newInstance().also {
                        currentStep = it
                    }
                    // Replacing under a fixed tag lets onRootResumed and the image handlers find
                    // this child again later.
                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.stepChildContainer,
                            instance,
                            RUBRIC_INSERT_FRAGMENT_TAG
                        )
                        .commit()
                    // Tracking events are sent only while an activity is attached; otherwise they
                    // are skipped.
                    activity?.let {
                        AppContainer.events.tracker.dispatchEvent(
                            ActivityClassifiedScrollEvent(
                                it, viewModel.draft
                            )
                        )
                    }
                }
                1 -> {
                    // An edit passes the pending payload of the existing ad, which
                    // clearPendingDraft can empty; a new ad passes null.
                    val instance = ClassifiedPhotosFragment.newInstance(
                        (viewModel.formMode as? AdInsertionMode.ExistingClassifiedState)?.payload,
                        viewModel.formMode
                    ).also {
                        currentStep = it
                    }

                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.stepChildContainer,
                            instance,
                            IMAGE_PICKER_FRAGMENT_TAG
                        )
                        .commit()

                    // Each form mode sends its own tracking event. For a new ad, the event needs
                    // the description's xiti value and is skipped when that value is null.
                    activity?.let { acti ->
                        when (viewModel.formMode) {
                            is AdInsertionMode.NewClassifiedState -> {
                                viewModel.draft.descriptionViewModel.xiti?.let {
                                    AppContainer.events.tracker.dispatchEvent(
                                        ActivityClassifiedXitiSwipeEvent(
                                            acti, viewModel.draft, it
                                        )
                                    )
                                }
                            }
                            is AdInsertionMode.ExistingClassifiedDefaultState -> {
                                AppContainer.events.tracker.dispatchEvent(
                                    ActivityClassifiedXitiResumeEvent(
                                        acti, viewModel.draft, viewModel.draft.descriptionViewModel.xiti
                                    )
                                )
                            }
                            is AdInsertionMode.ExistingClassifiedState -> {
                                AppContainer.events.tracker.dispatchEvent(
                                    ActivityClassifiedXitiReloadEvent(
                                        acti, viewModel.draft, viewModel.draft.descriptionViewModel.xiti
                                    )
                                )
                            }
                        }
                    }
                }
                2 -> {
                    val instance = AddressPickerFragment.newInstance().also {
                        currentStep = it
                    }

                    childFragmentManager.beginTransaction()
                        .replace(
                            R.id.stepChildContainer,
                            instance,
                            ADDRESS_PICKER_FRAGMENT_TAG
                        )
                        .commit()

                    activity?.let { acti ->
                        when (viewModel.formMode) {
                            is AdInsertionMode.NewClassifiedState -> {
                                AppContainer.events.tracker.dispatchEvent(
                                    ActivityClassifiedXitiTapEvent(
                                        acti, viewModel.draft, viewModel.draft.descriptionViewModel.xiti
                                    )
                                )
                            }
                            is AdInsertionMode.ExistingClassifiedDefaultState -> {
                                AppContainer.events.tracker.dispatchEvent(
                                    ActivityClassifiedXitiShowEvent(
                                        acti, viewModel.draft, viewModel.draft.descriptionViewModel.xiti
                                    )
                                )
                            }
                            is AdInsertionMode.ExistingClassifiedState -> {
                                AppContainer.events.tracker.dispatchEvent(
                                    ActivityClassifiedXitiEvent(
                                        acti, viewModel.draft, viewModel.draft.descriptionViewModel.xiti
                                    )
                                )
                            }
                        }
                    }
                }
                else -> when {
                    // Step 3 is the options screen only for pro accounts; otherwise it falls
                    // through to the paid-slot checks below.
                    step == 3 && logicController.isProAccount() -> {
                        val instance = InsertionOptionsFragment.newInstance().also {
                            currentStep = it
                        }

                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.stepChildContainer,
                                instance,
                                INSERTION_OPTIONS_FRAGMENT_TAG
                            )
                            .commit()
                    }
                    // When payment comes after insertion, paid slots show the payment screen
                    // instead of the preview, and the publish button stays hidden.
                    logicController.isPaidSlot(step) && !AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia) -> {
                        // Ad preview before publishing
                        val instance: BaseScreenFragment
                        val previewStep: InsertionStep
                        if (AppContainer.features.isEnabled(FeatureFlag.AdVerticalization)) {
                            val adDetailFragment = AdDetailFragment.newInstance(
                                viewModel.draft,
                                DisplayState.Hidden
                            )
                            instance = adDetailFragment
                            previewStep = adDetailFragment
                            // Only the detail variant gets the listener here; the other variant
                            // receives this fragment in its constructor.
                            adDetailFragment.setListener(this)
                        } else {
                            val adFragment = AdFragment.newInstance(
                                this,
                                viewModel.draft,
                                null,
                                null,
                                false,
                                DisplayState.Hidden
                            )
                            instance = adFragment
                            previewStep = adFragment
                        }
                        // The preview is also typed as an InsertionStep, so the listener and
                        // setDraft calls below treat it like any other step.
                        currentStep = previewStep

                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.stepChildContainer,
                                instance,
                                AD_FRAGMENT_TAG
                            )
                            .commit()
                        activity?.let { acti ->
                            when (viewModel.formMode) {
                                is AdInsertionMode.NewClassifiedState -> {
                                    AppContainer.events.tracker.dispatchEvent(
                                        ActivityClassifiedOpenEvent(
                                            acti, viewModel.draft
                                        )
                                    )
                                }
                                is AdInsertionMode.ExistingClassifiedDefaultState -> {
                                    AppContainer.events.tracker.dispatchEvent(
                                        ActivityClassifiedViewEvent(
                                            acti, viewModel.draft
                                        )
                                    )
                                }
                                is AdInsertionMode.ExistingClassifiedState -> {
                                    AppContainer.events.tracker.dispatchEvent(
                                        ActivityClassifiedEvent(
                                            acti, viewModel.draft
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // With pay-after enabled, a paid slot shows the payment screen instead, and
                    // the publish button below stays hidden.
                    logicController.isPaidSlot(step) && AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia) -> {
                        val instance = InsertionPaymentFragment.create().also {
                            currentStep = it
                        }

                        childFragmentManager.beginTransaction()
                            .replace(
                                R.id.stepChildContainer,
                                instance,
                                PAYMENT_DISPLAY_FRAGMENT_TAG
                            )
                            .commit()
                    }
                }
            }
        }

        // Uses the same condition that chooses the preview, so the publish button appears only
        // next to the preview. Clickability is restored here because onSubmitPressed turned it
        // off.
        if (logicController.isPaidSlot(step) && !AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia)) {
            binding.publishButton.visibility = View.VISIBLE
            binding.publishButton.isClickable = true
        } else {
            binding.publishButton.visibility = View.GONE
        }

        // handleState repeats this check on upload progress, so the warning tracks the slot during
        // uploads too.
        if (logicController.isSlotRequired(step)) {
            binding.layoutImagesUploadWarning.visibility = View.VISIBLE
        } else {
            binding.layoutImagesUploadWarning.visibility = View.GONE
        }

        // The side shadows are changed only in the narrowed large-screen layout; otherwise they
        // keep the visibility they already have.
        if (viewModel.loading) {
            if (logicController.isPaidSlot(step) && !AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia)) {
                binding.shadowLeft.visibility = View.VISIBLE
                binding.shadowRight.visibility = View.VISIBLE
            } else {
                binding.shadowLeft.visibility = View.GONE
                binding.shadowRight.visibility = View.GONE
            }
        }

        // The icons are loaded with a context taken from a bound view.
        val context = binding.layoutImagesUploadWarning.context
        updateToolbarNavigation(step, context)

        // Snapshotting the draft here is what resetDraftIfChanged compares against to detect an
        // edit on the first step.
        if (updateStepCount) {
            viewModel.savedDraft = viewModel.draft.copy()
        }

        // The listener is set again even on resume, so a restored child reports to this fragment
        // once more.
        currentStep?.setListener(this@InsertionParentFragment)
        // Skipped on resume so a restored child keeps its own content rather than being
        // overwritten with the draft.
        if (!forceResume) currentStep?.also { currentStep ->
            currentStep.setDraft(viewModel.draft, logicController.buildStep(step))
        }

        // Arriving at the photos step always enables the check button, overriding the
        // isEditableSlot value that updateToolbarNavigation has just applied.
        if (step == 1) {
            setMenuEnabled(true)
        }

        binding.stepView.setStep(step)

        activity?.hideKeyboard()
    }

    /**
     * Tapping a later step in the step view does nothing, so the user cannot skip ahead of
     * unvalidated steps.
     */
    override fun onStepSelected(step: Int) {
        // Only steps before the current one can be selected
        if (step < viewModel.position) {
            // For example, at position 3 a tap on step 1 sets the position to 1, rebuilds the
            // photos step and retakes the draft snapshot.
            viewModel.position = step
            showStep(viewModel.position)
        }
    }

    /**
     * Only an edit carries a pending payload. Clearing it means the next photos step is created
     * without that payload.
     */
    override fun clearPendingDraft() {
        (viewModel.formMode as? AdInsertionMode.ExistingClassifiedState)?.apply {
            payload = null
        }
    }

    /**
     * Cancelling a dialog ends the whole flow through onDismiss.
     */
    override fun onCancel(dialog: DialogInterface?) {
        listener?.onDismiss(this)
    }

    /**
     * Confirming reports onLeave with true and closes the dialog, while the negative button only
     * closes it and keeps the user on the current step.
     */
    private fun showLeaveDialog(context: Context) {
        val builder = AlertDialog.Builder(context)

        builder.setTitle(
            AppContainer.localization.translations.t(
                FieldCode.Code90080.key
            )
        )
            .setMessage(
                AppContainer.localization.translations.t(
                    FieldCode.Code90081.key
                )
            )
            .setCancelable(false)
            .setPositiveButton(
                AppContainer.localization.translations.t(
                    FieldCode.Code2171.key
                )
            ) { dialog, _ ->
                listener?.onLeave(this, true)

                dialog.dismiss()
            }
            .setNegativeButton(
                AppContainer.localization.translations.t(
                    FieldCode.Code943.key
                )
            ) { dialog, _ ->
                dialog.dismiss()
            }

        builder.create().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built before anything reads logicController, which the step view, showStep and toolbar
        // setup all need.
        logicController = InsertionPresenter(viewModel)

        // Registered on every view creation, because the listener is bound to viewLifecycleOwner
        // and stops when the old view goes away.
        registerConfirmationListener()

        // Form mode and draft are only set on a fresh start; after recreation the view model
        // already holds them.
        if (savedInstanceState == null) {
            // The default mode, a new insertion, turns into a new draft through toDraft.
            viewModel.formMode = insertionMode
            viewModel.draft = insertionMode.toDraft()
        }

        // The side-padding layout is used only on large screens and only for new insertions, never
        // for edits.
        viewModel.loading = AppContainer.events.screen.isLarge &&
                viewModel.formMode is AdInsertionMode.NewClassifiedState

        // Must come after the loading value is computed just above, because the guidelines are
        // chosen from it.
        setupStepLayout()

        if (savedInstanceState != null) {
            setupSubmitButton()
            setupStepView()

            logicController.attachPresenter()
            // Resume path: reuse the existing child fragment and keep the saved draft snapshot.
            showStep(viewModel.position, false, true)
        } else {
            // A fresh start opens at the count the presenter reports, so some steps may already be
            // counted as done.
            viewModel.position = logicController.getSelectedCount()

            setupSubmitButton()
            setupStepView()

            showStep(viewModel.position, false)
            // The catalog is requested only on a fresh start, after the first step is shown.
            logicController.retryCatalog()
        }
        // LiveData replays its latest value on observe, so a pending state is handled right away,
        // after the first step is already shown.
        viewModel.getState().observe(viewLifecycleOwner, this)

        // A null event, or an event with no content left, is skipped.
        viewModel.getActions().observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.also(::handleAction)
        }

        // Image results go only to the photos fragment, and only while it is present.
        viewModel.getImagesLiveData().observe(viewLifecycleOwner) { result ->
            result?.also(::handleResult)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InsertionParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * After this, any read of binding throws instead of touching a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Handles the newest state of the pair; a null one (nothing posted yet) is skipped.
     */
    override fun onChanged(value: Pair2<AdState?>?) {
        value?.second?.also(::handleState)
    }

    /**
     * Only Picked results are forwarded, with the photo's uri and state; any other result, or a
     * missing photos fragment, drops the result.
     */
    private fun handleResult(result: ImageSelection) {
        when (result) {
            is ImageSelection.Picked -> {
                val photosFragment =
                    childFragmentManager.findFragmentWithTag(IMAGE_PICKER_FRAGMENT_TAG) as? ClassifiedPhotosFragment

                photosFragment?.onPhotoStateChanged(result.uri, result.state)
            }
            else -> {}
        }
    }

    private fun handleAction(action: AdAction) {
        when (action) {
            is AdAction.ImagesFailed -> {
                // The failed images are handed to the photos fragment; if that fragment is not
                // present, they are dropped.
                val photosFragment =
                    childFragmentManager.findFragmentWithTag(IMAGE_PICKER_FRAGMENT_TAG) as? ClassifiedPhotosFragment
                photosFragment?.onImagesFailed(action.imagesFailed)
            }
            is AdAction.ShowAd -> {
                // The preview opens on the parent's fragment manager, wrapped in a navigation
                // host, under a fixed tag, and the draft flow stays as it is underneath.
                val title = AppContainer.localization.translations.t(FieldCode.PreviewTitle.key)
                val adFragment: BaseScreenFragment =
                    if (AppContainer.features.isEnabled(FeatureFlag.AdVerticalization)) {
                        AdDetailFragment.newInstance(action.ad, DisplayState.Titled(title))
                    } else {
                        AdFragment.newInstance(null, action.ad, null, null, false, DisplayState.Titled(title))
                    }
                parentFragmentManager.showFragment(
                    HostFragment.newInstance(adFragment),
                    "InsertionParentFragment_PREVIEW_AD_TAG"
                )
            }
            AdAction.LoginRequired -> {
                hostFragment?.detachNavigator()
                // The paid ad is saved, its payment step follows: My ads reloads as after a free posting.
                NotificationCenter.instance.post(NotificationName.Publish, null)
                viewModel.position++
                showStep(viewModel.position)
            }
            is AdAction.ShowCta -> {
                when (viewModel.formMode) {
                    is AdInsertionMode.NewClassifiedState -> showShareDialog(action.ctaType)
                    is AdInsertionMode.ExistingClassifiedState -> {}
                }
            }
            AdAction.Dismiss -> {
                // Dismiss returns to position 2, the address step in showStep.
                viewModel.position = 2
                showStep(viewModel.position)
                // The state is reset to Idle after the move.
                viewModel.postState(AdState.Idle)
            }
        }
    }

    /**
     * Each of the three follow-ups becomes one listener callback; with no listener set, nothing
     * happens.
     */
    private fun showShareDialog(type: PaymentFlow.AdAction) {
        when (type) {
            PaymentFlow.AdAction.InsertNewAd -> listener?.onInsertNewAd(this)
            PaymentFlow.AdAction.SeeMyAds -> listener?.onSeeMyAds(this)
            PaymentFlow.AdAction.GoHome -> listener?.onGoHome(this)
        }
    }

    private fun handleState(state: AdState) {
        // States can arrive after the fragment is detached; binding would throw then.
        if (!isAdded) return

        when (state) {

            is AdState.SessionState -> {
                // A session result ends the send: the navigator is detached and the publish button
                // can be pressed again before a confirmation is chosen.
                hostFragment?.detachNavigator()
                binding.publishButton.isClickable = true

                binding.layoutImagesUploadWarning.visibility = View.GONE

                // Business accounts inserting without pay-after go straight out; with pay-after
                // they get the payment modal in Idle, while others get it in Closed.
                if (logicController.isBusinessAccount()) {
                    when (viewModel.formMode) {
                        is AdInsertionMode.NewClassifiedState -> {
                            if (!AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia)) {
                                listener?.onInsertionStarted(this)
                                listener?.onDismiss(this)
                            } else {
                                // The payment modal uses the confirmation request key that
                                // registerConfirmationListener listens on, so its result leads to
                                // showShareDialog.
                                val flow = ServiceHolder.instance.payment.createAdSearch(
                                    REQUEST_KEY_NAVIGATION_CONFIRMATION,
                                    PaymentFlow.PaymentResult.Idle,
                                    state.loggedIn
                                )

                                activity?.supportFragmentManager?.showModal(
                                    flow.state,
                                    activity,
                                    REQUEST_KEY_NAVIGATION_CONFIRMATION
                                )
                            }
                        }
                        is AdInsertionMode.ExistingClassifiedState -> {
                            createConfirmDialog(viewModel.formMode, false).show()
                        }
                    }

                } else {
                    if (viewModel.formMode !is AdInsertionMode.NewClassifiedState || !AppContainer.features.isEnabled(
                            FeatureFlag.PayAfterCalvoVia)) {
                        createConfirmDialog(viewModel.formMode, true).show()
                    } else {
                        val flow = ServiceHolder.instance.payment.createAdSearch(
                            REQUEST_KEY_NAVIGATION_CONFIRMATION,
                            PaymentFlow.PaymentResult.Closed,
                            state.loggedIn
                        )
                        activity?.supportFragmentManager?.showModal(
                            flow.state,
                            activity,
                            REQUEST_KEY_NAVIGATION_CONFIRMATION
                        )
                    }
                }

                // Posted for every session state, whichever dialog or flow was shown above.
                NotificationCenter.instance.post(
                    NotificationName.Publish, null
                )
            }

            // Loading is the only state that attaches the navigator. Every other state detaches
            // it, except Saving when the presenter is loading.
            AdState.Loading -> hostFragment?.attachNavigator()

            is AdState.Failed -> {

                hostFragment?.detachNavigator()

                binding.publishButton.isClickable = true

                val defaultMessage = AppContainer.localization.translations.t(FieldCode.Code82667.key)
                val error = state.error
                // Only HTTP errors show the server's message; any other failure shows the generic
                // translated text. The dialog's button only closes it.
                val message = if (error is ApiError.HttpError) error.errorMessage else defaultMessage

                AlertDialog.Builder(requireContext())
                    .setMessage(message)
                    .setNeutralButton(
                        AppContainer.localization.translations.t(FieldCode.Code1600.key), null
                    )
                    .create().show()
            }

            // Submitted first dismisses the flow and then reports it complete with true, in that
            // order.
            AdState.Submitted -> {
                hostFragment?.detachNavigator()

                listener?.onDismiss(this)
                listener?.onFlowComplete(this, true)
            }

            is AdState.Progress -> {
                hostFragment?.detachNavigator()
                // A total of zero leaves the old counter text in place instead of showing "0/0".
                if (state.total != 0) {
                    // For example, 2 of 5 images uploaded shows "2/5".
                    binding.uploadProgress.text = "${state.current}/${state.total}"
                }
                if (logicController.isSlotRequired(viewModel.position)) {
                    binding.layoutImagesUploadWarning.visibility = View.VISIBLE
                } else {
                    binding.layoutImagesUploadWarning.visibility = View.GONE
                }
            }

            is AdState.Saving -> {
                // While the presenter is loading, this jumps to position 2 and fetches options
                // without showing a step or resetting to Idle.
                if (logicController.isInLoadingState()) {
                    viewModel.position = 2
                    logicController.fetchOptions()
                    return
                }
                hostFragment?.detachNavigator()

                // Outside the loading case, Saving sends the flow back to position 1, the photos
                // step.
                viewModel.position = 1
                showStep(viewModel.position)

                // Posting Idle after handling keeps the same Saving or Done from moving the step
                // again.
                viewModel.postState(AdState.Idle)
            }

            is AdState.Done -> {
                hostFragment?.detachNavigator()

                // Done always moves one step forward from the current position.
                viewModel.position++
                showStep(viewModel.position)

                viewModel.postState(AdState.Idle)
            }

            AdState.Idle -> hostFragment?.detachNavigator()
        }
    }

    /**
     * The result is read from the activity's fragment manager, because the payment modal is shown
     * there under the same key.
     */
    private fun registerConfirmationListener() {
        activity?.apply {
            supportFragmentManager?.apply {
                // Bound to the view lifecycle, so results from the payment modal are only handled
                // while this view exists. A missing close type is treated as a request to insert a
                // new ad.
                setFragmentResultListener(REQUEST_KEY_NAVIGATION_CONFIRMATION, viewLifecycleOwner) { _, result ->
                    val closeType = result.getParcelable<PaymentFlow.NavigationAction>("OUTPUT_CLOSE_TYPE_KEY")
                        ?: PaymentFlow.NavigationAction.Navigate(PaymentFlow.AdAction.InsertNewAd)
                    // A Dismiss close is treated the same as choosing to insert a new ad.
                    val ctaType = when (closeType) {
                        is PaymentFlow.NavigationAction.Navigate -> closeType.type
                        PaymentFlow.NavigationAction.Dismiss -> PaymentFlow.AdAction.InsertNewAd
                    }

                    // The modal is popped before navigating, so the follow-up screen is not
                    // stacked on top of it.
                    activity?.supportFragmentManager?.popBackStack()

                    showShareDialog(ctaType)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Restores the check button state from whether the current step is complete.
        currentStep?.also { setMenuEnabled(it.isComplete()) }
    }

    /**
     * Only the check item created in createToolbar is handled. Any other item returns false, so
     * the toolbar can handle it.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (item) {
            menuItem -> {
                onDoneMenuClick()
                true
            }
            else -> false
        }
    }

    override fun setMenuEnabled(enabled: Boolean) {
        setMenuItemEnabled(enabled)
    }

    /**
     * Before createToolbar has run, the toolbar is null and the call does nothing.
     */
    override fun setToolbarVisible(visible: Boolean) {
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The photos were still uploading when the ad was sent: sending goes on now. */
    override fun onImagesReady() {
        advanceLogic()
    }

    /**
     * A disabled check icon is drawn at half alpha, 128 out of 255.
     */
    private fun setMenuItemEnabled(enabled: Boolean) {
        val alpha = when {
            enabled -> 255
            else -> 128
        }
        menuItem?.isEnabled = enabled
        menuItem?.icon?.alpha = alpha
    }

    private fun setMenuItemVisible(visible: Boolean) {
        // The flag is inverted: passing true hides the item. Premium slots therefore hide the
        // check button.
        menuItem?.isVisible = !visible
    }

    /**
     * For example, rotating to portrait sets 0.02 and 0.98, an almost full-width step view. The
     * two guideline views keep the values set by setupStepLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Other orientations leave the guidelines as they are. These values replace those set by
        // setupStepLayout.
        val (start, end) = when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> 0.15f to 0.85f
            Configuration.ORIENTATION_PORTRAIT -> 0.02f to 0.98f
            else -> return
        }
        binding.stepView.setGuidelinePercents(start, end)
    }

    /**
     * Clickability is turned off to stop repeated submits; success, failure and session states
     * turn it back on.
     */
    private fun onSubmitPressed() {
        binding.publishButton.isClickable = false
        advanceLogic()
    }

    /**
     * Only positions 0 to 3 with a valid step can advance; applyToDraft merges the step's input
     * into the draft first.
     */
    private fun onDoneMenuClick() {
        val step = currentStep ?: return
        if (viewModel.position !in 0..3 || !step.isValid()) {
            return
        }

        viewModel.draft = step.applyToDraft(viewModel.draft)

        // Must come after applyToDraft, because the comparison with the snapshot is made on the
        // merged draft.
        val rubricChanged = resetDraftIfChanged()
        // The catalog is reloaded only when the first step changed the rubric and a rubric id
        // exists.
        val catalogId = viewModel.draft.rubric?.id?.takeIf {
            // For example, at position 0 with a changed rubric of id 12, catalogId is 12. At any
            // other position, or with no change, it is null.
            viewModel.position == 0 && rubricChanged
        }

        if (catalogId != null) {
            // The check is disabled while the catalog loads, so it cannot be pressed a second
            // time.
            setMenuItemEnabled(false)
            // A new rubric loads its catalog before moving on
            logicController.loadCatalog(catalogId)
        } else {
            // Renewal is checked before pay-after, so when both apply, only the options are
            // fetched.
            when {
                logicController.isRenewalAvailable() -> {
                    logicController.fetchOptions()
                }
                logicController.isPayAfterAdEnabled() -> {
                    advanceLogic()
                }
                else -> {
                    // Without renewal or pay-after, the check button simply moves to the next
                    // position.
                    viewModel.position++
                    showStep(viewModel.position)
                }
            }
        }
    }

    // Resets the draft when the first step changed it since the last save
    private fun resetDraftIfChanged(): Boolean {
        // Only the first step can trigger a reset; the snapshot is then retaken so the same change
        // does not reset twice.
        if (viewModel.savedDraft != viewModel.draft && viewModel.position == 0) {
            // reset gives the draft that replaces the current one, and the presenter is refreshed
            // to match it.
            viewModel.draft = viewModel.draft.reset()
            logicController.refresh()
            viewModel.savedDraft = viewModel.draft.copy()
            return true
        }
        return false
    }

    /**
     * The publish button, onImagesReady and the pay-after path of the check button all send the
     * draft through the presenter here.
     */
    private fun advanceLogic() {
        logicController.submitDraft()
    }

    /**
     * Counted slots get a leave-confirmation icon, image-allowed slots get a close icon that goes
     * back, and every other slot has no navigation icon.
     */
    private fun updateToolbarNavigation(position: Int, context: Context) {
        // Counted is checked first, so a slot that is both counted and image-allowed gets the
        // leave dialog.
        when {
            logicController.isSlotCounted(position) -> {
                toolbar?.navigationIcon = loadNavigationIcon(context)
                toolbar?.setNavigationOnClickListener {
                    view?.context?.also { context ->
                        showLeaveDialog(context)
                    }
                }
            }
            logicController.isImageSlotAllowed(position) -> {
                toolbar?.navigationIcon = ContextCompat.getDrawable(
                    context, R.drawable.ic_close
                )
                toolbar?.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))

                toolbar?.setNavigationOnClickListener {
                    onBackPressed()
                }
            }
            else -> {
                toolbar?.navigationIcon = null
                toolbar?.setNavigationOnClickListener(null)
            }
        }
        // The check item's enabled state and visibility are refreshed for every position, after
        // the navigation icon is set.
        setMenuItemEnabled(logicController.isEditableSlot(position))
        setMenuItemVisible(logicController.isPremiumSlot(position))
    }

    /**
     * Returns whether the back press was consumed. False lets the host handle it when another
     * fragment is on top, a modal is unwrapped to its content first.
     */
    fun onBackPressed(): Boolean {
        val topFragment = activity?.supportFragmentManager?.primaryNavigationFragment?.let {
            if (it is ModalWrapperFragment) it.fragment else it
        }
        // Only handled while this fragment is the one on top
        if (topFragment?.tag != requestKey) {
            return false
        }

        // For example, at position 2 on a slot that is not counted, back moves to position 1 and
        // rebuilds the photos step.
        if (viewModel.position in 1..4) {
            // On the pro options step, an open options item screen takes the back press instead.
            if (viewModel.position == 3 && logicController.isProAccount()) {
                val fragment = activity?.supportFragmentManager?.findFragmentWithTag(
                    "InsertionOptionsItemFragment_TAG"
                )
                if (fragment != null) {
                    return false
                }
            }

            // Counted slots ask before leaving; others go back one step.
            if (logicController.isSlotCounted(viewModel.position)) {
                context?.also { context ->
                    showLeaveDialog(context)
                }
            } else {
                viewModel.position--
                showStep(viewModel.position)
            }

            return true
        }

        // Beyond position 4 the press is consumed without action, while at position 0 it is passed
        // on.
        return viewModel.position != 0
    }

    /**
     * Any touch on the step view hides the keyboard, and returning false lets the view still
     * handle the event.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        activity?.hideKeyboard()
        return false
    }


    companion object {

        /**
         * Argument keys written by newInstance and read back by the lazy requestKey and
         * insertionMode properties.
         */
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val AD_INSERT_MODE_KEY = "AD_INSERT_MODE_KEY"

        /**
         * Tag values differ from the constant names; restored fragments are found by these exact
         * strings, so changing them breaks lookup after recreation.
         */
        private const val RUBRIC_INSERT_FRAGMENT_TAG =
            "RubriqueInsertFragment_TAG"
        private const val IMAGE_PICKER_FRAGMENT_TAG =
            "InsertionDescriptionFragment_TAG"
        private const val ADDRESS_PICKER_FRAGMENT_TAG =
            "InsertionCoordonneesFragment_TAG"
        private const val INSERTION_OPTIONS_FRAGMENT_TAG =
            "InsertionOptionsFragment_TAG"
        private const val AD_FRAGMENT_TAG =
            "AdFragment_TAG"
        private const val PAYMENT_DISPLAY_FRAGMENT_TAG =
            "InsertionPaymentFragment_TAG"


        /**
         * Shared by the payment modal and the result listener, so both sides must use this exact
         * key.
         */
        private const val REQUEST_KEY_NAVIGATION_CONFIRMATION =
            "InsertionParentFragment_NAV_CONFIRMATION_KEY"

        /**
         * Both values are required: the request key must match this fragment's tag on the host
         * stack for back handling to work.
         */
        fun newInstance(requestKey: String, insertionMode: AdInsertionMode):
                InsertionParentFragment {

            // The mode is stored as a Parcelable in the bundle and read back with getParcelable.
            return InsertionParentFragment().apply {

                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    AD_INSERT_MODE_KEY to insertionMode,
                )
            }
        }
    }

}
