/*
 * Event holding an Activity and a non-null ModelXiti, readable as xitiParams.
 */
package app.analytics

import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ActivityXitiEvent(val activity: Activity, val xitiParams: ModelXiti) : Event()
