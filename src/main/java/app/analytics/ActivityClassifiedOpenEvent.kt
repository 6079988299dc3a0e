/*
 * Event exposing only its ClassifiedAd; the Activity argument is accepted but not stored.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import events.Event

class ActivityClassifiedOpenEvent(activity: Activity, val classified: ClassifiedAd) : Event()
