/*
 * Exposes a progress count as a StateFlow, plus a suspending completion step.
 */
package app.progress

import kotlinx.coroutines.flow.StateFlow

interface ProgressSource {

    val progressFlow: StateFlow<Int>

    suspend fun awaitCompletion()

}
