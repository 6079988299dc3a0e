package events

/** The analytics event type under the name the view models use. */
typealias AnalyticsEvent = Event
