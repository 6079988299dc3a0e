package app.task

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor(
    private val parallelism: Int = 1
) {
    /**
     * Created lazily on first submit and dropped again after shutdownAndAwait, so the executor can
     * be reused.
     */
    private var executor: ThreadPoolExecutor? = null

    fun execute(operation: Task) {
        if (executor == null) {
            executor = createExecutor()
        }
        executor!!.submit(operation)
    }

    fun cancel() {
        // Interrupts running tasks; a Task reached after this sees the interrupt flag and ends as
        // interrupted.
        executor?.shutdownNow()
    }

    fun activeCount(): Int {
        return executor?.activeCount ?: 0
    }

    fun shutdownAndAwait() {
        val service = executor ?: return

        service.shutdown()
        service.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)

        executor = null
    }

    /**
     * With an unbounded queue, threads never grow past parallelism; the maximum pool size is never
     * reached.
     */
    private fun createExecutor(): ThreadPoolExecutor {
        return ThreadPoolExecutor(
            parallelism,
            Integer.MAX_VALUE,
            0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue()
        )
    }

}
