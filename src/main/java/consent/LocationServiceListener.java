/*
 * Receives a LocationService outcome: a string array on success, or the service, a Location and an
 * Error on failure.
 */
package consent;

import android.location.Location;

public interface LocationServiceListener {
    void onFailure(LocationService locationService, Location location, Error error);
    void onResult(String[] results);
}
