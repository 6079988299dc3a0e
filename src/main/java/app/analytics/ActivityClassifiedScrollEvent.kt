/*
 * Event holding an Activity and a ClassifiedAd, both kept as read-only properties.
 */
package app.analytics

import app.ad.ClassifiedAd
import android.app.Activity
import events.Event

class ActivityClassifiedScrollEvent(val activity: Activity, val classified: ClassifiedAd) : Event()
