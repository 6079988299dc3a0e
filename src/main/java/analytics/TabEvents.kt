/*
 * Each tab tap is a singleton object, so every event of one kind is the same instance.
 */
package analytics

import events.Event

// Taps on the main screen's bottom bar tabs. They carry no parameters; the trackers tell them apart
// by type.

object SearchTabClicked : Event()
object FavoriteTabClicked : Event()
object CreateTabClicked : Event()
object AccountTabClicked : Event()
