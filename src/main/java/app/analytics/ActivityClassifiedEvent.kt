/*
 * Event pairing an Activity with a ClassifiedAd, both exposed as read-only properties.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import events.Event

class ActivityClassifiedEvent(val activity: Activity, val classified: ClassifiedAd) : Event()
