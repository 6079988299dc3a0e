package events

/**
 * Returns true for every tracker, so EventDispatcher forwards each event to all services.
 */
internal fun AnalyticsTracker.accepts(event: Event): Boolean = true
