package app.analytics;

import events.Event;

/**
 * An [Event] with no data aside from its existence.
 */
public final class GammaEvent extends Event {
    private GammaEvent() {
    }

    /**
     * The private constructor makes this the only instance, so instances can be compared by
     * identity.
     */
    public static final GammaEvent INSTANCE = new GammaEvent();
}
