/*
 * Declares one check, isEnabled, that callers use to gate a FeatureFlag.
 */
package app.features

/** Answers whether a feature is on, all sources of toggles taken together. */
interface FeatureToggleService {
    fun isEnabled(key: FeatureFlag): Boolean
}
