/*
 * Records each caught throwable as a non-fatal exception in Firebase Crashlytics, without
 * rethrowing it; handle is simply another name for report.
 */
package app.root

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends a caught error to crash reporting, which MBDApplication starts before anything else.
 */
object ErrorReporter {

    fun report(error: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(error)
    }

    /** An error the load ends with: reported like any other caught error. */
    fun handle(error: Throwable) = report(error)
}
