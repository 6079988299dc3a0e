/*
 * Base for work that reports its end through a callback but runs synchronously on the executing
 * thread. run calls the subclass's execute, blocks until completion is reported, then marks the
 * task complete and calls onComplete. The recorded error and interruption then decide
 * isSuccessful.
 */
package app.task

import java.util.concurrent.Semaphore

abstract class Task(
    private val onComplete: ((Task) -> Unit)?
) : Runnable {

    private var interrupted = false

    var isCompleted = false
        private set

    private var error: Error? = null

    fun isInterrupted2(): Boolean {
        return interrupted
    }

    @Throws(InterruptedException::class)
    abstract fun execute(completion: (Error?) -> Unit)

    open fun isSuccessful(): Boolean {
        // All three conditions must hold. A finished task with no error that was interrupted while
        // waiting is not successful.
        return error == null && !interrupted && isCompleted
    }

    fun getError(): Error? {
        return error
    }

    fun setError(error: Error?) {
        this.error = error
    }

    @Override
    override fun run() {
        // The flag is reset so that a task being run again reads as incomplete while it runs.
        isCompleted = false
        execute();

        // This is set even when the task was interrupted before starting, so isCompleted means run
        // has returned, not that the work succeeded.
        isCompleted = true
        onComplete?.invoke(this)
    }

    /**
     * Runs the work and blocks the current thread until its completion is reported.
     */
    private fun execute() {
        // If the thread is already interrupted, the work is skipped entirely.
        if (Thread.currentThread().isInterrupted) {
            interrupted = true
            return
        }

        // The semaphore starts with zero permits, so acquire waits for the completion lambda to
        // release it. If completion is called synchronously, the permit is already there and
        // acquire returns at once.
        val semaphore = Semaphore(0)
        execute { error ->
            setError(error)
            semaphore.release()
        }

        try {
            semaphore.acquire()
        } catch (e: InterruptedException) {
            // Setting the interrupt flag again lets the check below record the interruption, and
            // the task then ends without waiting for the work to report.
            Thread.currentThread().interrupt()
        }
        if (Thread.currentThread().isInterrupted) {
            interrupted = true
        }
    }

}
