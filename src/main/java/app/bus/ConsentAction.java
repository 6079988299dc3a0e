package app.bus;

/**
 * An event of the consent screens (notice, preferences, vendors) that {@link EventsRepository}
 * delivers to the registered {@link consent.InsertionGrant} listeners.
 */
public abstract class ConsentAction {
}
