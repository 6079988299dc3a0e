/*
 * Answers a location request at most once through the listener. If location cannot be used, it
 * answers at once with an error. If an enabled provider has a last known fix, it answers at once
 * with that fix. Otherwise it answers after the first live update and then stops listening.
 */
package eu.fenrifen.mbd.backend.services.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.location.LocationService
import app.location.LocationServiceListener

/**
 * The device location from the platform's providers (network first, then GPS): the last known
 * fix when there is one, else the next single update.
 */
class FusedLocationServiceImpl(private val context: Context) : LocationService {

    /**
     * The system service is looked up on every read, through the constructor's context and not the
     * context passed to the methods.
     */
    private val manager: LocationManager?
        get() = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    @SuppressLint("MissingPermission")
    override fun startLocationUpdates(context: Context, listener: LocationServiceListener) {
        val manager = manager
        if (manager == null || !hasLocationPermission(context)) {
            listener.onLocationUpdate(this, null, Error("Location permission not granted"))
            return
        }
        val providers = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .filter { manager.isProviderEnabled(it) }
        // Providers are tried in list order, so a cached network fix wins over a GPS fix.
        val last = providers.firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
        // With no enabled provider there is nothing to wait for, so the listener gets null with a
        // "Location disabled" error.
        if (last != null || providers.isEmpty()) {
            listener.onLocationUpdate(this, last, if (last == null) Error("Location disabled") else null)
            return
        }
        // Updates come from the first enabled provider, with no time or distance threshold, and
        // are delivered on the main thread; the listener removes itself on the first fix.
        manager.requestLocationUpdates(providers.first(), 0L, 0f, object : LocationListener {
            override fun onLocationChanged(location: Location) {
                manager.removeUpdates(this)
                listener.onLocationUpdate(this@FusedLocationServiceImpl, location, null)
            }
        }, Looper.getMainLooper())
    }

    override fun isLocationEnabled(context: Context): Boolean =
        manager?.let { LocationManagerCompat.isLocationEnabled(it) } ?: false

    /**
     * Either coarse or fine location permission is enough.
     */
    override fun hasLocationPermission(context: Context): Boolean = getNecessaryPermissions().any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun getNecessaryPermissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
}
