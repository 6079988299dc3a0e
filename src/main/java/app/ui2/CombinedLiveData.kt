/*
 * A mediator that keeps the latest value of each source at that source's index and emits combine
 * over the whole list whenever any source changes; sources that have not emitted yet stay null.
 */
package app.ui2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData<R>(
    liveDatas: Array<LiveData<*>>,
    combine: (data: List<Any?>) -> R
) : MediatorLiveData<R>() {
    private val data = MutableList<Any?>(liveDatas.size) { null }

    init {
        for (i in liveDatas.indices) {
            super.addSource(liveDatas[i], Observer {
                data[i] = it
                setValue(combine(data))
            })
        }
    }
}
