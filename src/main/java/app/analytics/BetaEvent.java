package app.analytics;

import events.Event;

/**
 * An [Event] with no data aside from its existence.
 */
public final class BetaEvent extends Event {
    private BetaEvent() {
    }

    /**
     * The private constructor makes this the only instance, so instances can be compared by
     * identity.
     */
    public static final BetaEvent INSTANCE = new BetaEvent();
}
