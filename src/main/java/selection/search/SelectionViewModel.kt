/*
 * Holds the selection screen's state so it outlives the fragment's view, and runs searches over
 * the current RubricItem. search chooses a path from the source's selection state. For ItemsState
 * it filters a cached full item list locally. For CountrySelectedState it queries the country
 * search use case. In both cases it writes the result into the source's items and passes it to the
 * completion.
 */
package selection.search

import androidx.lifecycle.ViewModel
import app.autocomplete.SearchMode as AutoCompleteListener
import app.catalog.RubricItem
import app.catalog.SelectionMode
import app.catalog.SelectionState
import app.catalog.items
import app.di2.AdUseCases
import app.forms.SelectableItem
import app.root.AppContainer
import eu.fenrifen.core.models.ModelPropertyValue

class SelectionViewModel(): ViewModel() {

    val repository: AdUseCases = AppContainer.instance.adUseCases

    var searchSource: RubricItem? = null
    var selectionMode: SelectionMode = SelectionMode.Single
    var selectedItem: SelectableItem? = null
    var selectedItems: ArrayList<SelectableItem> = arrayListOf()
    var filter: String = ""
    var navigationHidden: Boolean = false
    var listener: AutoCompleteListener? = null
    var extras: Map<String, String>? = null
    var subtitle: String? = null
    var propertyValues: List<ModelPropertyValue>? = null
    var allowEmptySelection: Boolean = false
    /**
     * Cache of the source's unfiltered items, reloaded only when searchSource becomes a different
     * object by identity.
     */
    private var fullItemsSource: RubricItem? = null
    private var fullItems: List<SelectableItem> = emptyList()

    fun search(
        str: String,
        completion: (List<SelectableItem>) -> Unit
    ) {
        // With no source set, the completion is never called.
        val _searchSource = searchSource ?: return
        val state = _searchSource.selectionState()

        if (state is SelectionState.ItemsState) {
            if (fullItemsSource !== _searchSource) {
                fullItemsSource = _searchSource
                fullItems = _searchSource.items.orEmpty()
            }
            val items = if (str.isEmpty()) {
                fullItems
            } else {
                // Case-insensitive substring match: "ber" keeps "Berlin" and "Alberta"; items with
                // a null title are dropped.
                fullItems.filter { it.title?.contains(str, true) == true }
            }
            // The result is written back to the source; a later search still filters the full
            // list of the source.
            searchSource?.items = items
            return completion(items)
        }

        if (state is SelectionState.CountrySelectedState) {
            // For any other state, nothing happens and the completion is not called.
            repository.searchCountriesUseCase().searchCountries(state.countryId, str) {
                if (it.isSuccess) {
                    val items = it.getOrThrow()
                    searchSource?.items = items
                    completion(items)
                }
                // On failure, the source is cleared and an empty list is reported.
                if (it.exceptionOrNull() != null) {
                    searchSource?.items = emptyList()
                    completion(emptyList())
                }
            }
        }
    }
}
