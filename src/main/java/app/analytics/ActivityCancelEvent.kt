/*
 * Event that carries just an Activity, readable through its activity property.
 */
package app.analytics

import android.app.Activity
import events.Event

class ActivityCancelEvent(val activity: Activity) : Event()
