/*
 * Wraps a downstream flow collector so each value is emitted inside a fixed coroutine context
 * without dispatching, reusing the thread-context state computed once at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

/**
 * Forwards every value to [downstream] while running inside [context].
 */
internal class ContextPreservingCollector<T>(
    downstream: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    private val contextState: Any = threadContextElements(context)
    /**
     * Built once, so every emit passes the same lambda instead of allocating one per value.
     */
    private val emitter: suspend (T) -> Unit = {
        downstream.emit(it)
    }

    override suspend fun emit(value: T) {
        kotlinx.coroutines.flow.internal.withContextUndispatched(context, value, contextState, emitter)
    }
}
