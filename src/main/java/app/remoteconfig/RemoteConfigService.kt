/*
 * Exposes a single FirebaseRemoteConfig instance to the rest of the app.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The app's remote config (Firebase Remote Config), one for the whole program. */
interface RemoteConfigService {
    val remoteConfig: FirebaseRemoteConfig
}
