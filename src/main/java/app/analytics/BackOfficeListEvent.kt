/*
 * Carries an Activity and optional Xiti parameters; FirebaseAnalyticsTracker reads only the
 * activity, naming the screen bo_liste.
 */
package app.analytics

import android.app.Activity
import eu.fenrifen.core.models.xiti.ModelXiti
import events.Event

class BackOfficeListEvent (activity: Activity, xitiParams: ModelXiti?) : Event() {

    val activity = activity
    val xitiParams = xitiParams
}
