package app.analytics;

import events.Event;

/**
 * An [Event] with no data aside from its existence.
 */
public final class XiEvent extends Event {
    private XiEvent() {
    }

    /**
     * The private constructor makes this the only instance, so instances can be compared by
     * identity.
     */
    public static final XiEvent INSTANCE = new XiEvent();
}
