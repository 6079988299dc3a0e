package app.blocking

import app.task.Task
import java.util.concurrent.Semaphore

/**
 * A blocker which waits to complete the execution until the given block is finished processing its asynchronous task and until the callback passed to the block is called.
 */
class BlockingTask<Output>(
    onComplete: ((Task) -> Unit)? = null,
    private var block: (completion:(Output?, Error?) -> Unit) -> Unit
) : Task(onComplete) {

    var result: Output? = null

    /**
     * Success needs a non-null result, so a callback with a null output and no error still counts
     * as unsuccessful.
     */
    override fun isSuccessful(): Boolean
        = getError() == null && result != null && !isInterrupted2() && isCompleted

    @Throws(InterruptedException::class)
    override fun execute(completion: (Error?) -> Unit) {
        if (isInterrupted2()) return
        // The semaphore starts with zero permits, so acquire blocks the calling thread until the
        // block's callback releases it, whether the callback runs on another thread or
        // synchronously.
        val semaphore = Semaphore(0)
        // The result is stored before release so it is visible once acquire returns.
        block { result: Output?, error: Error? -> this.result = result;semaphore.release();completion(error) }
        semaphore.acquire()
        if (isInterrupted2()) return
    }

}
