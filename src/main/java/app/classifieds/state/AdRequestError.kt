/*
 * Extends Exception, so it can be thrown or passed as a failure. The three objects are singletons
 * compared by identity, while Failure wraps its cause.
 */
package app.classifieds.state

/**
 * Why a comparator request failed: an ad that is no longer found, an answer without a comparison,
 * no ads selected, or the request itself failing ([Failure] carries the cause).
 */
sealed class AdRequestError : Exception() {
    object NotFoundError : AdRequestError()

    object EmptyResponseError : AdRequestError()

    object NotSelectedError : AdRequestError()

    class Failure(override val cause: Exception) : AdRequestError()
}
