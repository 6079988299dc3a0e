/*
 * Resumes a coroutine from callback-style results. An error, when present, wins over a value, and
 * when neither is given the coroutine fails with "Response not available".
 */
package app.support2

import kotlin.coroutines.Continuation

fun <T> Continuation<T>.resumeWithError(value: T?, error: Error?) {
    resumeWith(
        when {
            // The Error becomes the cause of a new Exception.
            error != null -> Result.failure(Exception(error))
            value != null -> Result.success(value)
            else -> Result.failure(Exception("Response not available"))
        }
    )
}

fun <T> Continuation<T>.resumeWithException(value: T?, error: Exception?) {
    resumeWith(
        when {
            error != null -> Result.failure(error)
            value != null -> Result.success(value)
            else -> Result.failure(Exception("Response not available"))
        }
    )
}
