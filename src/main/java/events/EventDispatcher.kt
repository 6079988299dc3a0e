package events

import android.content.Context
import eu.fenrifen.core.models.ModelMainUser

/**
 * Forwards each lifecycle call and event to every registered tracker in the order they were added.
 */
internal class EventDispatcher : AnalyticsTracker {

    /**
     * Duplicates are allowed, so a tracker added twice receives every call twice.
     */
    private val services = ArrayList<AnalyticsTracker>()

    override fun dispatchStart() {
        services.forEach { it.dispatchStart() }
    }

    override fun dispatchAttach(context: Context) {
        services.forEach { it.dispatchAttach(context) }
    }

    override fun dispatchUser(user: ModelMainUser, socialUserId: Int?) {
        services.forEach { it.dispatchUser(user, socialUserId) }
    }

    override fun dispatchStop() {
        services.forEach { it.dispatchStop() }
    }

    override fun dispatchEvent(event: Event) {
        // Each tracker is asked separately, so one can be skipped without affecting the others.
        services.forEach { service ->
            if (service.accepts(event)) service.dispatchEvent(event)
        }
    }

    /**
     * Trackers added later miss calls already dispatched; there is no removal.
     */
    fun addService(service: AnalyticsTracker) {
        services.add(service)
    }

}
