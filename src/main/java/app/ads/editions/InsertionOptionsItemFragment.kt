/*
 * Shows a screen for editing the parameters of one option at a given list position. The option,
 * position and any earlier selections come from the fragment arguments and are used to build the
 * view model. OptionParameterViewManager holds the current values and feeds OptionsAdapter2, and
 * the fragment forwards the manager's callbacks to the view model. Events from the view model open
 * a multi-select SelectionFragment under a tag, pop that screen after a pick, and refresh rows and
 * the confirm button. Confirm and cancel go to the listener, and the values are written back to
 * the view model when the view is destroyed.
 */
package app.ads.editions

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.InsertionOptionsItemBinding
import app.posting.ui.OptionsAdapter2
import app.catalog.SelectionMode
import app.codes.FieldCode
import app.config2.SelectableList
import app.root.AppContainer
import app.navigation.BaseScreenFragment
import app.navigation.NavigationHostFragment
import app.option.OptionProperty
import app.option.OptionValue
import app.optionparameter.list.ItemSelectionCallback
import app.optionparameter.list.OptionParameterViewFactory
import app.optionparameter.list.OptionParameterViewManager
import app.repository.TranslationRepository
import app.sheet.OptionsSheetCallback
import app.support2.weakNullable
import eu.fenrifen.mbd.backend.models.options.ModelOption
import kotlinx.coroutines.flow.collectLatest
import selection.search.SelectionFragment
import ui.helpers.findByTag
import ui.helpers.hideKeyboard
import ui.helpers.showFragment
import ui.selection.SelectionAdapter

class InsertionOptionsItemFragment : BaseScreenFragment(), ItemSelectionCallback {

    private var viewBinding: InsertionOptionsItemBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because viewBinding is null.
     */
    private val binding : InsertionOptionsItemBinding
        get() = viewBinding!!

    private val viewModel: ParameterSelectionViewModel by viewModels {
        val option: ModelOption = requireNotNull(
            this.arguments
                ?.getParcelable<ModelOption>(KEY_OPTION)
        )
        // Missing positions arrive as the -1 default, which takeIf turns into null so
        // requireNotNull throws; a real position such as 0 passes through unchanged.
        val index = requireNotNull(
            this.arguments
                ?.getInt(KEY_POSITION, -1)
                ?.takeIf { it != -1 }
        )
        // Optional: a missing key, or a value of another type, yields null through the safe cast.
        val selections = (this.arguments
            ?.getSerializable(KEY_VALUES)
                as? LinkedHashMap<OptionProperty, OptionValue>)
        ParameterSelectionViewModel.Factory(option, index, selections, this)
    }

    var listener by weakNullable<OptionsSheetCallback>()

    /**
     * Single source of the edited values, shared by the adapter, the confirm callback and
     * onDestroyView.
     */
    private var selectionManager = OptionParameterViewManager()
    private var itemRenderer: OptionParameterViewFactory = OptionParameterViewFactory()
    private var adapter: OptionsAdapter2? = null

    companion object {

        private const val KEY_OPTION = "InsertionOptionsItemFragment_OPTION_KEY"
        private const val KEY_POSITION = "InsertionOptionsItemFragment_POSITION_KEY"
        private const val KEY_VALUES = "InsertionOptionsItemFragment_VALUES_KEY"
        private const val SELECTION_TAG = "InsertionOptionsItemFragment_SELECTION_TAG"

        /**
         * Values are stored only when non-null, so the view model factory receives null rather
         * than an empty map.
         */
        fun newInstance(
            modelOption: ModelOption,
            values: LinkedHashMap<OptionProperty, OptionValue>?,
            position: Int
        ) = InsertionOptionsItemFragment().apply {
            val bundle = bundleOf(
                KEY_OPTION to modelOption,
                KEY_POSITION to position
            )
            if (values != null) {
                bundle.putSerializable(KEY_VALUES, values)
            }
            arguments = bundle
        }
    }

    private fun setupViews() {
        viewModel.option.picto?.let { option ->
            binding.iconIv.setImageResource(option.myAdsIcon)
        }
        binding.titleTextView.text = viewModel.option.title
        binding.closeIv.setOnClickListener { onCancelClicked() }
        binding.validationBtn.text = TranslationRepository.translate(
            AppContainer.repositories().translations(),
            FieldCode.AddressPickerKeys.code
        )
        binding.validationBtn.setOnClickListener { onConfirmClicked() }
    }

    private fun onCancelClicked() {
        listener?.onCancel()
    }

    private fun onConfirmClicked() {
        // Sends the manager's live values, not the copy held in the view model.
        listener?.onConfirm(viewModel.option, selectionManager.values, viewModel.index)
    }

    private fun observeState() {
        // Bound to the view lifecycle, so collection ends with the view; collectLatest cancels an
        // unfinished handler when a newer event arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collectLatest { value ->
                when (value) {
                    is ParameterSelectionViewModel.Event.SelectionOpened -> {
                        val adapter = SelectionAdapter()
                        adapter.selectionMode = SelectionMode.Multiple
                        adapter.dataSource = SelectableList(value.selectableItems, false)
                        // Preselected items are applied only when the event carries them.
                        value.selectedItems?.apply { adapter.items = this }
                        // The view model is handed to the selection screen, the same object that
                        // is reattached as its listener after recreation.
                        val selection = SelectionFragment.create(
                            value.title,
                            null,
                            adapter,
                            viewModel,
                            false
                        )
                        activity?.hideKeyboard()
                        parentFragmentManager.showFragment(
                            NavigationHostFragment.newInstance(selection),
                            SELECTION_TAG
                        )
                    }

                    is ParameterSelectionViewModel.Event.ParameterSelected -> {
                        // Pops only when the tagged selection screen is still found, so a
                        // selection event with no open screen leaves the back stack alone.
                        activity?.supportFragmentManager?.apply {
                            findByTag(SELECTION_TAG)?.also {
                                popBackStackImmediate()
                            }
                        }
                        // The row refresh and button check run only for a non-null parameter that
                        // the manager can locate.
                        value.parameter?.also { prop ->
                            selectionManager.indexOfParameter(prop)?.also { position ->
                                adapter?.notifyItemChanged(position)
                                updateConfirmButton()
                            }
                        }
                    }

                    is ParameterSelectionViewModel.Event.ParameterRemoved -> {
                        selectionManager.indexOfParameter(value.parameter)?.also { position ->
                            adapter?.notifyItemChanged(position)
                        }
                        // Runs even when the removed parameter has no row, so the button state
                        // still follows validation.
                        updateConfirmButton()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun setupSelection() {
        // Must run before setupRecyclerView and updateConfirmButton, since the adapter and
        // validateAll read the manager's parameters and values.
        selectionManager.setParameters(viewModel.parameters, viewModel.selections)
        selectionManager.listener = this
    }

    private fun setupRecyclerView() {
        adapter = OptionsAdapter2(
            optionParameterViewManager = selectionManager,
            optionParameterViewProvider = itemRenderer
        )
        binding.itemsRv.layoutManager = LinearLayoutManager(context)
        binding.itemsRv.adapter = adapter
    }

    /**
     * For example, when validateAll returns false, the button drops to half opacity and stops
     * accepting clicks; true restores full opacity.
     */
    private fun updateConfirmButton() {
        val checked = selectionManager.validateAll()
        binding.validationBtn.alpha = if (checked) 1f else 0.5f
        binding.validationBtn.isEnabled = checked
    }

    override fun onParameterChanged(parameter: OptionProperty) {
        viewModel.selectParameter(parameter)
    }

    override fun onItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAllItemsChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only a cleared value (null) is reported to the view model; non-null values stay in the
     * manager until confirm or view destruction.
     */
    override fun onSelectionChanged(value: OptionValue?, item: OptionProperty) {
        if (value == null) viewModel.clearSelection(item)
        updateConfirmButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = InsertionOptionsItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Saved before teardown so that a recreated view restores these values through
        // setupSelection.
        viewModel.selections = selectionManager.values
        super.onDestroyView()
        // Cleared after super so the binding stays usable during the base class teardown.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flags.set(1, host == null)
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Reattach the view model to a selection screen restored after recreation
            ((activity?.supportFragmentManager?.findByTag(SELECTION_TAG) as? NavigationHostFragment)
                ?.rootFragment as? SelectionFragment)?.listener = viewModel
        }
        setupSelection()
        setupRecyclerView()
        setupViews()
        observeState()
        // Sets the initial enabled state from the restored selections before any user change.
        updateConfirmButton()
    }

}
