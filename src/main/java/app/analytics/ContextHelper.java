/*
 * Data-free Event, exposed as one shared instance with a private constructor.
 */
package app.analytics;

import events.Event;

public final class ContextHelper extends Event {
    private ContextHelper() {
    }

    public static final ContextHelper INSTANCE = new ContextHelper();
}
