/*
 * Counts completions. Each awaitCompletion call adds one under a mutex, and observers see the
 * running count through a read-only StateFlow.
 */
package app.progress

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CounterStore: ProgressSource {

    private val mutex = Mutex()
    /**
     * Starts at zero and is changed only by awaitCompletion.
     */
    private val counterState = MutableStateFlow(0)
    private val countFlow: StateFlow<Int> = counterState.asStateFlow()

    override val progressFlow: StateFlow<Int>
        get() {
            return countFlow
        }

    // Increments the counter while holding the mutex
    override suspend fun awaitCompletion() {
        // Serialising the read and write of ++ stops concurrent calls from losing a count.
        mutex.withLock {
            counterState.value++
        }
    }

}
