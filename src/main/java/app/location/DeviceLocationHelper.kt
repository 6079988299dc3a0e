/*
 * Looks up the device's address from its last network-provider location, as a source for a country
 * code. resolveAddress first checks location permissions, then reads the last known location and
 * geocodes it. Each step returns null rather than throwing when it cannot proceed.
 */
package app.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import io.didomi.sdk.r0_2

class DeviceLocationHelper(private val context: Context) {
    /**
     * The permission check that resolveAddress runs before calling this stands behind the lint
     * suppression. A missing location service gives null.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    // True when neither coarse nor fine location permission is granted
    private fun hasLocationPermission(): Boolean {
        val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val hasFineLocationPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        return hasCoarseLocationPermission != PackageManager.PERMISSION_GRANTED &&
                hasFineLocationPermission != PackageManager.PERMISSION_GRANTED
    }

    fun getAddressFromLocation(location: Location): Address? {
        return try {
            // Asks for at most one result, and an empty list gives null through firstOrNull. A
            // null list or any geocoder error is caught and logged, and the method returns null.
            getGeocoder()
                .getFromLocation(location.latitude, location.longitude, 1)!!
                .firstOrNull()
        } catch (e: Exception) {
            r0_2.h("Unable to get the user country code from the device", e)
            null
        }
    }

    fun getGeocoder() = Geocoder(context)

    fun resolveAddress(): Address? {
        if (hasLocationPermission()) {
            r0_2.i("Location permissions are not granted: Manifest.permission.ACCESS_COARSE_LOCATION or Manifest.permission.ACCESS_FINE_LOCATION")
            return null
        }

        // With no last known location, null is returned and no geocoding is attempted.
        getLastKnownLocation()?.let {
            return getAddressFromLocation(it)
        } ?: run {
            r0_2.i("Unable to get the user last location")
            return null
        }
    }
}
