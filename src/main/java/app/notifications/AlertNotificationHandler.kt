/*
 * Turns push intents into NotificationState values published through LiveData. parse reads the
 * intent's "payload" extra as a JSON map of strings. consume then branches on the payload type: it
 * fetches the alert from AlertService for alert pushes, posts the message id for message pushes,
 * and posts an error state otherwise. registerCallback creates the notification channels on
 * Android O and later. Observers read results(), which returns the same LiveData that
 * postNotification writes to.
 */
package app.notifications

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alerts.AlertListener
import app.alerts.AlertService
import app.json2.JsonAdapters
import app.support2.DescriptiveError
import com.mbdiffusion.truckscorner.R
import eu.fenrifen.core.models.ModelAlert
import com.squareup.moshi.Types
import notification.alert.NotificationPayload
import app.alerts4.AlertType
import pong.push.PushChannelHelper

class AlertNotificationHandler(private val alertService: AlertService) : NotificationHandler {
    /**
     * Created on first access; results() and getLiveData() both return this one instance, so posts
     * and observers share it.
     */
    @get:JvmName("liveDataDelegate")
    private val liveData by lazy { MutableLiveData<NotificationState>() }

    override fun parse(intent: Intent): NotificationPayload? {
        // A missing extras bundle or payload string yields null rather than an exception.
        val extras = intent.extras ?: return null
        val payloadString = extras.getString("payload") ?: return null
        // Describes Map<String, String> so Moshi decodes the payload as a flat map of strings;
        // nested objects make fromJson throw.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        return NotificationPayload(JsonAdapters.buildMoshi().adapter<Map<String, String>>(type).fromJson(payloadString))
    }

    override fun results(): LiveData<NotificationState> {
        return this.liveData
    }

    override fun registerCallback(context: Context) {
        // Create push communication channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so older versions create none. Both channels use
            // high importance, and their ids and names come from string resources.
            PushChannelHelper.createChannel(context,
                    context.getString(R.string.notification_channel_name),
                    context.getString(R.string.notification_channel_id),
                    android.app.NotificationManager.IMPORTANCE_HIGH
            )
            // Create push messages channels
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager?
            val channel = android.app.NotificationChannel(context.getString(R.string.notification_messages_channel_id), context.getString(R.string.notification_messages_channel_name), android.app.NotificationManager.IMPORTANCE_HIGH)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    override fun consume(modelNotification: NotificationPayload) {
        // Check the type; ignore if type is missing
        val typeString = modelNotification.type ?: return
        // For example, a type equal to the Alert value with alertId "42" fetches alert 42, while a
        // missing or non-numeric alertId returns without posting anything.
        when {
            typeString == AlertType.Alert.value -> {
                // Obtain alert ID from the notification and parse it to integer
                val alertId = modelNotification.alertId?.toIntOrNull() ?: return

                // Fetch details of the given alert
                alertService.getAlert(alertId, object : AlertListener {
                    // The alert may be null with an error set, and both are forwarded unchanged in
                    // one AlertState.
                    override fun onAlertLoaded(service: AlertService, alert: ModelAlert?, error: Error?) {
                        // Post the notification data to the back-channel data
                        postNotification(NotificationState.AlertState(alert, error))
                    }
                })
            }
            typeString == AlertType.Message.value -> {
                // A missing or non-numeric messageId still posts a MessageState, with a null id.
                postNotification(NotificationState.MessageState(modelNotification.messageId?.toIntOrNull()))
            }
            else -> {
                // Post the notification data to the back-channel data
                postNotification(NotificationState.AlertState(null, DescriptiveError("Invalid notification type")))
            }
        }
    }


    /**
     * postValue may be called from any thread. If several values are posted before the main thread
     * runs, observers receive only the latest.
     */
    fun postNotification(notification: NotificationState) {
        getLiveData().postValue(notification)
    }

    private fun getLiveData(): MutableLiveData<NotificationState> {
        return liveData
    }
}
