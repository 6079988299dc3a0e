/*
 * Holds the state of a classified filter screen. It keeps the query, type, page, selected ids and
 * selected item as plain fields. State changes are published through a LiveData of Pair2, which
 * pairs the previous SearchState with the current one. Actions go out as one-shot Events. The
 * multi-selection is stored as its selected items and an all-selected flag, and rebuilt on
 * request. Both LiveData objects are created lazily on first use.
 */
package app.account

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.root.AppContainer
import app.core.FiltersResult
import app.core.SearchState
import app.navigation.Event
import app.util.Pair2
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import selection.MultiSelection

class ClassifiedFilterViewModel : ViewModel() {
    private val stateLiveData = lazy { MutableLiveData<Pair2<SearchState>>() }
    private val stateSource: MutableLiveData<Pair2<SearchState>>
        get() = stateLiveData.value

    private val actionLiveData = lazy { MutableLiveData<Event<FiltersResult>>() }
    private val actionSource: MutableLiveData<Event<FiltersResult>>
        get() = actionLiveData.value

    var classifiedType: ModelClassifiedTypeDetail? = null
    var searchQuery: ModelSearchQuery? = null
    var expanded: Boolean = false

    var loading: Boolean = false

    var page: Int? = null
    var selectedIds: List<String>? = null
    private var selectionMode: Boolean? = null
    private var items: Collection<ModelMyClassified>? = null
    var selectedItem: ModelMyClassified? = null
    /**
     * Reads only the current (second) state. It returns null if no state exists or the state is
     * not a FiltersState.
     */
    private fun getLoadedState(): SearchState.FiltersState? {
        return (state.value
            ?.second as? SearchState.FiltersState)
    }

    fun getFilterState(): SearchState.ResultsState? {
        return (state.value
            ?.second as? SearchState.ResultsState)
    }

    val isLoggedIn: Boolean
        get() = AppContainer.services().account().isLoggedIn()

    fun selectItem(item: ModelMyClassified) {
        this.selectedItem = item
    }

    fun postAction(action: FiltersResult) {
        // Because postValue is used, several actions posted before the main thread runs collapse
        // into the last one.
        actionSource.postValue(Event(action))
    }

    /**
     * Each call builds a new MultiSelection from the stored values, so changes to it persist only
     * once passed to setSelectionController.
     */
    fun getSelectionController(): MultiSelection<ModelMyClassified> {
        return MultiSelection(items, selectionMode)
    }

    fun setSelectionController(selectionController: MultiSelection<ModelMyClassified>) {
        items = selectionController.getSelectedItems
        selectionMode = selectionController.isAllSelected
    }

    val actions: LiveData<Event<FiltersResult>>
        get() = actionSource

    /**
     * @return the filters of the results state, else those of the filters state
     */
    fun getFilters(): List<ModelFilter>? {
        return getFilterState()
            ?.filters ?: getLoadedState()
            ?.filters
    }

    fun updateState(newState: SearchState) {
        // Safe to call from any thread. The previous state is read inside the posted block, so
        // posting A then B gives (null, A) then (A, B).
        Handler(Looper.getMainLooper()).post { stateSource.value = Pair2(stateSource.value?.second, newState) }
    }

    val state: LiveData<Pair2<SearchState>>
        get() = stateSource
}
