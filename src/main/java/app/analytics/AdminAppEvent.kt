/*
 * Carries an Activity; FirebaseAnalyticsTracker sets it as the bo_admin_app current screen.
 */
package app.analytics

import android.app.Activity
import events.Event

class AdminAppEvent(activity: Activity) : Event() {

    val activity = activity

}
