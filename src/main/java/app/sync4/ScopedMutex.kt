package app.sync4

import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs blocks one at a time under a shared [Mutex].
 */
class ScopedMutex(private val scope: CoroutineScope =
                         CoroutineScope(
                             SupervisorJob() +
                             Dispatchers.Default)) {
    private val mutex = Mutex()
    private val pending = ConcurrentLinkedQueue<Deferred<Any?>>()

    /**
     * This blocks the calling thread until the lock is taken and the block finishes. Calling it
     * while this mutex is already held by the same caller never returns.
     */
    fun <T> runLocked(block: suspend () -> T?): T? = runBlocking { withLock(block) }

    /**
     * Mutex is not reentrant. If the block calls withLock on this instance again, it suspends
     * forever.
     */
    suspend fun <T> withLock(block: suspend () -> T): T = mutex.withLock { block() }

    /** Starts [block] in the scope without waiting; it runs under the lock like [withLock]. */
    fun launch(block: suspend () -> Unit): Job = scope.launch { withLock(block) }
}
