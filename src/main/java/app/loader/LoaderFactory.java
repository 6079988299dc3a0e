package app.loader;

import app.http.HttpRequest;

/**
 * The flag selects between cached and fresh loading for the created request.
 */
public interface LoaderFactory {
    
    /**
     * Create a HttpRequest
     * @param fromCache Whether to load from cache
     * @return HttpRequest instance
     */
    HttpRequest createLoader(boolean fromCache);
}
