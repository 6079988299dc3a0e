/*
 * Carries an Activity; FirebaseAnalyticsTracker sets it as the bo_detail current screen.
 */
package app.analytics

import android.app.Activity
import events.Event

class BackOfficeDetailEvent(activity: Activity) : Event() {

    val activity = activity

}
