/*
 * Debounces search queries and hands results to a weakly held listener. Each onTextChanged call
 * cancels the pending timer task and schedules a new one, so only the last text in a burst of
 * typing reaches the search function. The search callback then delivers the data on a fresh
 * thread. A search function and a listener must both be set, or the results are dropped without
 * notice.
 */
package app.autocomplete

import app.forms.SelectableItem
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

class AutoCompleteController {
    
    interface ResultsListener {
        fun onResults(data: List<SelectableItem>)
    }
    
    private val timer = Timer()
    
    private var pendingTask: TimerTask? = null
    
    private fun runSearch(s: String) {
        searchFunction?.invoke(s) { data, e ->
            thread {
                listenerRef?.get()?.onResults(data)
            }
        }
    }
    
    private var listenerRef: WeakReference<ResultsListener>? = null
    
    fun setListener(listener: ResultsListener?) {
        listenerRef = listener?.let { WeakReference(it) }
    }
    
    private var searchFunction: ((String, (List<SelectableItem>, Error?) -> Unit) -> Unit)? = null
    
    fun setSearchFunction(searchFunction: (String, (List<SelectableItem>, Error?) -> Unit) -> Unit) {
        this.searchFunction = searchFunction
    }
    
    // Debounces input: the search only runs once typing pauses for 500 ms
    fun onTextChanged(s: String) {
        pendingTask?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                runSearch(s)
            }
        }
        pendingTask = task
        timer.schedule(task, 500)
    }
}
