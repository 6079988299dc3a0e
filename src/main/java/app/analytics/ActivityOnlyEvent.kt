/*
 * Event holding a single Activity reference and no other data.
 */
package app.analytics

import android.app.Activity
import events.Event

class ActivityOnlyEvent(val activity: Activity) : Event()
