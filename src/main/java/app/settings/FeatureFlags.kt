/*
 * Loads feature toggles for the current application type once, when the object is built, and
 * answers lookups from that map.
 */
package app.settings

import android.content.ContentResolver
import app.features.FeatureFlag
import app.apptype.current
import app.features.FeatureRepository
import eu.fenrifen.core.models.ApplicationType

class FeatureFlags(
    contentResolver: ContentResolver
) : ConfiguratorFeatureTogglesService {

    /**
     * Flags are keyed by code. If two settings share a code, toMap keeps the later one.
     */
    private val flags = FeatureRepository(contentResolver)
        .getFeaturesByAppId(keyPrefix)
        .map { setting -> setting.code to setting.isSelected }
        .toMap()

    override fun isEnabled(key: FeatureFlag): Boolean? {
        // An unknown key returns null, which is not the same as false.
        return flags[key.key]
    }

    companion object {
        /**
         * The prefix is "mbd-" followed by the current application type's code in lowercase.
         */
        private val keyPrefix = "mbd-${ApplicationType.current().code.lowercase()}"
    }

}
