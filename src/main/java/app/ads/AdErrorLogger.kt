/*
 * Forwards an ad load error to the app's error reporter, but only while the
 * LogPublicityLoadFailure feature flag is on.
 */
package app.ads

import app.root.AppContainer
import app.features.FeatureFlag

object AdErrorLogger {
    fun logError(error: Error) {
        val container = AppContainer
        if (container.featureFlags.isEnabled(FeatureFlag.LogPublicityLoadFailure)) {
            container.errorReporter().report(error)
        }
    }
}
