/*
 * Declares cache operations. checkStatus, load and validate take a Kotlin Continuation and return
 * Object, which is how Kotlin suspend functions look from Java. load may throw
 * AdRequestError.Failure.
 */
package app.comparator.cache;

import kotlin.coroutines.Continuation;

import app.classifieds.state.AdRequestError;
import app.classifieds.state.ClassifiedsParams;

public interface CacheRepository {

    void reset();

    long getTimeout();

    boolean isRetryable(int status);

    Object checkStatus(int field, Continuation<? super Boolean> continuation);

    Object load(Continuation<? super ClassifiedsParams> continuation) throws AdRequestError.Failure;

    Object validate(int status, Continuation<? super Boolean> continuation);
}
