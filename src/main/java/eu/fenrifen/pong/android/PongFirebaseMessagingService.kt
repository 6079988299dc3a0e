/*
 * Logs, under the PongAndroidSdk tag, the data map of each message passed to onMessageReceived and
 * each new token, after first running the base FirebaseMessagingService behaviour; subclasses can
 * override both hooks.
 */
package eu.fenrifen.pong.android

import android.annotation.SuppressLint
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Extend this to receive messages while app is in foreground (Activity visible)
 */
open class PongFirebaseMessagingService : FirebaseMessagingService() {

    @SuppressLint("LongLogTag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("PongAndroidSdk", "Message received in foreground: ${remoteMessage.data}")
    }

    @SuppressLint("LongLogTag")
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("PongAndroidSdk", "New token: $token")
    }
}
