/*
 * Holds one EventsRepository given at construction and returns that same instance.
 */
package app.consent.inject

import app.bus.EventsRepository

public open class EventsModule(private val eventsRepository: EventsRepository) {
  public open fun getEventsRepository(): EventsRepository = eventsRepository
}
