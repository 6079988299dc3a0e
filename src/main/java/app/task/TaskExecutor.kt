/*
 * Runs Tasks on a thread pool created on first use and keeps their futures to count the active
 * ones. cancel stops the pool at once. shutdownAndAwait lets it finish and then drops it, so the
 * next execute creates a new pool.
 */
package app.task

import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor(
    private val parallelism: Int = 1
) {
    private var executor: ThreadPoolExecutor? = null

    // the submitted tasks: a task counts as active until it has run to its end, queued or not
    private val submitted = ArrayList<Future<*>>()

    fun execute(operation: Task) {
        if (executor == null) {
            executor = createExecutor()
        }
        // Futures are never removed from the list, and activeCount filters them by isDone.
        submitted.add(executor!!.submit(operation))
    }

    fun cancel() {
        // shutdownNow interrupts running workers and returns the tasks that never started. Those
        // that are futures are cancelled without interrupting.
        executor?.shutdownNow()?.forEach { (it as? Future<*>)?.cancel(false) }
    }

    fun activeCount(): Int {
        // The count includes both queued and running tasks.
        return submitted.count { !it.isDone }
    }

    fun shutdownAndAwait() {
        val service = executor ?: return

        service.shutdown()
        // The wait has no practical time limit.
        service.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)

        executor = null
    }

    private fun createExecutor(): ThreadPoolExecutor {
        // Because the queue has no bound, the pool never grows past parallelism threads. At most
        // parallelism tasks run at once, and the rest wait in submission order.
        return ThreadPoolExecutor(
            parallelism,
            Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue()
        )
    }

}
