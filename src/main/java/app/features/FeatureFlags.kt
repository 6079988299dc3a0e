/*
 * Holds no state of its own, so every isEnabled call asks the service again and the answer follows
 * it.
 */
package app.features

/**
 * The feature flags the program reads (AppContainer.features, AppRegistry.features): a view over
 * the toggle service AppContainer.initialize builds.
 */
class FeatureFlags(private val service: FeatureToggleService) {
    fun isEnabled(key: FeatureFlag): Boolean = service.isEnabled(key)
}
