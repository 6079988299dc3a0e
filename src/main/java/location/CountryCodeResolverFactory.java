/*
 * Holds four providers and builds a CountryCodeResolver from them on demand. Nothing is cached:
 * each get() asks every provider for its current instance and constructs a new resolver. Whether
 * resolvers share dependencies therefore depends only on the providers passed in. create() is a
 * static shorthand for the constructor.
 */
package location;

import app.consent2.ConfigManager;
import app.location.CountryCodeResolver;
import app.location.DeviceLocationHelper;
import app.network.ConnectivityReceiver;
import app.network.HttpRequestHelper;

import javax.inject.Provider;

/**
 * Factory of the consent SDK's component for {@link CountryCodeResolver}: a new resolver from the
 * four providers on each get().
 */
public final class CountryCodeResolverFactory implements Provider<CountryCodeResolver> {
    private final Provider<ConfigManager> configManager;
    private final Provider<ConnectivityReceiver> connectivityReceiver;
    private final Provider<HttpRequestHelper> httpRequestHelper;
    private final Provider<DeviceLocationHelper> locationHelper;

    /**
     * Stores the providers without calling them, so no dependency is built until get().
     */
    public CountryCodeResolverFactory(Provider<ConfigManager> configManager, Provider<ConnectivityReceiver> connectivityReceiver,
                                      Provider<HttpRequestHelper> httpRequestHelper, Provider<DeviceLocationHelper> locationHelper) {
        this.configManager = configManager;
        this.connectivityReceiver = connectivityReceiver;
        this.httpRequestHelper = httpRequestHelper;
        this.locationHelper = locationHelper;
    }

    public static CountryCodeResolverFactory create(Provider<ConfigManager> configManager, Provider<ConnectivityReceiver> connectivityReceiver,
                                                    Provider<HttpRequestHelper> httpRequestHelper, Provider<DeviceLocationHelper> locationHelper) {
        return new CountryCodeResolverFactory(configManager, connectivityReceiver, httpRequestHelper, locationHelper);
    }

    @Override
    public CountryCodeResolver get() {
        // Java evaluates the arguments left to right, so configManager is asked first and
        // locationHelper last. A provider that throws stops the build before any resolver exists.
        return new CountryCodeResolver(configManager.get(), connectivityReceiver.get(), httpRequestHelper.get(), locationHelper.get());
    }
}
