/*
 * Shows the option list for a classified draft, lets the user pick and edit options through a
 * modal item editor, and writes the result back into the draft. The host calls setDraft before the
 * view is created; onViewCreated then copies that draft into the view model, but only on first
 * creation. From there the view model's footer, optionItems and events flows drive the preview
 * footer, the list and the credit-pack modal. Saved editor values and picked credits flow back
 * into the view model, and applyToDraft reads its optionsState.
 */
package app.ads.editions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.option.OptionProperty
import app.option.OptionValue
import com.bumptech.glide.Glide
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import app.binding.InsertionOptionBinding
import app.binding.PageTitleBinding
import app.root.AppContainer
import app.codes.FieldCode
import kotlinx.coroutines.flow.collectLatest
import app.posting.ui.ButtonClickListener
import app.posting.ui.EditOptionsCallbacks
import app.posting.ui.OptionSelection as OptionItem
import creditpack.CreditPackFragment
import ui.helpers.KeyboardHelper
import ui.helpers.findByTag
import ui.helpers.showModal
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.adinsertion.AdFormViewModel
import app.insertion.options.InsertionOptionsListener
import app.insertion.options.OptionsListener
import app.sheet.OptionsSheetCallback
import app.classified.draft.OptionSelection
import app.features.FeatureFlag

class InsertionOptionsFragment :
    BaseScreenFragment(),
    InsertionOptionsListener,
    EditOptionsCallbacks,
    OptionsSheetCallback,
    ButtonClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws IllegalStateException from checkNotNull.
     */
    private var _binding: InsertionOptionBinding? = null
    private val binding
        get() = checkNotNull(_binding)

    /**
     * Bound to the same root view as binding, so the page title views must sit inside the option
     * layout.
     */
    private var _innerBinding: PageTitleBinding? = null
    private val innerBinding
        get() = checkNotNull(_innerBinding)

    private val viewModel: InsertionOptionsViewModel by viewModels { InsertionOptionsViewModel.Factory(this) }
    /**
     * Scoped to the parent fragment, so applyOptions from the preview button reaches the shared ad
     * form state.
     */
    private val parentViewModel: AdFormViewModel by viewModels({ requireParentFragment() })

    private val imageLoader by lazy { Glide.with(this) }
    private var listener: OptionsListener? = null

    /**
     * draft and draftToken only carry setDraft's values until onViewCreated hands them to the view
     * model.
     */
    private var draft: OptionSelection? = null
    private var draftToken: String? = null

    init {
        screenFlags.set(1, true)
    }

    override fun onOptionEdit(option: ModelOption, index: Int) {
        showOptionsItemFragment(option, index)
    }

    /**
     * Deselecting clears every stored value of the option, while selecting opens the editor
     * instead of marking the option directly.
     */
    override fun onOptionSelected(option: ModelOption, index: Int, deselect: Boolean) {
        if (deselect) {
            viewModel.clearSelections(option)
        } else {
            showOptionsItemFragment(option, index)
        }
    }

    override fun setListener(listener: OptionsListener?) {
        this.listener = listener
    }

    override fun onOptionSaved(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionProperty, OptionValue>,
        index: Int,
    ) {
        // Values are stored before the editor is popped, so the list reflects them when this
        // screen shows again.
        viewModel.putSelections(modelOption, values)
        activity?.supportFragmentManager?.popBackStackImmediate()
        activity?.let { KeyboardHelper.hideKeyboard(it) }
    }

    override fun onItemChanged(option: ModelOption, item: OptionItem) {
        viewModel.updateSelection(option, item)
    }

    override fun isComplete(): Boolean {
        return true
    }

    override fun onRootResumed() {
        // Finds an editor still held by the activity under the tag used in showOptionsItemFragment
        // and points its callbacks at this instance.
        val fragment =
            activity?.supportFragmentManager?.findByTag("InsertionOptionsItemFragment_TAG") as? InsertionOptionsItemFragment
        fragment?.listener = this
    }

    /**
     * Always valid, because isComplete always returns true.
     */
    override fun isValid(): Boolean {
        return isComplete()
    }

    override fun setDraft(immutableModelClassified: ModelClassifiedDraft, token: String?) {
        draft = immutableModelClassified.options
        draftToken = token
    }

    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // With no options state in the view model yet, the draft is returned untouched.
        val options = viewModel.optionsState ?: return immutableModelClassified
        return immutableModelClassified.withOptions(options)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = InsertionOptionBinding.inflate(inflater, container, false)
        _innerBinding = PageTitleBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both bindings keeps no views alive after the view is gone; they are set again
        // in onCreateView.
        _binding = null
        _innerBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation with saved state, the view model keeps its own state instead of being
        // overwritten by draft fields that may not have been set again.
        if (savedInstanceState == null) {
            viewModel.setOptionsState(draft)
            viewModel.selectedId = draftToken
        }
        // setupViews installs the layout manager before observeFlows can submit the first list.
        setupViews()
        observeFlows()
        registerResultListener()
    }

    override fun closeSheet() {
        activity?.supportFragmentManager?.popBackStackImmediate()
        activity?.let { KeyboardHelper.hideKeyboard(it) }
    }

    override fun onClick(id: String) {
        viewModel.onBuyCreditsClicked(id)
    }

    private fun setupViews() {
        binding.creditsMessage.text =
            AppContainer.session.translationRepository.translate(FieldCode.CreditsMessage.code)
        binding.creditsValue.text =
            viewModel.optionsState?.results?.remainingCreditsLabel
        innerBinding.pageTitle.setText(viewModel.selectedId)

        // The flag picks between the old credits group and the total-and-preview component; the
        // preview button does nothing while optionsState is null.
        val payAfterCalvoVia =
            AppContainer.features.isEnabled(FeatureFlag.PayAfterCalvoVia)

        binding.oldCreditsGroup.isVisible = !payAfterCalvoVia
        binding.totalAndPreviewComponent.isVisible = payAfterCalvoVia
        binding.totalAndPreviewComponent.getPreviewButton().setOnClickListener {
            viewModel.optionsState?.let {
                parentViewModel.applyOptions(it)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // A null animator turns off item change animations when the list is resubmitted.
        binding.recyclerView.itemAnimator = null
    }

    /**
     * Only the Loaded state navigates. It opens the credit pack screen inside a
     * NavigationHostFragment under the same key that registerResultListener listens on.
     */
    private fun handleNavigation(event: InsertionOptionsViewModel.UiState) {
        when (event) {
            is InsertionOptionsViewModel.UiState.Loaded -> {
                val fragment = CreditPackFragment.newInstance(
                    "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY",
                    event.title,
                    event.currentCreditsLabel,
                    event.creditOptions,
                    event.credit,
                )
                activity?.let {
                    it.supportFragmentManager.showModal(
                        NavigationHostFragment.FACTORY.newInstance(fragment),
                        it,
                        "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY"
                    )
                }
            }
        }
    }

    private fun observeFlows() {
        // Each collector runs only while the view is at least STARTED, and collectLatest drops
        // unfinished work when a newer value arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.footer.collectLatest {
                binding.totalAndPreviewComponent.bindUiModel(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.optionItems.collectLatest {
                // The adapter is created on the first emission and reused for later lists, so the
                // click listeners are attached only once.
                val adapter = binding.recyclerView.adapter as? EditionOptionsAdapter
                    ?: EditionOptionsAdapter(imageLoader).apply {
                        activationOptionsClickListener = this@InsertionOptionsFragment
                        buttonClickListener = this@InsertionOptionsFragment
                        binding.recyclerView.adapter = this
                    }
                adapter.submitList(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest {
                handleNavigation(it)
            }
        }
    }

    private fun showOptionsItemFragment(option: ModelOption, index: Int) {
        // The option's current values are copied into a new LinkedHashMap, so the editor gets its
        // own map; the argument is null when the option has none.
        val selection = viewModel.optionsState?.options?.get(option)?.let {
            LinkedHashMap(it)
        }
        val fragment = InsertionOptionsItemFragment.newInstance(
            option,
            selection,
            index,
        )
        fragment.listener = this
        activity?.run {
            supportFragmentManager?.showModal(fragment, this, "InsertionOptionsItemFragment_TAG")
        }
    }

    private fun registerResultListener() {
        // Registered on the activity's fragment manager and bound to the view lifecycle. It pops
        // the modal first, then passes a picked credit, if present, to the view model.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "InsertionOptionsFragment_NAV_CREDIT_PACK_SELECTION_KEY",
            viewLifecycleOwner,
        ) { _: String, bundle: Bundle ->
            activity?.supportFragmentManager?.popBackStackImmediate()
            bundle.getParcelable<ModelOptionCredit>("PICKED_CREDIT_OPTION")?.let {
                viewModel.selectCredit(it)
            }
        }
    }

    /**
     * Only builds a bare instance; the draft still has to arrive through setDraft.
     */
    companion object Factory {
        fun newInstance() = InsertionOptionsFragment()
    }
}
