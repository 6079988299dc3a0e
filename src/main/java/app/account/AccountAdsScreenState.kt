/*
 * Each accessor forwards to one ClassifiedFilterViewModel field or method and keeps no state
 * itself, so every read sees whatever the view model currently holds.
 */
package app.account

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import selection.MultiSelection

// The ad list page's view model under the names the page reads it by: its results state and
// filters, whether the filters panel (expanded) or the sort choices (loading) are open, and the
// selection it keeps across a recreation.

val ClassifiedFilterViewModel.filterState get() = getFilterState()

val ClassifiedFilterViewModel.filters: List<ModelFilter>? get() = getFilters()

var ClassifiedFilterViewModel.isExpanded: Boolean
    get() = expanded
    set(value) {
        expanded = value
    }

var ClassifiedFilterViewModel.isLoading: Boolean
    get() = loading
    set(value) {
        loading = value
    }

/**
 * Assignment goes through setSelectionController, so whatever that setter does happens on every
 * assignment here.
 */
var ClassifiedFilterViewModel.selectionController: MultiSelection<ModelMyClassified>
    get() = getSelectionController()
    set(value) = setSelectionController(value)
