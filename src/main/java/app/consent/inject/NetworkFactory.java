/*
 * Supplies a UserChoicesInfoProvider from PlatformModule.createStateHolder, which takes no
 * arguments. get() routes through the static provideNetwork, where Preconditions.checkNotNull
 * turns a null result into a NullPointerException.
 */
package app.consent.inject;

import app.support.UserChoicesInfoProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkFactory implements Provider {
    private final PlatformModule platformModule;

    public NetworkFactory(PlatformModule platformModule) {
        this.platformModule = platformModule;
    }

    public static NetworkFactory create(PlatformModule platformModule) {
        return new NetworkFactory(platformModule);
    }

    public static UserChoicesInfoProvider provideNetwork(PlatformModule module) {
        return Preconditions.checkNotNull(module.createStateHolder());
    }

    @Override
    public UserChoicesInfoProvider get() {
        return provideNetwork(this.platformModule);
    }
}
