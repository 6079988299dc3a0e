/*
 * Answers whether a feature flag is on by checking three sources in order: a configurator
 * override, the Firebase Remote Config value, and the built-in default. Construction activates
 * previously fetched config and sets the fetch interval and the xml defaults. Each isEnabled call
 * then starts an asynchronous fetchAndActivate. Its outcome only affects later calls, since the
 * current call reads the values already active.
 */
package app.facade

import android.util.Log
import app.settings.ConfiguratorFeatureTogglesService
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mbdiffusion.truckscorner.R
import app.config.AppConfiguration
import app.config.Environment
import app.features.FeatureFlag
import app.features.FeatureToggleService
import app.features.FeatureToggles
import java.util.concurrent.TimeUnit

class FeatureToggleRepository(
    private val featureTogglesDataService: FeatureToggles,
    private val configuratorAppFeatureTogglesService: ConfiguratorFeatureTogglesService,
    private val configuration: AppConfiguration,
    private val firebaseRemoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
) : FeatureToggleService {
    init {
        firebaseRemoteConfig.activate()
        val remoteConfigSettings = remoteConfigSettings {
            val seconds = if (configuration.environment == Environment.Qa) {
                //If it's any qa env, then set minimum fetch interval to 20sec
                20L
            } else {
                //kill cache by 12h
                TimeUnit.HOURS.toSeconds(12L)
            }
            setMinimumFetchIntervalInSeconds(seconds)
        }
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings)
        // App default values are located in xml file in remote_config_defaults
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun fetchRemoteConfig() {
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(::logFetchError)
    }

    /**
     * Only failures are logged; on success fetchAndActivate has already made the new values
     * active, so nothing more is needed.
     */
    private fun logFetchError(task: Task<*>) {
        if (!task.isSuccessful) {
            Log.e("FeatureToggles", "Failed fetchNewValues()", task.exception)
        }
    }

    override fun isEnabled(key: FeatureFlag): Boolean {
        fetchRemoteConfig()
        val configuratorFeatureState = configuratorAppFeatureTogglesService.getFeatureState(key)
        // A non-null configurator state overrides everything else, including a default of false.
        if (configuratorFeatureState != null) {
            return configuratorFeatureState
        }
        val backendFeatureState =
            when (firebaseRemoteConfig.getValue(key.remoteKey).asString()) {
                true.toString() -> true
                false.toString() -> false
                else -> null
            }

        val default = featureTogglesDataService.isEnabledByDefault(key)
        // On retourne que la feature est active si la featureState est
        // non définie (null) ou activée (true)
        return when (default) {
            true -> backendFeatureState != false
            // A false default wins over the backend, so remote config can only switch a feature
            // off, never on: default false with remote "true" still returns false.
            false -> false
        }
    }
}
