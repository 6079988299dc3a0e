/*
 * Declares the location result under two names that forward to each other, plus a permission
 * callback. That callback's default does nothing, so a listener that leaves it gets no call back
 * when fetchLocation finds permissions missing.
 */
package app.location

import app.forms.Location2

/**
 * Told the position found, or the error when none could be had. A listener implements the result
 * under one of its two names; the other leads to it.
 */
interface LocationServiceListener {
    fun onLocationUpdate(service: LocationService, location: Location2?, error: Error?) {
        onLocationResult(service, location, error)
    }

    fun onLocationResult(service: LocationService, location: Location2?, e: Error?) {
        onLocationUpdate(service, location, e)
    }

    /** Asked by [LocationService.fetchLocation] when the location permissions are missing. */
    fun onPermissionsNeeded(permissions: Array<String>) {}
}
