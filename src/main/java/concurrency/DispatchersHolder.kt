/*
 * Only exposes Dispatchers.IO through a getter; it holds no state.
 */
package concurrency

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the consent SDK's background work runs on. */
object DispatchersHolder {
    val IO: CoroutineDispatcher get() = Dispatchers.IO
}
