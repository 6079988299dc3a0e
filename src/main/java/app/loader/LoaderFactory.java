package app.loader;

import okhttp3.Request;

/**
 * The flag selects between cached and fresh loading for the created request.
 */
public interface LoaderFactory {
    
    /**
     * Create a HttpRequest
     * @param fromCache Whether to load from cache
     * @return HttpRequest instance
     */
    Request createLoader(boolean fromCache);
}
