/*
 * Supplies a UiStateRepository from TcfModule.createTcfConfig, which takes no arguments. get()
 * forwards to the static provideDatabase, where a null result throws NullPointerException.
 */
package app.consent.inject;

import consent.ui.UiStateRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Provider {
    private final TcfModule tcfModule;

    public DatabaseFactory(TcfModule tcfModule) {
        this.tcfModule = tcfModule;
    }

    public static DatabaseFactory create(TcfModule tcfModule) {
        return new DatabaseFactory(tcfModule);
    }

    public static UiStateRepository provideDatabase(TcfModule module) {
        return Preconditions.checkNotNull(module.createTcfConfig());
    }

    @Override
    public UiStateRepository get() {
        return provideDatabase(this.tcfModule);
    }
}
