/*
 * Supplies a RemoteFileCache made by HelperModule.createRemoteFilesHelper from a Context, a
 * ConnectivityReceiver and an HttpRequestHelper. get() resolves the three providers and passes
 * them to the static provideEventsSink, which null-checks the module's result. Nothing is cached
 * here, so each get() goes back to the module.
 */
package app.consent.inject;

import android.content.Context;

import app.network.ConnectivityReceiver;
import app.network.HttpRequestHelper;
import app.network.RemoteFileCache;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventsSinkFactory implements Provider {
    private final HelperModule helperModule;
    private final Provider<Context> context;
    private final Provider<ConnectivityReceiver> connectivityReceiver;
    private final Provider<HttpRequestHelper> httpRequestHelper;

    public EventsSinkFactory(HelperModule helperModule, Provider<Context> contextProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<HttpRequestHelper> httpRequestHelperProvider) {
        this.helperModule = helperModule;
        this.context = contextProvider;
        this.connectivityReceiver = connectivityReceiverProvider;
        this.httpRequestHelper = httpRequestHelperProvider;
    }

    public static EventsSinkFactory create(HelperModule helperModule, Provider<Context> contextProvider, Provider<ConnectivityReceiver> connectivityReceiverProvider, Provider<HttpRequestHelper> httpRequestHelperProvider) {
        return new EventsSinkFactory(helperModule, contextProvider, connectivityReceiverProvider, httpRequestHelperProvider);
    }

    /**
     * The three dependencies reach the module in this order, and a null RemoteFileCache throws
     * NullPointerException instead of being returned.
     */
    public static RemoteFileCache provideEventsSink(HelperModule module, Context context, ConnectivityReceiver connectivityReceiver, HttpRequestHelper httpRequestHelper) {
        return Preconditions.checkNotNull(module.createRemoteFilesHelper(context, connectivityReceiver, httpRequestHelper));
    }

    @Override
    public RemoteFileCache get() {
        // The Context is resolved first, then the connectivity receiver, then the HTTP helper,
        // following Java's left-to-right argument evaluation.
        return provideEventsSink(this.helperModule, this.context.get(), this.connectivityReceiver.get(), this.httpRequestHelper.get());
    }
}
