package app.repos;

import events.AnalyticsTracker;

import configuration.AppConfiguration;

import loader.DataLoader;

import routing.RouteService;

/**
 * Component interface that hands out routing, analytics, configuration and loading services.
 * Accessor names do not follow their return types.
 */
public interface ComponentHolder {
    RouteService core();
    AnalyticsTracker network();
    AppConfiguration database();
    DataLoader preferences();
}
