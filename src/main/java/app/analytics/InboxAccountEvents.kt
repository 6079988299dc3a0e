/*
 * Declares event singletons with no parameters. AnalyticsEvent is sealed, so MessageOpened is its
 * only subtype and a when over it needs no else branch.
 */
package app.analytics

import events.Event

// Events of the inbox (messages, alerts) and account screens. They carry no parameters; the
// trackers tell them apart by type.

// Message actions of the messages tabs' sticky bar.
object DeleteEvent : Event()
object SpamEvent : Event()
object NotSpamEvent : Event()
object ResendEvent : Event()
object RestoreEvent : Event()

/** Events the messages screen tracks by name. */
sealed class AnalyticsEvent : Event() {
    object MessageOpened : AnalyticsEvent()
}

// Alerts (saved searches).
object AlertSearchEvent : Event()
object AlertFrequencyChangedEvent : Event()

// Account: login, sign-up, password reminder, own ads, contact us.
object LoginEvent : Event()
object RegisterClick : Event()
object PasswordResetEvent : Event() {
    /**
     * Returns this same object on every read, so it always yields the one instance.
     */
    val instance: PasswordResetEvent get() = this
}
object SortEvent : Event()
object ContactUsRequested : Event()
