package activitydomains;

import okhttp3.Request;

public interface RouteProvider {
    /**
     * Returns the request; useCache is the caller's only input.
     */
    Request buildRequest(boolean useCache);
}
