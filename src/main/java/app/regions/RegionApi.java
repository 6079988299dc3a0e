/*
 * Supplies OkHttp requests for region prefix, autocomplete and region-list lookups, each keyed by
 * a region key.
 */
package app.regions;

import okhttp3.Request;

/**
 * 区域API
 */
public interface RegionApi {

    Request prefixRoute(String regionKey);

    Request autocompleteRoute(String regionKey, String key);

    Request regionsRoute(String regionKey);
}
