// Stand-in for Firebase Remote Config's settings (not served): nothing is fetched, so the minimum
// fetch interval the app sets is not kept.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {

    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = this

        fun build() = FirebaseRemoteConfigSettings()
    }
}
