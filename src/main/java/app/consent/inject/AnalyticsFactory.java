/*
 * Supplies a ConnectivityReceiver built by HelperModule.createConnectivityHelper from a Context.
 * get() reads the Context provider on each call and hands it to the static provideAnalytics, which
 * callers already holding both arguments can also use directly.
 */
package app.consent.inject;

import android.content.Context;

import app.network.ConnectivityReceiver;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsFactory implements Provider {
    private final HelperModule helperModule;
    private final Provider<Context> context;

    public AnalyticsFactory(HelperModule helperModule, Provider<Context> contextProvider) {
        this.helperModule = helperModule;
        this.context = contextProvider;
    }

    public static AnalyticsFactory create(HelperModule helperModule, Provider<Context> contextProvider) {
        return new AnalyticsFactory(helperModule, contextProvider);
    }

    /**
     * Preconditions.checkNotNull turns a null from the module into a NullPointerException here
     * rather than later at first use.
     */
    public static ConnectivityReceiver provideAnalytics(HelperModule module, Context context) {
        return Preconditions.checkNotNull(module.createConnectivityHelper(context));
    }

    @Override
    public ConnectivityReceiver get() {
        return provideAnalytics(this.helperModule, this.context.get());
    }
}
