/*
 * Event holding an Activity, a ClassifiedAd and a nullable ModelXiti, each readable as a property.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ActivityClassifiedXitiTapEvent(val activity: Activity, val classified: ClassifiedAd, val xiti: ModelXiti?) : Event()
