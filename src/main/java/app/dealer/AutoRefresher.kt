/*
 * Watches the repository's progress flow and, when a value equals threshold, waits delayMillis,
 * cancels the collecting coroutine and completes refreshSignal as a one-shot refresh trigger.
 */
package app.dealer

import app.progress.ProgressSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AutoRefresher(
    private val repository: ProgressSource,
    coroutineScope: CoroutineScope,
    private val delayMillis: Long = 3000,
    private val threshold: Int = 2,
) {
    /**
     * Completed at most once; any later complete call returns false and changes nothing.
     */
    val refreshSignal = CompletableDeferred<Unit>()

    init {
        coroutineScope.launch {
            // Once the progress reaches the threshold: wait, stop collecting and signal
            repository.progressFlow
                .collectLatest { progress ->
                    if (progress == threshold) {
                        // collectLatest drops this wait if a new value arrives first, so with
                        // threshold 2, emissions 2 then 3 within 3000 ms send no signal.
                        delay(delayMillis)
                        cancel()
                        // complete does not suspend, so it still runs after the job is cancelled.
                        refreshSignal.complete(Unit)
                    }
                }
        }
    }
}
