package app.repos

import app.features.FeatureFlags
import app.features.FeatureToggleService
import events.AnalyticsTracker

/**
 * Utility to simplify access to dependencies anywhere in the application.
 */
object AppRegistry {

    val instance: AppRegistry get() = this
    @JvmName("registry") fun getInstance(): AppRegistry = this // the call form some callers use

    lateinit var features: FeatureFlags
    lateinit var logger: AnalyticsTracker

    lateinit var services: ComponentHolder

    /**
     * Components that fetch data, installed separately through [installRepos].
     */
    lateinit var repos: AppComponent

    /**
     * Indicates that both [features] and [logger] have been set.
     */
    val isReady: Boolean
        get() = ::features.isInitialized
                && ::logger.isInitialized

    /**
     * Indicates that [repos] has been set.
     */
    val hasRepos: Boolean
        get() = ::repos.isInitialized

    /**
     * Call this before reading features, services or logger. Until then those lateinit properties
     * throw UninitializedPropertyAccessException, and isReady stays false.
     */
    fun initialize(featureTogglesRepository: FeatureToggleService,
                   services: ComponentHolder,
                   logger: AnalyticsTracker) {
        // features is built from the toggle service rather than assigned, so each initialize call
        // replaces it with a new FeatureFlags wrapper.
        this.features = FeatureFlags(featureTogglesRepository)
        this.services = services
        this.logger = logger
    }

    /**
     * This is separate from initialize, so repos can be installed later. Check hasRepos before
     * reading repos.
     */
    fun installRepos(provider: AppComponent) {
        this.repos = provider
    }
}
