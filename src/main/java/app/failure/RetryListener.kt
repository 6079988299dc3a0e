/*
 * Overriding onRetryClick stops the chain. If no name is overridden, a tap does nothing.
 */
package app.failure

/**
 * Told when the user taps retry on a failed state. A screen overrides one of the three names;
 * each falls through to the next.
 */
interface RetryListener {
    fun onRetryClick() = onRetryClicked()

    fun onRetryClicked() = onRetry()

    fun onRetry() {}
}
