/*
 * Creates Android notification channels and fetches the Firebase Cloud Messaging registration
 * token, handing it to a callback that receives the token or null.
 */
package pong.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

public object PushChannelHelper {
    // Passes the token on, or null when the task failed or produced no token.
    private fun deliverToken(function: (String?) -> Unit, task: Task<String>) {
        if (task.isSuccessful) {
            task.result?.let {
                function(it)
                // Returning here stops the fall-through call with null from running after a token
                // was already delivered.
                return
            }
            Log.w("PongAndroidSdk", "getToken failed: token is null")
        } else {
            Log.w("PongAndroidSdk", "getToken failed", task.exception)
        }
        function(null)
    }
    /**
     * Importance falls back to IMPORTANCE_DEFAULT when null, and the description is set only when
     * one is given, before the channel is registered through the system NotificationManager.
     */
    public fun createChannel(context: Context, name: String, channelId: String, importance: Int? = null, description: String? = null) {
        val importance = importance ?: NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(channelId, name, importance)
        description?.let {
            notificationChannel.setDescription(it)
        }
        val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }
    /**
     * An already completed task is handled at once on the calling thread; otherwise the completion
     * listener handles it later, and either way the callback runs exactly once.
     */
    public fun fetchToken(completion: (String?) -> Unit) {
        val task = FirebaseMessaging.getInstance().getToken()
        if (task.isComplete) {
            deliverToken(completion, task)
        } else {
            task.addOnCompleteListener { task ->
                deliverToken(completion, task)
            }
        }
    }
}
