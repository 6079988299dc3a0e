package app.regions;

import http.HttpRequest;

/**
 * 区域API
 */
public interface RegionApi {

    /**
     * Returns an HttpRequest instead of taking a callback like RegionCallbacks.
     */
    HttpRequest regionNames(String regionKey);

    HttpRequest regionItems(String regionKey, String key);

    HttpRequest regions(String regionKey);
}
