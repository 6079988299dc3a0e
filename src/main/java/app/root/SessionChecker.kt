/*
 * A single-method function interface, so a lambda can serve as the session check.
 */
package app.root

/** Checks the session after a start-up load. */
fun interface SessionChecker {
    fun check()
}
