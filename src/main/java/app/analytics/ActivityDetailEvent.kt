/*
 * Carries an Activity; FirebaseAnalyticsTracker reports it as the ad_view_detail screen.
 */
package app.analytics

import android.app.Activity
import events.Event

class ActivityDetailEvent(activity: Activity) : Event() {

    val activity = activity

}
