package app.repos;

import events.AnalyticsTracker;

import app.config.AppConfiguration;

import app.network.DataLoader;

import app.routing.RouteService;

/**
 * Component interface that hands out routing, analytics, configuration and loading services.
 * Accessor names do not follow their return types.
 */
public interface ComponentHolder {
    RouteService core();
    AnalyticsTracker network();
    AppConfiguration database();
    DataLoader preferences();

    // The same services under the names the payment locator reads them by.
    default DataLoader storage() { return preferences(); }
    default RouteService serializer() { return core(); }
    default AppConfiguration configuration() { return database(); }
}
