/*
 * Declares bundled feature defaults; isEnabledByDefault returns isEnabled's answer unless an
 * implementation overrides it.
 */
package app.features

/** The defaults of the features, as bundled with the app. */
interface FeatureToggles {
    fun isEnabled(key: FeatureFlag): Boolean

    fun isEnabledByDefault(key: FeatureFlag): Boolean = isEnabled(key)
}
