package app.consent.inject

import app.events.EventsRepository

/**
 * Hands out the same injected repository on every call.
 */
public open class EventsModule(private val eventsRepository: EventsRepository) {
  public open fun getEventsRepository(): EventsRepository = eventsRepository
}
