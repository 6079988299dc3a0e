package app.util3

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

/** The same collection as [Fragment.collectFlow], in the form that names the fragment. */
fun <T> collectFlow(scopedLifecycle: Fragment, flow: StateFlow<T>, collector: (T) -> Unit): Job =
    scopedLifecycle.collectFlow(flow, collector)
