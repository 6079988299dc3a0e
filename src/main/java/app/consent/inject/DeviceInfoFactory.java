/*
 * Supplies a ConsentUi built by PlatformModule.createConsentModeProvider from a ContextHelper.
 * get() resolves the ContextHelper provider each time and hands it to the static
 * provideDeviceInfo.
 */
package app.consent.inject;

import consent.ui.ConsentUi;

import dagger.internal.Preconditions;

import io.didomi.sdk.ContextHelper;

import javax.inject.Provider;

public final class DeviceInfoFactory implements Provider {
    private final PlatformModule platformModule;
    private final Provider<ContextHelper> contextHelper;

    public DeviceInfoFactory(PlatformModule platformModule, Provider<ContextHelper> contextHelperProvider) {
        this.platformModule = platformModule;
        this.contextHelper = contextHelperProvider;
    }

    public static DeviceInfoFactory create(PlatformModule platformModule, Provider<ContextHelper> contextHelperProvider) {
        return new DeviceInfoFactory(platformModule, contextHelperProvider);
    }

    /**
     * Preconditions.checkNotNull raises NullPointerException if the module returns no ConsentUi.
     */
    public static ConsentUi provideDeviceInfo(PlatformModule module, ContextHelper contextHelper) {
        return Preconditions.checkNotNull(module.createConsentModeProvider(contextHelper));
    }

    @Override
    public ConsentUi get() {
        return provideDeviceInfo(this.platformModule, this.contextHelper.get());
    }
}
