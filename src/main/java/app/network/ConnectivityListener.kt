/*
 * A single callback, with no arguments, for the return of connectivity.
 */
package app.network

/** Told by [ConnectivityReceiver] when the device is connected again. */
interface ConnectivityListener {
    fun onBackOnline()
}
