/*
 * Declares a three-state flag lookup; getFeatureState is another name for isEnabled, null
 * included.
 */
package app.settings

import app.features.FeatureFlag

/**
 * Feature states set in the configurator app; null where it sets none.
 */
interface ConfiguratorFeatureTogglesService {
    fun isEnabled(key: FeatureFlag): Boolean?

    fun getFeatureState(key: FeatureFlag): Boolean? = isEnabled(key)
}
