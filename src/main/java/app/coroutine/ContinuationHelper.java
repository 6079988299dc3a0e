/*
 * Starts coroutines by wrapping a continuation with its context's interceptor and resuming it with
 * Unit through the cancellable dispatch path, so the body runs under its dispatcher. If creating
 * or dispatching throws, the throwable reaches the completion continuation as a failed Result
 * instead of propagating to the caller. The $default variant fills in a null cancellation handler
 * when bit 4 of its mask is set, then forwards to the full method.
 */
package app.coroutine;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * 协程启动辅助
 */
public final class ContinuationHelper {

    public static final void startCoroutine(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation<? super Unit> intercepted = IntrinsicsKt.intercepted(continuation);
            Result.Companion companion = Result.Companion;
            // No cancellation handler is passed.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(th));
        }
    }

    /**
     * When bit 4 of the mask i is set, the handler is replaced by null; e.g. i = 4 passes null,
     * while i = 0 keeps the given one. The trailing Object is never read.
     */
    public static void startCoroutineCancellable$default(Function2 function2, Object obj, Continuation continuation, Function1 function1, int i, Object obj2) {
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellable(function2, obj, continuation, function1);
    }

    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super Continuation<? super T>, ? extends Object> function2, R r, Continuation<? super T> completion, Function1<? super Throwable, Unit> function1) {
        try {
            // createCoroutineUnintercepted builds a fresh coroutine from function2 with receiver r
            // that reports to completion, and intercepted wraps it for the context's dispatcher.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(function2, r, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, function1);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            // The caller sees a start failure only through completion, never as an exception from
            // this method.
            completion.resumeWith(ResultKt.createFailure(th));
        }
    }
}
