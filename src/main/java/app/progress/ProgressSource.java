/*
 * Exposes progress as a flow of integers and as a suspending wait until completion.
 */
package app.progress;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.e0_2;

public interface ProgressSource {
    e0_2<Integer> getProgressFlow();
    Object awaitCompletion(Continuation<? super Unit> continuation);
}
