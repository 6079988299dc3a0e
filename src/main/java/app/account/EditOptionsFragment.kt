/*
 * Shows the list of paid options for a set of classifieds, lets the user fill in or clear each
 * option, and hands the result to a listener to save or deactivate. The arguments from the
 * companion factory are kept in fields and copied into the view model on the first view creation,
 * which then loads the options. List states arrive through this class as an Observer and rebuild
 * the adapter. One-shot operation events show or remove a loading overlay. The adapter and the
 * option bottom sheet call back into this fragment, which records values in the view model's
 * optionValues map and enables the tick menu item only while that map is not empty.
 */
package app.account

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.posting.ui.ButtonClickListener
import app.posting.ui.DeactivationListener
import app.posting.ui.EditOptionsCallbacks
import app.posting.ui.OptionSelection
import app.posting.ui.OptionsAdapter
import app.posting.ui.OptionsRecyclerListener
import app.codes.FieldCode
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.mbdiffusion.truckscorner.R
import app.binding.InsertionOptionBinding
import app.support2.weak
import app.root.AppContainer
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.options.ModelOption
import app.classifieds.state.FilterDescriptor
import ui.helpers.findFragmentWithTag
import ui.helpers.hideKeyboard
import ui.helpers.showModal
import app.ads.editions.InsertionOptionsItemFragment
import listeners.EditOptionsListener
import app.navigation.NavToolbar
import app.navigation.ViewModelFragment
import app.option.OptionProperty
import app.option.OptionValue
import app.parameter.FieldValue
import app.sheet.OptionsSheetCallback
import app.core.ListState
import app.core.OperationState
import textinput.TextInputFragment
import app.repository.TranslationRepository
import app.util.Pair2

class EditOptionsFragment : ViewModelFragment<OptionsViewModel>(OptionsViewModel::class.java),
    OptionsSheetCallback,
    EditOptionsCallbacks,
    OptionsRecyclerListener,
    Observer<Pair2<ListState?>>,
    Toolbar.OnMenuItemClickListener,
    DeactivationListener,
    ButtonClickListener {


    /**
     * These four fields only carry the factory arguments until onViewCreated copies them into the
     * view model.
     */
    private var classifiedIds: List<Int> = ArrayList()
    private var oldCredits: Boolean? = null
    private var filterCounts: LinkedHashMap<ModelFilter, FieldValue>? = null
    private var type: String? = null

    /**
     * Glide is bound to this fragment, so image requests follow its lifecycle; it is created on
     * first use by the adapter.
     */
    private val imageLoader: RequestManager by lazy { Glide.with(this) }
    private var menuItem: MenuItem? = null
    private var adapter: OptionsAdapter? = null
    private var _binding: InsertionOptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding: InsertionOptionBinding get() = _binding!!

    var listener: EditOptionsListener? by weak<EditOptionsListener?>()

    /**
     * Called by the option sheet: the values replace any earlier ones for this option, the row at
     * position is redrawn, the sheet is popped and the save action is re-evaluated.
     */
    override fun onOptionSaved(
        modelOption: ModelOption,
        values: LinkedHashMap<OptionProperty, OptionValue>,
        position: Int
    ) {
        viewModel.optionValues[modelOption] = values
        adapter?.notifyItemChanged(position)
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
        updateMenuState()
    }

    private fun saveChanges() {
        // The query is built from the current view model state when the tick is pressed.
        listener?.onSave(viewModel.buildActivateQuery())
    }

    /**
     * Only the second element of the pair is rendered; a null pair or a null second value leaves
     * the screen unchanged.
     */
    override fun onChanged(value: Pair2<ListState?>?) {
        value?.second?.let {
            renderOptions(it)
        }
    }

    private fun renderOptions(state: ListState) {
        when (state) {
            is ListState.Empty -> {
                // An empty list clears the credits text but keeps whatever adapter is already
                // attached.
                binding.creditsValue.text = null
            }

            is ListState.Failure -> {

            }

            is ListState.Loaded -> {
                dismissLoadingFragment()
                // The credits text comes from the loaded state's nextPage value.
                binding.creditsValue.text = state.nextPage
                // Each load creates a new adapter, so each row starts from the current
                // optionValues through containsOption rather than from the old adapter.
                adapter = OptionsAdapter(state.items, imageLoader).apply {
                    activationOptionsClickListener = this@EditOptionsFragment
                    deactivationOptionsClickListener = this@EditOptionsFragment
                    optionSelectionState = this@EditOptionsFragment
                    buttonClickListener = this@EditOptionsFragment
                }
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = adapter
            }

            else -> {

            }
        }

    }

    /**
     * On Idle the overlay is removed, the options are reloaded and the listener is told the save
     * finished; Failure only removes the overlay.
     */
    private fun handleViewState(state: OperationState) {
        when (state) {
            is OperationState.Idle -> {
                dismissLoadingFragment()
                viewModel.loadEditOptions()
                listener?.onSaved()
            }

            is OperationState.Failure -> {
                dismissLoadingFragment()
            }

            is OperationState.Message -> {
                showLoadingFragment(state.message)
            }

            else -> {}
        }
    }

    private fun dismissLoadingFragment() {
        val fragment =
            activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
        // The type check means a different fragment stored under the same tag is left alone.
        if (fragment is TextInputFragment) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.states.observe(viewLifecycleOwner, this)
        // getContentIfNotHandled makes each event drive handleViewState at most once, even when
        // the observer is re-attached after a view rebuild.
        viewModel.events.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { state -> handleViewState(state) }
        })

        // Only on first creation: after recreation the fields hold their defaults, because they
        // are set only through create, so the view model keeps its existing values and is not
        // reloaded.
        if (savedInstanceState == null) {
            viewModel.selectedIds = classifiedIds
            viewModel.activate = oldCredits
            viewModel.filters = filterCounts
            viewModel.type = type

            viewModel.loadEditOptions()
        }
        // Runs on every view creation, so the credits layout is restored after recreation too.
        showCredits()
    }

    private fun showCredits() {

        binding.bottomLayout.visibility = View.GONE
        binding.oldCreditsGroup.visibility = View.VISIBLE
        binding.totalAndPreviewComponent.visibility = View.GONE
        binding.creditsMessage.text =
            TranslationRepository.translate(AppContainer.component.localizer, FieldCode.Code74363.code)
    }

    private fun storeArguments(
        classifiedIds: List<Int>,
        oldCredits: Boolean,
        filterCounts: LinkedHashMap<ModelFilter, FieldValue>?,
        type: String,
        listener: EditOptionsListener,
    ) {
        this.classifiedIds = classifiedIds
        this.oldCredits = oldCredits
        this.filterCounts = filterCounts
        this.type = type
        this.listener = listener
    }


    /**
     * A tap on an already active option clears its values; otherwise the sheet opens so values can
     * be entered.
     */
    override fun onOptionSelected(option: ModelOption, position: Int, activated: Boolean) {
        if (activated) {
            viewModel.optionValues.remove(option)
            adapter?.notifyItemChanged(position)
            updateMenuState()
        } else {
            openOptionsItem(option, position)
        }
    }

    override fun onOptionEdit(option: ModelOption, position: Int) {
        openOptionsItem(option, position)
    }

    /**
     * The adapter uses this, through optionSelectionState, to decide whether a row counts as
     * selected.
     */
    override fun containsOption(option: ModelOption) = viewModel.optionValues.containsKey(option)

    override fun onItemChanged(option: ModelOption, item: OptionSelection) {
        TODO("Not yet implemented")
    }

    override fun onDeactivate(position: Int) {
        // getOrNull makes an out-of-range position do nothing instead of throwing.
        val filterDescriptor = adapter?.descriptors?.getOrNull(position)
        if (filterDescriptor is FilterDescriptor.DisableOptions) {
            // The dialog message is the view model's selectedId; when it is null no dialog is
            // shown.
            viewModel.selectedId?.let { message ->
                val title = TranslationRepository.translate(
                    AppContainer.component.localizer, FieldCode.Code1153.code,
                )
                context?.let {
                    val builder = AlertDialog.Builder(it)
                    builder.setTitle(title).setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(
                            TranslationRepository.translate(
                                AppContainer.component.localizer, FieldCode.Code1600.code,
                            )
                        ) { dialog, _ ->
                            dialog.cancel()
                            // Only the confirm button starts deactivation, for the classifieds
                            // carried by this row's descriptor.
                            viewModel.deactivateOptions(filterDescriptor.classifiedsToDisable.classifieds)
                        }
                        .setNegativeButton(
                            TranslationRepository.translate(
                                AppContainer.component.localizer, FieldCode.Code2895.code,
                            )
                        ) { dialog, _ ->
                            dialog.cancel()
                        }
                    val alert11: AlertDialog = builder.create()
                    alert11.show()
                }
            }
        }
    }

    override fun onClick(id: String) {
        TODO("Not yet implemented")
    }

    override fun closeSheet() {
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
    }

    override fun createToolbar(context: Context): NavToolbar {
        val toolbar = super.createToolbar(context)
        // The navigation cross closes the screen through the listener rather than popping the back
        // stack here.
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.cross))
        toolbar.navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
        toolbar.setNavigationOnClickListener { listener?.onClose() }
        // The item has an empty title, so only the tick icon identifies it; onMenuItemClick
        // matches it by reference.
        menuItem = toolbar.menu.add("")?.apply {
            icon = ContextCompat.getDrawable(context, R.drawable.tick)
        }
        menuItem?.let { item ->
            item.icon?.setTint(ContextCompat.getColor(context, R.color.white))
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        // Needed here because the menu item exists only from this point; earlier updateMenuState
        // calls find it null.
        updateMenuState()
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    // The save action is only enabled (and fully opaque) while options are selected
    private fun updateMenuState() {
        val isValid = viewModel.optionValues.isNotEmpty()
        val alpha = if (isValid) 255 else 128
        menuItem?.isEnabled = isValid
        menuItem?.icon?.alpha = alpha
    }

    override fun getToolbarTitle(context: Context): String = TranslationRepository.translate(
        AppContainer.component.localizer, FieldCode.Code4813.code,
    )

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Any other item returns false so the toolbar can handle it.
        return when {
            item == menuItem -> {
                saveChanges()
                true
            }

            else -> false
        }
    }

    private fun openOptionsItem(option: ModelOption, position: Int) {

        // Existing values for the option, or null when none are stored, let the sheet open
        // pre-filled.
        val bottomSheetFragment = InsertionOptionsItemFragment.newInstance(
            option, viewModel.optionValues[option], position
        ).apply {
            listener = this@EditOptionsFragment
        }

        activity?.supportFragmentManager?.let {
            // The tag is the one onRootResumed searches for to re-attach this fragment as
            // listener.
            it.showModal(
                bottomSheetFragment,
                activity,
                "InsertionOptionsItemFragment_TAG",
            )
        }
    }

    // Re-attaches this fragment as listener of an options sheet that is already shown
    override fun onRootResumed() {
        (activity?.supportFragmentManager?.findFragmentWithTag("InsertionOptionsItemFragment_TAG") as? InsertionOptionsItemFragment)?.apply {
            this.listener = this@EditOptionsFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment manager adds the returned root.
        _binding = InsertionOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment stays on the back
        // stack.
        _binding = null
    }

    private fun showLoadingFragment(text: String?) {
        // Committed synchronously under the same tag that dismissLoadingFragment looks up, so a
        // following Idle or Failure event can find and remove it.
        activity?.supportFragmentManager?.beginTransaction()?.add(
            R.id.rootContainer, TextInputFragment.create(text),
            "NOTIFICATION_LOADING_FRAGMENT_TAG"
        )?.commitNowAllowingStateLoss()
    }

    companion object {
        /**
         * The only path that fills the argument fields; they are plain fields, not a Bundle, so
         * they do not survive recreation.
         */
        fun create(
            classifiedIds: List<Int>,
            oldCredits: Boolean,
            filterCounts: LinkedHashMap<ModelFilter, FieldValue>?,
            type: String,
            listener: EditOptionsListener
        ): EditOptionsFragment = EditOptionsFragment().also {
            it.storeArguments(classifiedIds, oldCredits, filterCounts, type, listener)
        }
    }
}
