package app.analytics;

import events.Event;

/**
 * An [Event] with no data aside from its existence.
 */
public final class KappaEvent extends Event {
    private KappaEvent() {
    }

    /**
     * The private constructor makes this the only instance, so instances can be compared by
     * identity.
     */
    public static final KappaEvent INSTANCE = new KappaEvent();
}
