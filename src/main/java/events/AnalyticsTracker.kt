/*
 * Five abstract calls do the work. The six default members forward to them with the same
 * arguments, so an implementer overrides only the five.
 */
package events

import android.content.Context
import eu.fenrifen.core.models.ModelMainUser

/**
 * A tracker the tracker manager ([EventDispatcher]) forwards the app's lifecycle calls and events
 * to. The dispatch* and track names are the same calls under the names the manager and the
 * screens use.
 */
interface AnalyticsTracker {

    /** Applies the consent currently given (called at start and whenever consent changes). */
    fun updateConsent()

    fun initialize(context: Context)

    fun onUserChanged(user: ModelMainUser, domainId: Int?)

    fun onLogout()

    fun trackEvent(event: Event)

    fun dispatchStart() = updateConsent()

    fun dispatchAttach(context: Context) = initialize(context)

    /**
     * The caller's socialUserId is passed on as onUserChanged's domainId, unchanged.
     */
    fun dispatchUser(user: ModelMainUser, socialUserId: Int?) = onUserChanged(user, socialUserId)

    /**
     * A stop is passed on as a logout.
     */
    fun dispatchStop() = onLogout()

    fun dispatchEvent(event: Event) = trackEvent(event)

    fun track(event: Event) = trackEvent(event)
}
