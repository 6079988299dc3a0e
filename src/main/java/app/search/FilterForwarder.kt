/*
 * Adapts the FilterListener callback to a replaceable lambda, dropping the service argument; with
 * no lambda set, loaded filters are ignored.
 */
package app.search

import eu.fenrifen.core.models.ModelFilter

class FilterForwarder : FilterListener {
    private var listener: ((List<ModelFilter>?, Error?) -> Unit)? = null

    fun setListener(listener: ((List<ModelFilter>?, Error?) -> Unit)?) {
        this.listener = listener
    }

    override fun onFiltersLoaded(service: SearchService, filters: List<ModelFilter>?, error: Error?) {
        listener?.invoke(filters, error)
    }
}
