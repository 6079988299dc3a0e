/*
 * Loads the price details for a classified draft and exposes them as a `StateFlow` of `UiState`,
 * with one-off UI actions sent on a separate `SharedFlow`. `bind`, `selectItem` and `applyRubric`
 * each change the shared `form` and then call `refresh`. `refresh` runs a search in
 * `viewModelScope` and turns the result into a `Loaded` state or `Error`. For a non-free price it
 * also keeps a renew table in `pendingPriceList`, which `handleDeepLink` later turns into a
 * `ShowParameters` action. The state starts as `Error`, so a refresh must succeed before anything
 * else is shown.
 */
package app.insertion

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.catalog.RubricItem
import app.classified.draft.RubricFilter
import app.root.AppContainer
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.parameter.ParameterCell
import app.parameter.ParameterItem
import app.parameter.ParameterItemProperties
import app.parameter.ParameterItemTableAttributes
import app.pricing.TableModel
import app.repository.ClassifiedTypeRepository
import app.repository.RubricRepo
import app.repository.SessionRepository
import app.repository.TranslationRepository
import app.searchdomain.SearchUseCase
import app.selection.RubricSelector
import app.selection.RubricSelectorListener
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelRubricFacet
import eu.fenrifen.core.models.parameters.PropertyType
import eu.fenrifen.core.models.sync.ModelClassifiedType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Besides holding the price state, it serves as a `RubricSelectorListener`: it answers
 * child-rubric lookups from the repository and offers no facets.
 */
internal class InsertionPriceViewModel(
    private val priceListUseCase: SearchUseCase,
    private val sessionRepository: SessionRepository,
    private val classifiedTypeRepository: ClassifiedTypeRepository,
    private val rubricRepository: RubricRepo,
    private val translationRepository: TranslationRepository,
    private val features: FeatureFlags,
) : ViewModel(), RubricSelectorListener {

    sealed class UiState {
        object Loading : UiState()
        object Error : UiState()
        /**
         * `refresh` fills these in order from `titleParameter`, `pricesMessageComponent`,
         * `subSentencesRenewParameter`, `subSentencesRenewPriceParameter`,
         * `commercialMessageParameter`, `bundleLbcSingleAdText` and `bundleLbcSingleAdPicture`.
         * `priceTable` is null whenever the price is free.
         */
        class Loaded(
            val topPrice: ParameterItemProperties?,
            val priceTable: TableModel?,
            val secondPrice: ParameterItemProperties?,
            val thirdPrice: ParameterItemProperties?,
            val fourthPrice: ParameterItemProperties?,
            val fifthPrice: ParameterItemProperties?,
            val sixthPrice: ParameterItemProperties?,
            val seventhPrice: ParameterItemProperties?,
        ) : UiState()
    }

    sealed class Action : Parcelable {
        class ShowItems(val items: List<ModelClassifiedType>) : Action() {

            private class ItemsCreator : Parcelable.Creator<ShowItems> {
                override fun createFromParcel(parcel: Parcel): ShowItems {
                    // Reading must mirror `writeToParcel`: first the count, then that many
                    // parcelables. The `!!` makes any null entry throw.
                    val size = parcel.readInt()
                    val items =
                        MutableList<ModelClassifiedType>(size) {
                            parcel.readParcelable(
                                ShowItems::class.java.classLoader,
                            )!!
                        }

                    return ShowItems(items)
                }

                override fun newArray(size: Int): Array<ShowItems?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ShowItems> = ItemsCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(items.size)
                for (item in items) {
                    out.writeParcelable(item, flags)
                }
            }
        }

        object OpenContact : Action() {
            private class OpenContactCreator : Parcelable.Creator<OpenContact> {
                override fun createFromParcel(parcel: Parcel): OpenContact {
                    // Consumes the single int that `writeToParcel` writes, then returns the
                    // singleton instead of building a new object.
                    parcel.readInt()
                    return OpenContact
                }

                override fun newArray(size: Int): Array<OpenContact?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<OpenContact> = OpenContactCreator()

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        class ShowParameters(val parameters: List<ParameterItem>) : Action() {

            private class ParametersCreator : Parcelable.Creator<ShowParameters> {
                override fun createFromParcel(parcel: Parcel): ShowParameters {
                    val size = parcel.readInt()
                    val items =
                        MutableList<ParameterItem>(size) {
                            parcel.readParcelable(ShowParameters::class.java.classLoader)!!
                        }

                    return ShowParameters(items)
                }

                override fun newArray(size: Int): Array<ShowParameters?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ShowParameters> = ParametersCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(parameters.size)
                for (item in parameters) {
                    out.writeParcelable(item, flags)
                }
            }
        }
    }

    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            val container = AppContainer
            return InsertionPriceViewModel(
                container.useCases().searchUseCase(),
                container.repositories().session(),
                container.repositories().classifiedTypeRepository(),
                container.repositories().rubrics(),
                container.repositories().translations(),
                container.features(),
            ) as T
        }
    }

    /**
     * Because a refresh that lacks its inputs returns before touching the state, `Error` stays
     * visible until the first successful search.
     */
    private val mutableState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Error)
    val state: StateFlow<UiState> = mutableState.asStateFlow()
    /**
     * Cleared at the start of every refresh and set only for non-free prices, so the renew-price
     * deep link does nothing while it is null.
     */
    private var pendingPriceList: ParameterItemTableAttributes? = null
    private var refreshJob: Job? = null
    /**
     * Having no backing field, this getter reads `sharedFlow` only when called, so its later
     * declaration is not a problem.
     */
    val events: SharedFlow<Action>
        get() {
            return sharedFlow.asSharedFlow()
        }
    /**
     * With no replay and one buffer slot that drops the oldest value, `emit` never suspends. An
     * action emitted while no one collects is lost, and of two quick actions only the newer one
     * survives.
     */
    private val sharedFlow = MutableSharedFlow<Action>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    var form: RubricFilter? = null
        private set
    var source: String? = null
        private set

    private fun refresh() {
        val classifiedType = form?.type
        val rubric = form?.rubric
        val accountId = sessionRepository.currentSession()?.accountId

        // All four checks must pass. Otherwise the method returns without cancelling `refreshJob`
        // or changing the state.
        if (!features.isEnabled(FeatureFlag.PayAfterCalvoVia) || rubric == null || classifiedType == null || accountId == null) {
            return
        }

        // Clearing the old renew table and cancelling the previous job keeps a stale deep link or
        // an older search from outliving this request.
        pendingPriceList = null
        mutableState.value = UiState.Loading
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            mutableState.value = try {
                val prices = priceListUseCase.search(
                    rubric.id,
                    classifiedType.code.code,
                    accountId,
                )
                // The search does not stop when cancelled, so a superseded result is dropped here.
                ensureActive()

                // The renew table is kept for the renew-price deep link
                val priceTableModel = if (prices.isNonFreePrice) {
                    // The renew table goes through `toTableSpec` for the deep link, while the main
                    // table from `prices.prices` goes into the `Loaded` state.
                    pendingPriceList = buildPriceTable(
                        prices.renewPrices,
                    ).toTableSpec()
                    buildPriceTable(
                        prices.prices,
                    )
                } else null

                UiState.Loaded(
                    prices.titleParameter?.properties,
                    priceTableModel,
                    prices.pricesMessageComponent?.properties,
                    prices.subSentencesRenewParameter?.properties,
                    prices.subSentencesRenewPriceParameter?.properties,
                    prices.commercialMessageParameter?.properties,
                    prices.bundleLbcSingleAdText?.properties,
                    prices.bundleLbcSingleAdPicture?.properties,
                )
            } catch (e: Exception) {
                // Cancellation is rethrown so that a superseded job does not overwrite the newer
                // state with `Error`; any other exception becomes `Error`.
                if (e is CancellationException) throw e
                UiState.Error
            }
        }
    }

    // The first complete row is the header; rows missing a column are skipped
    private fun buildPriceTable(priceList: List<List<ParameterItem>>): TableModel {
        // Only index 0 can become the header. For rows `[[A,B],[C],[D,E]]`, the header is `(A,B)`,
        // row 1 is dropped, and the values are `[(D,E)]`. If row 0 lacks a column, the header
        // stays null.
        var header: Pair<ParameterCell.ParameterCellValue, ParameterCell.ParameterCellValue>? = null
        val values = priceList.mapIndexedNotNull { pos, row ->
            val col1 = row.getOrNull(0)?.properties
            val col2 = row.getOrNull(1)?.properties
            if (col1 == null || col2 == null) return@mapIndexedNotNull null

            // The ids use the original row index, so skipped rows leave gaps, such as `2-0`
            // following `0-0`.
            val p1 = ParameterItem("$pos-0", PropertyType.LABEL, null, col1, null)
            val p2 = ParameterItem("$pos-1", PropertyType.LABEL, null, col2, null)

            val pair =
                ParameterCell.ParameterCellValue(parameter = p1) to ParameterCell.ParameterCellValue(
                    parameter = p2,
                )
            if (pos == 0) {
                header = pair
                null
            } else pair
        }

        return TableModel(header, values)
    }

    /**
     * Keeps the known classified types that the selected account lists and that the rubric
     * accepts. A null rubric, a missing session or account, or a null type list each give an empty
     * result.
     */
    private fun filterAllowedTypes(rubric: ModelRubric?): List<ModelClassifiedType> {
        val filters = if (rubric == null) {
            listOf()
        } else {
            val types = sessionRepository.currentSession()?.selectedAccount?.types ?: listOf()
            val myTypes = classifiedTypeRepository.classifiedTypes

            myTypes?.filter { t -> types.contains(t.code) && rubric.hasCatalogType(t.code) } ?: listOf()
        }

        return filters
    }

    /**
     * Both values are stored before `refresh` reads them; a null form makes the refresh do
     * nothing.
     */
    fun bind(form: RubricFilter?, source: String?) {
        this.form = form
        this.source = source

        refresh()
    }

    fun selectItem(item: ModelClassifiedType) {
        // If `form` is null, the type is not stored and the following refresh returns early.
        form?.type = item
        refresh()
    }

    fun showClassifiedTypes() {
        val rubric = form?.rubric
        // The list is emitted even when empty, leaving it to the collector to handle no choices.
        val items = filterAllowedTypes(rubric)

        viewModelScope.launch {
            sharedFlow.emit(Action.ShowItems(items))
        }
    }

    /**
     * Returns true for both known links even when no renew table is pending. The emission happens
     * later in the coroutine, so true does not mean an action was sent.
     */
    fun handleDeepLink(url: String): Boolean {
        when (url) {
            "deeplink://open-renew-price-modal" -> viewModelScope.launch {
                pendingPriceList?.let {
                    val parameters = PriceTableItems
                        .buildItems(it, translationRepository)
                    sharedFlow.emit(Action.ShowParameters(parameters = parameters))
                }
            }

            "deeplink://open-native-contact" -> viewModelScope.launch {
                sharedFlow.emit(Action.OpenContact)
            }

            else -> return false
        }

        return true
    }

    override fun getRubrics(controller: RubricSelector, parentID: Int?): List<ModelRubric>? {
        // `parentID` is passed through unchanged, including null.
        return rubricRepository.getChildRubrics(parentID)
    }

    override fun getFacets(controller: RubricSelector, rubricId: Int?): List<ModelRubricFacet>? {
        return null
    }

    var position = 0
    var sequence: List<Int> = mutableListOf()
    var items: List<RubricItem> = mutableListOf()

    fun applyRubric(item: ModelRubric, sequence: List<Int>) {
        form?.rubric = item
        // The sequence is copied into a new mutable list, so later changes to the caller's list do
        // not reach `form.ids`.
        form?.ids = sequence.toMutableList()

        refresh()
    }
}
