/*
 * Event bundling an Activity, a ClassifiedAd and a ModelXiti, which here must be non-null.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class ActivityClassifiedXitiSwipeEvent(val activity: Activity, val classified: ClassifiedAd, val xitiParams: ModelXiti) : Event()
