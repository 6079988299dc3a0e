/*
 * parse gives a payload or null, consume acts on a payload, and results exposes what follows as
 * observable LiveData. registerCallback needs a Context.
 */
package app.notifications

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import notification.alert.NotificationPayload

/** Reads push payloads from intents and posts what they lead to. */
interface NotificationHandler {
    fun parse(intent: Intent): NotificationPayload?
    fun results(): LiveData<NotificationState>
    fun registerCallback(context: Context)
    fun consume(modelNotification: NotificationPayload)
}
