/*
 * Each error is built once, on first access, and callers share these instances, so an identity
 * check against them works.
 */
package app.support2

/**
 * The errors reported when a call fails without an error of its own. The names are the ones the
 * callers use; they are the same two errors.
 */
object Defaults {
    /** A call failed and gave no reason. */
    @JvmField
    val defaultError: Error = DescriptiveError("An error occurred")

    /** The server answered without a body. */
    @JvmField
    val emptyResponse: Error = DescriptiveError("Empty response")

    /**
     * These aliases copy defaultError's reference. They must stay below it because object
     * properties initialize in declaration order.
     */
    @JvmField
    val genericError: Error = defaultError

    @JvmField
    val fallbackError: Error = defaultError

    @JvmField
    val DEFAULT_ERROR: Error = defaultError

    /**
     * A separate instance, not an alias.
     */
    @JvmField
    val invalidResponseError: Error = DescriptiveError("Invalid response")
}
