/*
 * Runs one step of an ad-insertion form: the user picks a rubric and then a classified type, and
 * the step shows the pricing that goes with that choice. A rubric is picked through a multi-level
 * RubricSelector or an auto-complete screen, and a type from a list the view model sends. Each
 * choice is written into the view model's form and reported to the OptionsListener through
 * onCompletionChanged. Modal screens open on the activity's fragment manager under fixed tags, and
 * onRootResumed and onViewCreated use those tags to find them again. View model state drives the
 * price views, and view model events open the helper, contact or type-list modals.
 */
package app.insertion

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.RubricAutoCompleteEvent
import app.analytics.RubricSelectorEvent
import app.autocomplete.RubricAutoCompleteFragment
import app.autocomplete.RubricListener as RubricAutoCompleteListener
import app.binding.InsertionRubriqueBinding
import app.binding.PageTitleBinding
import app.catalog.SelectionListener
import app.classified.draft.RubricFilter
import app.codes.FieldCode
import app.root.AppContainer
import app.forms.SelectableItem
import app.insertion.options.InsertionOptionsListener
import app.insertion.options.OptionsListener
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.parameter.ParameterItem
import app.parameters.HelperModalFragment
import app.selection.RubricSelector
import app.selection.RubricSelectionListener
import app.ui3.applyProperties
import app.ui3.applyTextProperties
import contactus.ContactCallback
import contactus.ContactInfo
import contactus.DialogRequestFactory
import contactus.PaymentCta
import ui.helpers.KeyboardHelper
import ui.helpers.findFragmentByTag
import ui.helpers.showModal
import ui.selection.SelectionAdapter
import app.config2.SelectableList
import selection.search.SelectionFragment
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.sync.ModelClassifiedType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import kotlinx.coroutines.flow.collectLatest
import kotlin.Pair

class RubriqueInsertFragment: BaseScreenFragment(),
    InsertionOptionsListener,
    SelectionListener,
    RubricSelectionListener,
    RubricAutoCompleteListener, ContactCallback
{

    // Scoped to this fragment and built by a factory that receives it. It holds the form and,
    // across view destruction, the rubric selector's level, sequence and items.
    private val viewModel by viewModels<InsertionPriceViewModel>(
        ownerProducer = { this },
        factoryProducer = { InsertionPriceViewModel.Factory(this) }
    )

    // Non-null only between onCreateView and onDestroyView. Reading binding outside that window
    // throws.
    private var _binding: InsertionRubriqueBinding? = null
    private val binding get() = _binding!!
    // Assigned only when the selector is opened or rebuilt after a restore, so onDestroyView
    // checks isInitialized before reading it.
    private lateinit var rubricSelectorControllerVar: RubricSelector

    // Draft data given to setDraft. It reaches the view model only on a fresh start, when
    // onViewCreated has no saved state.
    private var selection: RubricFilter? = null
    private var source: String? = null

    // Receives onCompletionChanged each time the rubric or type changes and once at each view
    // creation.
    private var listener: OptionsListener? = null
    private lateinit var rubricAutoCompleteFragment: RubricAutoCompleteFragment
    // Bound to the same root view as binding, so the page title is part of the inflated layout.
    private var _footerBinding: PageTitleBinding? = null
    private val footerBinding get() = _footerBinding!!

    // Sets bit 1 of the inherited flags at construction, before any lifecycle callback runs.
    init {
        flags.set(1, true)
    }

    // False when the form itself is null as well as when it has no type.
    private fun hasClassifiedType(): Boolean {
        val draft = viewModel.form
        return draft?.type != null
    }

    private fun hasRubric(): Boolean {
        val filter = viewModel.form
        return filter?.rubric != null
    }

    // A missing rubric title shows as an empty string, while a missing type title is assigned as
    // null. The listener is then told the current completion state.
    private fun updateLabels() {
        binding.rubriqueTextView.text = viewModel.form?.rubric?.title.orEmpty()
        binding.adTypeTextView.text = viewModel.form?.type?.title

        notifyListener()
    }

    // CATEGORY RUBRIQUE
    // ------------------------

    private fun openRubricSelector() {
        // Closes the keyboard before the modal covers the screen.
        activity?.let {
            KeyboardHelper.closeKeyboard(it)
        }

        // Each opening builds a fresh selector and replaces the previous one. Listener and data
        // source are set before any of its screens are created.
        rubricSelectorControllerVar = RubricSelector().also {
            it.listener = this
            it.dataSource = viewModel
        }

        val rootTitle = AppContainer.repositories().translations()
            .translate(FieldCode.Code4043.code)
        // When the form already holds ids, the selector reopens along that path. When it holds
        // none, or restoring yields null, the selector starts at a root screen titled with the
        // same translation as the first field.
        val selectionScreen = viewModel.form?.ids?.let {
            rubricSelectorControllerVar.restoreSequence(it, rootTitle)
        }
        val entryScreen = selectionScreen ?: rubricSelectorControllerVar.createRootFragment(rootTitle)

        // The tag lets onRubricSelected pop this modal and lets onViewCreated find it after a
        // restore.
        activity?.supportFragmentManager?.showModal(
            entryScreen,
            activity,
            RUBRIC_SELECTOR_TAG
        )
    }

    // AUTO COMPLETE
    // ------------------------

    private fun onRubricFieldClicked(view: View) {
        activity?.let {
            KeyboardHelper.closeKeyboard(it)
        }

        // Asks the view model for the classified types. The list comes back as a ShowItems event,
        // which collectFlows passes to openSelection.
        viewModel.showClassifiedTypes()
    }

    private fun onCategoryFieldClicked(view: View) {
        openRubricSelector()
    }

    private fun onRubricAutoCompleteClicked(view: View) {
        // A new instance is kept each time, with this fragment as its listener. After recreation,
        // onRootResumed rebinds the listener by looking the modal up under its tag.
        rubricAutoCompleteFragment = RubricAutoCompleteFragment.newInstance(this)
        val entryScreen = NavigationHostFragment.create(rubricAutoCompleteFragment)

        activity?.supportFragmentManager?.showModal(
            entryScreen,
            activity,
            "RubricAutoCompleteFragment_TAG"
        )
    }

    // ETATS
    // ------------------------

    private fun openSelection(stateList: List<ModelClassifiedType>) {
        // Wraps the types in a selectable list. The modal title is the current text of the second
        // title view, and this fragment receives the pick in onItemSelected.
        val adapter = SelectionAdapter().apply {
            dataSource = SelectableList(stateList)
        }
        val selectionListFragment = SelectionFragment.create(
            binding.secondTitleTextView.text.toString(),
            null,
            adapter,
            this
        )
        val entryScreen = NavigationHostFragment.create(selectionListFragment)

        activity?.supportFragmentManager?.showModal(
            entryScreen,
            activity,
            "SelectionFragment_TAG"
        )
    }

    // CONTACT US
    // ------------------------

    private fun openContactUs() {
        // Uses the ContinueCta variant with this fragment as callback. onRootResumed restores that
        // callback through CONTACT_US_TAG.
        val dialog = DialogRequestFactory.createDialog(PaymentCta.ContinueCta)
        dialog.setCallback(this)

        val entryScreen = NavigationHostFragment.create(dialog.getFragment())

        activity?.supportFragmentManager?.showModal(
            entryScreen,
            activity,
            CONTACT_US_TAG
        )
    }

    // TOOLTIP
    // -----------------------

    private fun showInfoModal(helperList: List<ParameterItem>) {
        // The request key ties this modal's result to the listener set in registerResultListener.
        val helperFragment = HelperModalFragment.newInstanceFromParameters(
            parameters = helperList,
            requestKey = SHOW_INFO_MODAL_KEY
        )

        val entryScreen = NavigationHostFragment.create(helperFragment)

        activity?.supportFragmentManager?.showModal(
            entryScreen,
            activity,
            "HelperModalFragment_TAG"
        )
    }

    private fun registerResultListener() {
        // Registered on the activity's fragment manager and bound to the view lifecycle, so it is
        // dropped when the view goes away and set again in each onViewCreated.
        activity?.supportFragmentManager?.setFragmentResultListener(
            SHOW_INFO_MODAL_KEY,
            viewLifecycleOwner,
            ::dismissOnResult)
    }

    private fun dismissOnResult(key: String, result: Bundle) {
        // Any result under the key pops the top back-stack entry, which closes the helper modal;
        // the bundle is not read.
        activity?.supportFragmentManager?.popBackStack()
    }

    // LINK
    // ------------------------

    private fun handleLinkClick(view: TextView, url: String): Boolean {
        // Returns the view model's answer, which the link movement method treats as whether the
        // click was handled.
        return viewModel.handleDeepLink(url)
    }

    private fun handleCommercialLinkClick(view: TextView, url: String): Boolean {
        return viewModel.handleDeepLink(url)
    }

    // INTERACTIONS
    // ------------------------

    private fun collectFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so collection stops before onDestroyView clears
            // the binding. collectLatest abandons rendering of an older state once a newer one
            // arrives.
            viewModel.state.collectLatest { state ->
                when (state) {
                    // On error, both the list and the loader are hidden, so the price area stays
                    // empty.
                    InsertionPriceViewModel.UiState.Error -> {
                        binding.priceList.isVisible = false
                        binding.priceListLoader.isVisible = false
                    }
                    InsertionPriceViewModel.UiState.Loading -> {
                        binding.priceList.isVisible = false
                        binding.priceListLoader.isVisible = true
                    }
                    is InsertionPriceViewModel.UiState.Loaded -> {
                        binding.priceList.isVisible = true
                        binding.priceListLoader.isVisible = false

                        // price table
                        state.priceTable?.let {
                            binding.pricesTableComponent.render(it)
                            binding.pricesTableComponent.isVisible = true
                        } ?: run { binding.pricesTableComponent.isVisible = false }

                        // title
                        state.topPrice?.let {
                            binding.titleTextView.applyTextProperties(it)
                            binding.titleTextView.isVisible = !it.content.isNullOrBlank()
                        } ?: run { binding.titleTextView.isVisible = false }

                        // prices text
                        state.fourthPrice?.let {
                            binding.pricesTextView.applyTextProperties(it)
                            binding.pricesTextView.isVisible = !it.content.isNullOrBlank()
                        } ?: run { binding.pricesTextView.isVisible = false }

                        // renew sentence
                        state.secondPrice?.let {
                            binding.subSentenceRenewTextView.applyTextProperties(it)
                            binding.subSentenceRenewTextView.isVisible = !it.content.isNullOrBlank()
                        } ?: run { binding.subSentenceRenewTextView.isVisible = false }

                        state.thirdPrice?.let {
                            binding.subSentenceRenewPriceTextView.applyTextProperties(it)
                            binding.subSentenceRenewPriceTextView.isVisible = !it.content.isNullOrBlank()
                            // Links are made clickable only after the text is applied, so they
                            // come from the HTML just set. A new movement method replaces the old
                            // one on every Loaded state.
                            binding.subSentenceRenewPriceTextView.movementMethod = BetterLinkMovementMethod.linkifyHtml(binding.subSentenceRenewPriceTextView).also {
                                it.setOnLinkClickListener(::handleLinkClick)
                            }
                        } ?: run { binding.subSentenceRenewPriceTextView.isVisible = false }

                        // commercial text
                        state.fifthPrice?.let {
                            binding.commercialMsgTextView.applyTextProperties(it)
                            binding.commercialMsgTextView.isVisible = !it.content.isNullOrBlank()
                            binding.commercialMsgTextView.movementMethod = BetterLinkMovementMethod.linkifyHtml(binding.commercialMsgTextView).also {
                                it.setOnLinkClickListener(::handleCommercialLinkClick)
                            }
                        } ?: run { binding.commercialMsgTextView.isVisible = false }

                        // bundle single ad text
                        state.sixthPrice?.let {
                            binding.bundleLbcSingleAdTextView.applyTextProperties(it)
                            binding.bundleLbcSingleAdTextView.isVisible = !it.content.isNullOrBlank()
                        } ?: run { binding.bundleLbcSingleAdTextView.isVisible = false }

                        // bundle single ad picture
                        state.seventhPrice?.let {
                            // The picture uses applyProperties instead of the text variant, but
                            // its visibility follows the same content check.
                            binding.bundleLbcSingleAdPictureView.applyProperties(it)
                            binding.bundleLbcSingleAdPictureView.isVisible = !it.content.isNullOrBlank()
                        } ?: run { binding.bundleLbcSingleAdPictureView.isVisible = false }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each action opens its own modal. OpenContact carries no data, while the other two
            // pass their lists along.
            viewModel.events.collectLatest { action ->
                when (action) {
                    is InsertionPriceViewModel.Action.ShowParameters -> {
                        showInfoModal(action.parameters)
                    }
                    InsertionPriceViewModel.Action.OpenContact -> {
                        openContactUs()
                    }
                    is InsertionPriceViewModel.Action.ShowItems -> {
                        openSelection(action.items)
                    }
                }
            }
        }
    }

    // VIEW
    // ------------------------

    fun closeFragment() {
        // Pops whatever sits on top of the activity's back stack, which is the open modal in the
        // type-selection and auto-complete paths.
        activity?.supportFragmentManager?.popBackStack()
    }

    // FRAGMENT
    // ------------------------

    fun getListener(): OptionsListener? {
        return listener
    }

    override fun setListener(listener: OptionsListener?) {
        this.listener = listener
    }

    override fun onSelectionChanged(
        list: List<SelectableItem>
    ) { /* do nothing */ }

    // Only stores the values. This must run before the view is created for them to reach
    // viewModel.bind.
    override fun setDraft(
        immutableModelClassified: ModelClassifiedDraft,
        source: String?
    ) {
        selection = immutableModelClassified.rubricViewModel
        this.source = source
    }

    override fun isValid(): Boolean {
        // Valid means complete: both a rubric and a classified type are set.
        return isComplete()
    }

    fun onCancel() {
        closeFragment()
    }

    override fun onItemSelected(item: SelectableItem) {
        // The label is set straight from the item. The view model is updated only when the item is
        // a ModelClassifiedType, and the modal then closes and the listener is notified.
        binding.adTypeTextView.text = item.label
        (item as? ModelClassifiedType)?.let {
            viewModel.selectItem(it)
        }

        closeFragment()
        notifyListener()
    }

    override fun onRubricSelected(
        controller: RubricSelector,
        sequence: List<Int>,
        pair: Pair<String, String>?
    ) {
        // Tracks the event and applies the chosen path, whose last id is the selected rubric. It
        // then pops the entry named RUBRIC_SELECTOR_TAG and everything above it, so all selector
        // screens close at once.
        AppContainer.analytics.tracker
            .track(RubricSelectorEvent)

        applyRubrics(sequence)

        // clean backstack (root fragment)
        activity?.supportFragmentManager?.popBackStack(
            RUBRIC_SELECTOR_TAG,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun onRubricChosen(rubric: ModelRubric?) {
        // A null rubric is ignored: nothing is tracked and the auto-complete screen stays open.
        rubric?.let {
            AppContainer.analytics.tracker
                .track(RubricAutoCompleteEvent)

            // The id list for the chosen rubric feeds applyRubrics, which looks up its last
            // element. For [10, 42], rubric 42 is applied.
            val ids = AppContainer.repositories().rubrics().getSubRubricIds(rubric.id)
            applyRubrics(ids)

            // close the auto-complete screen
            closeFragment()
        }
    }

    override fun onRootResumed() {
        // Looks up modal fragments kept by the fragment manager under the tags used to show them
        // and points their listener or callback back at this instance. The safe casts skip any
        // modal that is not present.
        activity?.supportFragmentManager?.also {
            // re-attach listener for classified type selection
            ((findFragmentByTag(it, "SelectionFragment_TAG") as? NavigationHostFragment)
                ?.rootFragment as? SelectionFragment)
                ?.listener = this

            // re-attach listeners for auto-complete
            ((findFragmentByTag(it, "RubricAutoCompleteFragment_TAG") as? NavigationHostFragment)
                ?.rootFragment as? RubricAutoCompleteFragment)
                ?.bindListener(this)

            ((findFragmentByTag(it, CONTACT_US_TAG) as? NavigationHostFragment)
                ?.rootFragment as? ContactInfo)
                ?.setCallback(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InsertionRubriqueBinding.inflate(inflater, container, false)
        // The footer binding reuses the root just inflated, so both bindings share the same
        // lifetime.
        _footerBinding = PageTitleBinding.bind(binding.root)

        return binding.root
    }

    override fun onDestroyView() {
        // Copies the selector's level, sequence and levels into the view model before the view
        // goes away, so onViewCreated can rebuild the selector. Bindings are cleared only after
        // super.onDestroyView.
        if (::rubricSelectorControllerVar.isInitialized) {
            val selectionPosition = rubricSelectorControllerVar.selectionLevel
            viewModel.position = selectionPosition

            val sequence = rubricSelectorControllerVar.sequence
            viewModel.sequence = sequence

            val content = rubricSelectorControllerVar.levels
            viewModel.items = content
        }

        super.onDestroyView()
        _binding = null
        _footerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports completion right away from the form, before any label is refreshed.
        listener?.onCompletionChanged(isComplete())

        // On a fresh start the view model is bound to the draft data. On a restore it keeps its
        // form, and if the selector modal is still present a new RubricSelector is rebuilt from
        // the stored state and attached to it.
        if (savedInstanceState == null) {
            viewModel.bind(selection, source)
        } else {
            // restore the rubric selector controller when its screen is still shown
            activity?.supportFragmentManager?.also {
                (findFragmentByTag(
                    manager = it,
                    tag = RUBRIC_SELECTOR_TAG
                ) as? NavigationHostFragment
                    )?.let { selectionFragment ->

                        rubricSelectorControllerVar = RubricSelector().also {
                            it.dataSource = viewModel
                            it.selectionLevel = viewModel.position
                            it.sequence = viewModel.sequence.toMutableList()
                            it.levels = viewModel.items.toMutableList()
                            it.listener = this@RubriqueInsertFragment
                        }

                        rubricSelectorControllerVar.attachRootFragment(selectionFragment)
                    }
            }
        }
        // The type field stays disabled until a rubric exists. applyRubrics enables it later.
        binding.secondItemLayout.isEnabled = viewModel.form?.rubric != null
        binding.firstTitleTextView.text = AppContainer.repositories().translations()
            .translate(FieldCode.Code4043.code)
        binding.rubriqueTextView.hint = AppContainer.repositories().translations()
            .translate(FieldCode.Code4327.code)
        binding.stepOneButton.text = AppContainer.repositories().translations()
            .translate(FieldCode.Code73693.code)
        binding.secondTitleTextView.text = AppContainer.repositories().translations()
            .translate(FieldCode.Code4521.code)
        binding.warningTextView.text = AppContainer.repositories().translations()
            .translate(FieldCode.Code29026.code)

        // click actions
        binding.secondItemLayout.setOnClickListener(::onRubricFieldClicked)
        // stepOneButton opens the multi-level selector, secondItemLayout asks for types and
        // rubriqueTextView opens auto-complete.
        binding.stepOneButton.setOnClickListener(::onCategoryFieldClicked)
        binding.rubriqueTextView.setOnClickListener(::onRubricAutoCompleteClicked)

        // updateLabels also notifies the listener, which here is a second report after the one
        // above.
        updateLabels()
        // The title comes from the view model's source, not from the fragment's source field.
        footerBinding.pageTitle.text = viewModel.source

        // Both are set up once the bindings and labels exist. The flows then render into views
        // that are already in place.
        registerResultListener()
        collectFlows()
    }

    override fun isComplete(): Boolean {
        // Needs both parts. A form with a rubric but no type is incomplete.
        return hasRubric() && hasClassifiedType()
    }

    override fun applyToDraft(
        immutableModelClassified: ModelClassifiedDraft
    ): ModelClassifiedDraft {
        // With no form the draft is returned unchanged; otherwise the form is applied through
        // withRubric.
        val form = viewModel.form ?: return immutableModelClassified

        return immutableModelClassified.withRubric(form)
    }

    private fun applyRubrics(ids: List<Int>) {
        // An empty id list or an unknown rubric id leaves everything unchanged. For [3, 17, 52],
        // rubric 52 is looked up and the whole list is stored with it.
        val rubricId = ids.lastOrNull() ?: return
        val rubric = AppContainer.repositories().rubrics().findRubric(rubricId) ?: return
        viewModel.applyRubric(rubric, ids)

        // refresh rubric label
        binding.rubriqueTextView.text = viewModel.form?.rubric?.title.orEmpty()
        // Enables the type field once a rubric is in place, matching the check in onViewCreated.
        binding.secondItemLayout.isEnabled = true

        notifyListener()
    }

    private fun notifyListener() {
        // Completion is recomputed each time, so the listener always gets the current
        // rubric-and-type state.
        listener?.onCompletionChanged(isComplete())
    }

    companion object {

        /**
         * Each key or tag is used both to open a modal and to find it, or its result, again later.
         */
        const val SHOW_INFO_MODAL_KEY = "RubriqueInsertFragment_SHOW_INFO_MODAL_KEY"
        const val CONTACT_US_TAG = "RubriqueInsertFragment_CONTACT_US_TAG"
        const val RUBRIC_SELECTOR_TAG = "RubriqueInsertFragment_RUBRIC_SELECTOR_TAG"

        fun newInstance(): RubriqueInsertFragment {
            return RubriqueInsertFragment()
        }
    }
}
