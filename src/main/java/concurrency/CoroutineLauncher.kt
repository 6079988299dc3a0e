/*
 * Two thin wrappers over the coroutine builders, with no state of their own.
 */
package concurrency

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts the consent SDK's coroutines: blocking the calling thread, or in the background. */
object CoroutineLauncher {
    fun runBlocking(block: suspend CoroutineScope.() -> Unit) {
        // Blocks the calling thread until block and every coroutine it starts have finished.
        kotlinx.coroutines.runBlocking(block = block)
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        GlobalScope.launch(context, block = block)
}
