/*
 * Event bundling an Activity, a ClassifiedAd and an optional ModelXiti that may be null.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ActivityClassifiedXitiEvent(val activity: Activity, val classified: ClassifiedAd, val xiti: ModelXiti?) : Event()
