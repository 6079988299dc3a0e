/*
 * Declares the callbacks of the selection calls; each gets the InsertionGrant that made the call,
 * a nullable id or result list, and a nullable Error.
 */
package app.selection2

import eu.fenrifen.mbd.backend.models.ModelSearchResults

/** Results of InsertionGrant.add and delete: the id concerned, or the error. */
interface FragmentNavigator {
    fun onAddResult(service: InsertionGrant, id: Int?, error: Error?)
    fun onDeleteResult(service: InsertionGrant, id: Int?, error: Error?)
}

/** Result of InsertionGrant.list. */
interface ListCallback {
    fun onListResult(service: InsertionGrant, results: ModelSearchResults?, error: Error?)
}
