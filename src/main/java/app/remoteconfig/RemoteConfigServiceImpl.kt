/*
 * Implements the service with a default constructor argument, so it uses Firebase's default remote
 * config unless another instance is passed in.
 */
package app.remoteconfig

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig

class RemoteConfigServiceImpl(
    override val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
) : RemoteConfigService
