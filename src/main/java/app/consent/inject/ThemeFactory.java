/*
 * Supplies the EventsRepository returned by EventsModule.getEventsRepository. get() forwards
 * through the static provideTheme, where a null result throws NullPointerException.
 */
package app.consent.inject;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.bus.EventsRepository;

public final class ThemeFactory implements Provider {
    private final EventsModule eventsModule;

    public ThemeFactory(EventsModule eventsModule) {
        this.eventsModule = eventsModule;
    }

    public static ThemeFactory create(EventsModule eventsModule) {
        return new ThemeFactory(eventsModule);
    }

    public static EventsRepository provideTheme(EventsModule module) {
        return Preconditions.checkNotNull(module.getEventsRepository());
    }

    @Override
    public EventsRepository get() {
        return provideTheme(this.eventsModule);
    }
}
