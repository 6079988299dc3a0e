/*
 * Four event kinds: Empty, a Failure carrying an error, Tracked ad items with optional xiti data,
 * and a list Position.
 */
package alerts

import eu.fenrifen.core.models.xiti.ModelXiti
import app.classifieds.state.AdListItem

/**
 * A tracking event.
 */
sealed class TrackingEvent {
    object Empty: TrackingEvent()
    class Failure(error: Error?): TrackingEvent()
    class Tracked(val alerts: List<AdListItem>?, val xiti: ModelXiti?): TrackingEvent()
    class Position(val position: Int): TrackingEvent()
}
