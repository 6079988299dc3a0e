/*
 * Declares the device location calls. The short names forward to the long ones, and fetchLocation
 * combines the permission check with starting updates.
 */
package app.location

import android.content.Context

/**
 * The device's position: one update at a time, reported to a [LocationServiceListener]; callers
 * check the setting and the permissions first, or let [fetchLocation] ask for the permissions.
 */
interface LocationService {
    fun startLocationUpdates(context: Context, listener: LocationServiceListener)
    fun isLocationEnabled(context: Context): Boolean
    fun hasLocationPermission(context: Context): Boolean
    fun getNecessaryPermissions(): Array<String>

    // The same calls under the names the search filters use.
    fun requiredPermissions(): Array<String> = getNecessaryPermissions()
    fun isEnabled(context: Context): Boolean = isLocationEnabled(context)
    fun hasPermission(context: Context): Boolean = hasLocationPermission(context)

    /** Without the permissions the listener is asked for them; else the next position is reported. */
    fun fetchLocation(context: Context, listener: LocationServiceListener) {
        // Example: with permissions missing, onPermissionsNeeded receives the
        // getNecessaryPermissions array and no updates start. isLocationEnabled is not checked on
        // either path.
        if (!hasLocationPermission(context)) listener.onPermissionsNeeded(getNecessaryPermissions())
        else startLocationUpdates(context, listener)
    }
}
