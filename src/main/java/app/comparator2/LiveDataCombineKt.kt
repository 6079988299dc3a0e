/*
 * Merges two LiveData sources into one MediatorLiveData recomputed from their latest values.
 */
package app.comparator2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The comparator's screen model: [block] of both sources' latest values, each time either
 * changes, once [first] holds a value (the fetched ads); [second] may still be unset.
 */
internal fun <T, K, R> combineWith(first: LiveData<T>, second: LiveData<K>, block: (T, K?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // While first has no value nothing is emitted, even when second changes; once it has one,
    // block gets second's current, possibly null, value.
    val update = { first.value?.let { result.value = block(it, second.value) } }
    result.addSource(first) { update() }
    result.addSource(second) { update() }
    return result
}
