package app.countries;

import http.HttpRequest;

/**
 * Builds the request; countriesOnly selects the narrower query.
 */
public interface FlowFactory {

    HttpRequest create(boolean countriesOnly);
}
