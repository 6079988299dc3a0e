// Stand-in for Firebase Remote Config's value (not served).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString(): String = value
}
