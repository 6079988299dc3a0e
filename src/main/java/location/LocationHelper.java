/*
 * Wraps a context provider and builds a fresh DeviceLocationHelper on each get(), reading the
 * context anew every time; create() only calls the constructor.
 */
package location;

import android.content.Context;

import app.location.DeviceLocationHelper;

import javax.inject.Provider;

/**
 * Factory of the consent SDK's component for {@link DeviceLocationHelper}: a new helper for the
 * context on each get().
 */
public final class LocationHelper implements Provider<DeviceLocationHelper> {
    private final Provider<Context> context;

    /**
     * The provider stays uncalled until get().
     */
    public LocationHelper(Provider<Context> context) {
        this.context = context;
    }

    public static LocationHelper create(Provider<Context> context) {
        return new LocationHelper(context);
    }

    @Override
    public DeviceLocationHelper get() {
        return new DeviceLocationHelper(context.get());
    }
}
