package analytics

import events.Event

// Taps on the account screen's ad list. They carry no parameters; the trackers tell them apart by
// type.

/** The renew button under the user's ads. */
object DeleteClickedEvent : Event()
