/*
 * Passes each filter-list delivery to the lambda set last through setCallback, drops it when none
 * is set, and ignores the service argument.
 */
package db

import eu.fenrifen.core.models.ModelFilter

class FilterListHandler : FilterListListener {
    private var callback: ((List<ModelFilter>?, Error?) -> Unit)? = null

    override fun onFiltersLoaded(service: AccountService, filterList: List<ModelFilter>?, error: Error?) {
        callback?.invoke(filterList, error)
    }

    fun setCallback(callback: ((List<ModelFilter>?, Error?) -> Unit)?) {
        this.callback = callback
    }
}
