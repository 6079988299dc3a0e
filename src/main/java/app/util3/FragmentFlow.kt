/*
 * Feeds each StateFlow value to the collector inside the fragment's lifecycleScope, suspending
 * while the fragment is below STARTED; the returned Job cancels it.
 */
package app.util3

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect

fun <T> Fragment.collectFlow(
    stateFlow: StateFlow<T>,
    collector: (T) -> Unit
): Job = lifecycleScope.launchWhenStarted {
    stateFlow.collect { collector(it) }
}
