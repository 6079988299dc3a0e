/*
 * Adapts one DataSource load into a Task: forceRefresh is passed straight through, and the load
 * callback's error, null included, goes directly to the task's completion.
 */
package app.sync

import app.datasource.DataSource
import app.datasource.LoadCallback
import app.task.Task

class ServiceSyncTask(
    private val forceRefresh: Boolean,
    private val service: DataSource
) : Task(null) {

    override fun execute(completion: (Error?) -> Unit) {
        service.load(
            forceRefresh,
            object : LoadCallback {
                override fun onComplete(service: DataSource, error: Error?) {
                    completion(error)
                }
            }
        )
    }
}
