package events

import android.content.Context
import eu.fenrifen.core.models.ModelMainUser

/**
 * Forwards each lifecycle call and event to every registered tracker in the order they were added.
 */
class EventDispatcher : AnalyticsTracker {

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

    fun addTracker(tracker: AnalyticsTracker) = addService(tracker)

    override fun updateConsent() = dispatchStart()

    override fun initialize(context: Context) = dispatchAttach(context)

    override fun onUserChanged(user: ModelMainUser, domainId: Int?) = dispatchUser(user, domainId)

    override fun onLogout() = dispatchStop()

    override fun trackEvent(event: Event) = dispatchEvent(event)

    // The same dispatch under the names the screens call it by (the container hands out this one
    // dispatcher as its tracker, event bus and analytics).
    fun send(event: Event) = dispatchEvent(event)
    fun post(event: Event) = dispatchEvent(event)
    fun tracker(): EventDispatcher = this
    val bus: EventDispatcher get() = this
    /** The account store's names: the logged-in account (save) and the logout (clear). */
    fun save(user: ModelMainUser, domainId: Int?) = dispatchUser(user, domainId)
    fun clear() = dispatchStop()

}
