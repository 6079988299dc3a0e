/*
 * Creates a MutableStateFlow that mirrors a SavedStateHandle entry in both directions. LiveData
 * changes are pushed into the flow, and values collected from the flow are written back on the
 * main thread. Each direction compares values before writing, which stops the two sides from
 * echoing each other endlessly.
 */
package app.ui2

import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> SavedStateHandle.savedStateFlow(key: String, scope: CoroutineScope, initialValue: T): MutableStateFlow<T> {
    val liveData = getLiveData(key, initialValue)
    if (liveData.value === initialValue) {
        liveData.value = initialValue
    }

    // Set initial value
    val flow = MutableStateFlow(liveData.value ?: initialValue)

    // Forward liveData changes to the flow
    val observer = Observer<T> { flow.setIfChanged(it) }
    // LiveData requires observeForever to be called on the main thread, so callers must call this
    // function from it.
    liveData.observeForever(observer)
    // Forward flow changes to the saved state handle
    scope.launch {
        flow.catch {
            withContext(Dispatchers.Main.immediate) { liveData.removeObserver(observer) }
        }.collectLatest { withContext(Dispatchers.Main.immediate) { if (liveData.value != it) liveData.value = it } }
    }

    return flow
}

/**
 * Skips equal values so that a value forwarded from LiveData does not trigger another write-back.
 */
private fun <T> MutableStateFlow<T>.setIfChanged(o: T) {
    if (o != value) {
        value = o
    }
}
