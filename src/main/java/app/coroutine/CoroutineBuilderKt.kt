/*
 * Runs a suspend lambda directly by casting it to a plain two-argument function that takes a
 * continuation, so the block starts in the calling thread. startCoroutine delivers the outcome
 * through the continuation itself. runAndAwait hands the outcome to a ScopeCoroutine and turns its
 * completion state into a return value or a thrown exception. Both treat COROUTINE_SUSPENDED as
 * meaning the block will resume its continuation later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [block] on [receiver] in the current thread and resumes [completion]
 * with its result, unless the block suspends.
 */
internal fun <R, T> startCoroutine(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // Every later resume goes to the continuation returned by the probe, not to completion
    // directly, so the block and this function resume the same object.
    val attemptStart = probeCoroutineCreated(completion)

    val result = runCatching {
        completion.context.let {
            // Thread-context elements of the coroutine context are installed only for the
            // synchronous part of the call, and finally restores them even when the block throws.
            val oldContext = updateThreadContext(it, null)
            try {
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, attemptStart)
            } finally {
                restoreThreadContext(it, oldContext)
            }
        }
    }

    // An exception thrown before the first suspension is delivered as a failed result instead of
    // propagating to the caller.
    if (result.isFailure) {
        attemptStart.resumeWith(Result.failure(result.exceptionOrNull()!!))
        return
    }

    val unboxedResult = result.getOrThrow()
    // A suspended block resumes the continuation itself later, so resuming here as well would
    // resume it twice.
    if (unboxedResult === COROUTINE_SUSPENDED) return

    attemptStart.resumeWith(Result.success(unboxedResult as T))
}

/**
 * Runs [block] on [receiver] inside [coroutine] and returns its final state,
 * or [COROUTINE_SUSPENDED] when the coroutine has not completed yet.
 */
internal fun <T, R> runAndAwait(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {

    // A thrown exception is wrapped as CompletedExceptionally so it takes the same completion path
    // as a normal value.
    val result: Any? =
        runCatching {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        }.getOrElse { CompletedExceptionally(it) }

    if (result !== COROUTINE_SUSPENDED) {
        val state = coroutine.makeCompletingOnce(result)
        // While children are still active, the caller gets COROUTINE_SUSPENDED and the scope
        // completes later.
        if (state !== COMPLETING_WAITING_CHILDREN) {
            if (state is CompletedExceptionally) {
                val cause: Throwable =
                    if (!RECOVER_STACK_TRACES || coroutine.uCont !is CoroutineStackFrame)
                        state.cause
                    else
                        recoverStackTrace(state.cause, coroutine.uCont)

                throw cause
            }

            return state.unboxState()
        }
    }

    return COROUTINE_SUSPENDED
}
