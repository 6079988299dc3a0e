/*
 * Event that carries only an Activity, exposed as a read-only property.
 */
package app.analytics

import android.app.Activity
import events.Event

class ActivityDismissEvent(val activity: Activity) : Event()
