/*
 * Holds the option selections and chosen credit of one draft and turns them into a row list and a
 * price footer, both exposed as state flows. Each public mutator edits the shared state, then
 * calls refreshOptionItems and refreshFooter, so both flows are rebuilt from scratch. Which row
 * types appear depends on feature flags and on whether the session may publish. A buy-credits
 * click sends a one-shot Loaded event through a shared flow. Until setOptionsState supplies a
 * state, the mutators change nothing, because every write goes through state?.
 */
package app.ads.editions

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import buttons.ButtonStyle
import app.posting.ui.OptionSelection
import app.posting.ui.OptionSelection.OptionValueSelected
import app.classified.draft.OptionSelection as OptionsState
import app.classifieds.state.FilterDescriptor
import app.codes.FieldCode
import app.dealer.TotalCalculator
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.support2.NumberFormats
import app.root.AppContainer
import app.option.OptionProperty
import app.option.OptionValue
import app.repository.SessionRepository
import app.repository.TranslationRepository
import app.totalandpreview.MBDTotalAndPreviewComponentUIModel as TotalAndPreviewUiModel
import app.ui2.PriceFormatter
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionCredit
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InsertionOptionsViewModel(
    private val translationRepo: TranslationRepository,
    private val computeInsertionOptionsTotalUseCase: TotalCalculator,
    private val features: FeatureFlags,
    private val sessionRepo: SessionRepository,
) : ViewModel() {
    /**
     * Builds the view model from AppContainer dependencies, ignoring the SavedStateHandle. The
     * result is cast to T unchecked, so it only fits requests for this class.
     */
    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            return InsertionOptionsViewModel(
                AppContainer.repositories().translation,
                AppContainer.useCases().insertionOptionsTotal,
                AppContainer.features(),
                AppContainer.repositories().session,
            ) as T
        }
    }

    /**
     * The same object passed to setOptionsState; its options map and credit are changed in place
     * below, so the holder of that object sees every edit.
     */
    private var state: OptionsState? = null

    var selectedId: String? = null

    private val mutableOptionItems = MutableStateFlow<List<FilterDescriptor>>(listOf())
    val optionItems: StateFlow<List<FilterDescriptor>> = mutableOptionItems.asStateFlow()

    private val mutableFooter =
        MutableStateFlow(TotalAndPreviewUiModel.empty())
    val footer: StateFlow<TotalAndPreviewUiModel> = mutableFooter.asStateFlow()

    /**
     * Built with no replay, so an event emitted while nobody collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<UiState>()
    val events = mutableEvents.asSharedFlow()

    private val formatter: PriceFormatter by lazy { PriceFormatter() }

    val optionsState: OptionsState? get() = state

    /**
     * Produces one key per selected value, in the form "<option id>-<value>": option 12 with
     * checked value "A" gives "12-A", and an IntValue of 5 gives "12-5". List entries that are not
     * ModelOptionPropertyValue, and null IntValues, add no key.
     */
    private fun buildSelectionKeys(option: ModelOption): List<String> {
        val selections = state?.options?.get(option) ?: return emptyList()
        var keys = emptyList<String>()
        for (value in selections.values) {
            when (value) {
                is OptionValue.ListValue -> {
                    //Checked options
                    keys = keys + value.values.filterIsInstance<ModelOptionPropertyValue>()
                        .map { option.id.toString() + "-" + it.value }
                }

                is OptionValue.IntValue -> {
                    //toggled toggle buttons
                    val selected = value.value ?: continue
                    keys = keys + (option.id.toString() + "-" + selected)
                }

                else -> Unit
            }
        }
        return keys
    }

    private fun refreshOptionItems() {
        mutableOptionItems.value = buildOptionItems(state?.results)
    }

    private fun refreshFooter() {
        // Falls back to 0.0 when there is no state or options map. Otherwise the calculator
        // receives every option's selection map plus the current credit.
        val total = state?.options?.values?.let { computeInsertionOptionsTotalUseCase.calculateTotal(it, state?.credit) } ?: 0.0
        // The first text reads "<translated label>: <price>", with the price formatted to two
        // decimals.
        mutableFooter.value = TotalAndPreviewUiModel(
            listOf(
                translationRepo.translate(FieldCode.Code76617.key),
                ": ",
                formatter.formatPrice(total.toFloat(), true, NumberFormats.instance.createCurrencyFormat(2)),
            ).joinToString(""),
            translationRepo.translate(FieldCode.Code58223.key),
        )
    }

    private fun isNewBuyFlowEnabled(): Boolean {
        // A missing session yields false, since null == false is false.
        return features.isEnabled(FeatureFlag.NewTordaNexForNonPros) && sessionRepo.getSession()?.isCanPublish == false
    }

    private fun buildOptionItems(results: ModelOptionResults?): List<FilterDescriptor> {
        val options = results?.options ?: listOf()
        // An option counts as blocked when any option it lists as a dependency has selections.
        // Example: if B depends on A's id and A is selected, B is disabled and shows its notice. A
        // blocked option with no notice text stays enabled, because only a non-null notice
        // disables it; an enabled value of null counts as enabled.
        val optionItems = options.map { item ->
            val blockingOptionHasSelection = item.groupOptionsDependencies?.any { dependencyModelOptionId ->
                options.firstOrNull { it.id == dependencyModelOptionId }?.let { hasSelections(it) } == true
            } == true
            val blockingNotice = item.groupOptionsDependencyNotice.takeIf { blockingOptionHasSelection }
            val isItemEnabled = blockingNotice == null && item.enabled != false
            if (isNewBuyFlowEnabled()) {
                FilterDescriptor.MultiSelectFilter(
                    item,
                    item.picto?.listIcon ?: R.drawable.no_image_listing,
                    buildSelectionKeys(item), isItemEnabled, blockingNotice
                )
            } else {
                FilterDescriptor.OptionValue(
                    item,
                    hasSelections(item),
                    isItemEnabled,
                    blockingNotice
                )
            }
        }.toMutableList()

        var titlePrefix: String = translationRepo.translate(FieldCode.Code30017.key)
        state?.results?.pageTitle?.let {
            if (isNewBuyFlowEnabled()) {
                titlePrefix = it
            }
        }
        val remainingCreditTxt = translationRepo.translate(FieldCode.Code74363.key)
        val remainingCreditsLabel = state?.results?.remainingCreditsLabel
        // Each add(0) pushes the earlier rows down. With everything present, the final order is:
        // remaining credits, selected pack, buy button, title, info banner, options, then the
        // legal text.
        state?.results?.pageDescription?.let {
            if (isNewBuyFlowEnabled()) {
                optionItems.add(0, FilterDescriptor.RadioItem(INFO_BANNER_ID, it))
            }
        }
        optionItems.add(0, FilterDescriptor.TextToggle(titlePrefix, enabled = false, value = null, label = null))
        if (AppContainer.features().isEnabled(FeatureFlag.PayAfterCalvoVia)) {
            optionItems.add(0, FilterDescriptor.TextToggle(null, enabled = true, value = remainingCreditTxt, label = remainingCreditsLabel))
            results?.buyCreditsButtonLabel?.let { buyCreditsButtonLabel ->
                optionItems.add(
                    1,
                    FilterDescriptor.UiModelItem(
                        BUY_CREDITS_BUTTON_ID,
                        ButtonStyle(
                            buyCreditsButtonLabel,
                            R.color.mbd_base,
                            R.color.mbd_base_alpha_50,
                        )
                    )
                )
                // The selected-pack row appears only when the buy button appears and a credit has
                // been chosen.
                state?.credit?.let {
                    optionItems.add(
                        1,
                        FilterDescriptor.CheckboxItem(
                            BUY_CREDITS_SELECTED_PACK_LABEL_ID,
                            text = it.label
                        )
                    )
                }
            }
        }
        // Legal references are joined with blank lines into one row appended after the options.
        state?.results?.references?.let { ref ->
            if (isNewBuyFlowEnabled()) {
                optionItems.add(
                    FilterDescriptor.SliderItem(
                        LEGAL_MENTION_ID,
                        ref.joinToString("\n\n"),
                        true,
                        10f,
                        maxValue = 0.8f
                    )
                )
            }
        }

        return optionItems
    }

    /**
     * Counts any stored entry, even an empty map put through putSelections, as a selection.
     */
    private fun hasSelections(option: ModelOption) = state?.options?.containsKey(option) ?: false

    /**
     * Toggles a selection and keeps its dependent options consistent. OptionValueSelected adds or
     * removes item.value in the property's list. Emptying the list drops the whole option, for
     * example selecting "a" again when the list is [a]. OptionItemSelected acts as an on/off
     * switch for the option's item entry.
     */
    fun updateSelection(option: ModelOption, item: OptionSelection) {
        // The stored selections of the option are edited in place
        val values = state?.options?.get(option) ?: LinkedHashMap()
        var removeOption = false
        when (item) {
            is OptionValueSelected -> {
                val selectedItem =
                    values[item.property] as? OptionValue.ListValue
                val selectedValues = selectedItem?.let {
                    if (it.values.contains(item.value)) {
                        it.values.minus(item.value)
                    } else {
                        it.values + item.value
                    }
                } ?: listOf(item.value)
                values.put(
                        item.property, OptionValue.ListValue(selectedValues)
                )
                // The entry built here is keyed by a freshly built instance. A later lookup finds
                // it only if ModelOptionItemsParameter compares by value.
                val compatItem = ModelOptionItemsParameter(
                    type = OptionPropertyType.BOOLEAN,
                    items = listOf(item.item)
                )
                if (selectedValues.isNotEmpty())
                    values[compatItem] = OptionValue.IntValue(item.item.id)
                else {
                    removeOption = true
                }
            }

            is OptionSelection.OptionItemSelected -> {
                val compatItem = ModelOptionItemsParameter(
                    type = OptionPropertyType.BOOLEAN,
                    items = listOf(item.item)
                )
                val hadEarlierSelection = values[compatItem] != null
                // Clearing first leaves the item entry as the option's only value when it is
                // switched on.
                values.clear()
                if (hadEarlierSelection) {
                    removeOption = true
                } else {
                    values[compatItem] = OptionValue.IntValue(item.item.id)
                }
            }
        }

        if (removeOption) {
            state?.options?.remove(option)
        } else {
            // Any other option that depends on this one and already has selections is cleared.
            // Otherwise it would stay selected while buildOptionItems shows it as blocked.
            state?.options?.put(option, values)
            //When this ended up with values, let's find all options that need to be cleared
            state?.results?.options?.filter {
                it.id != option.id && it.groupOptionsDependencies?.contains(option.id) == true && hasSelections(it)
            }?.forEach {
                state?.options?.remove(it)
            }
        }

        // Rows are rebuilt before the footer, and both read the state as just edited.
        refreshOptionItems()
        refreshFooter()
    }

    /**
     * A null state leaves only the title row and, when its flag is on, the remaining-credits row,
     * along with a zero total.
     */
    fun setOptionsState(optionSelection: OptionsState?) {
        this.state = optionSelection
        refreshOptionItems()
        refreshFooter()
    }

    /**
     * Replaces the option's whole map. Unlike updateSelection, it clears no dependent options.
     */
    fun putSelections(modelOption: ModelOption, values: LinkedHashMap<OptionProperty, OptionValue>) {
        this.state?.options?.put(modelOption, values)
        refreshOptionItems()
        refreshFooter()
    }

    /**
     * Only the buy button id reacts. Without both a modal title and a remaining-credits label, no
     * event is sent, and missing credits become an empty list.
     */
    fun onBuyCreditsClicked(id: String) {
        if (id == BUY_CREDITS_BUTTON_ID) {
            val loadedTitle = state?.results?.buyCreditsTitleModal ?: return
            val loadedCurrentCreditsLabel = state?.results?.remainingCreditsLabel
                ?: return
            viewModelScope.launch {
                mutableEvents.emit(
                    UiState.Loaded(
                        loadedTitle,
                        loadedCurrentCreditsLabel,
                        state?.results?.credits.orEmpty(),
                        state?.credit
                    )
                )
            }
        }
    }

    /**
     * The chosen credit feeds the total and the selected-pack row.
     */
    fun selectCredit(selectedCreditOption: ModelOptionCredit) {
        this.state?.credit = selectedCreditOption
        refreshOptionItems()
        refreshFooter()
    }

    fun clearSelections(option: ModelOption) {
        this.state?.options?.remove(option)
        refreshOptionItems()
        refreshFooter()
    }

    /**
     * Loaded carries the modal title, current credit label, available packs and the currently
     * chosen pack.
     */
    sealed class UiState {
        class Loaded(
            val title: String, val currentCreditsLabel: String,
            val creditOptions: List<ModelOptionCredit>,
            val credit: ModelOptionCredit?,
        ) : UiState()
    }

    /**
     * These ids mark the rows buildOptionItems adds that are not options, and onBuyCreditsClicked
     * compares against BUY_CREDITS_BUTTON_ID.
     */
    companion object {
        const val INFO_BANNER_ID = "INFO_BANNER_ID"
        const val BUY_CREDITS_BUTTON_ID = "BUY_CREDITS_BUTTON_ID"
        const val BUY_CREDITS_SELECTED_PACK_LABEL_ID = "BUY_CREDITS_SELECTED_PACK_LABEL_ID"
        const val LEGAL_MENTION_ID = "LEGAL_MENTION__ID"
    }
}
