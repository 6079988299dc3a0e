package app.analytics

import events.Event

/**
 * Sent when the user finishes choosing a rubric in a parameter's rubric selector.
 */
object RubricSelectedEvent : Event()
