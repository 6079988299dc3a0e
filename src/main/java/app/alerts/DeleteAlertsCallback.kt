/*
 * Adapts a lambda to FragmentNavigator, forwarding deleted ids and error.
 */
package app.alerts

class DeleteAlertsCallback(
    private val callback: (List<Int>?, Error?) -> Unit
) : FragmentNavigator {
    override fun onResult(service: AlertService, item: List<Int>?, error: Error?) {
        callback(item, error)
    }
}
