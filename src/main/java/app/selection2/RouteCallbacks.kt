/*
 * Routes `InsertionGrant` results to two optional lambdas, dropping the service argument:
 * `firstListener` gets add results and `secondListener` gets delete results. A null listener
 * ignores the result.
 */
package app.selection2

class RouteCallbacks : FragmentNavigator {
    var firstListener: ((Int?, Error?) -> Unit)? = null
    override fun onAddResult(service: InsertionGrant, id: Int?, error: Error?) {
        firstListener?.invoke(id, error)
    }

    var secondListener: ((Int?, Error?) -> Unit)? = null
    override fun onDeleteResult(service: InsertionGrant, id: Int?, error: Error?) {
        secondListener?.invoke(id, error)
    }
}
