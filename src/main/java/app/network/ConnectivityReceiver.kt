/*
 * Broadcast receiver that reacts to a connectivity-change broadcast. It calls onBackOnline on
 * every registered listener only if the device then reports a connected or connecting network.
 * Listeners join through addListener and leave through removeListener.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

open class ConnectivityReceiver(context: Context) : BroadcastReceiver() {
    private val listeners = mutableSetOf<ConnectivityListener>()
    /**
     * This is null when the service is unavailable, and isConnected then always returns false.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && isConnected()) {
            // Need to iterate over the copy of the set because a listener might remove itself
            // when receiving onBackOnline(), leading to a ConcurrentModificationException.
            val listenersCopy = listeners.toList()
            listenersCopy.forEach { listener ->
                listener.onBackOnline()
            }
        }
    }

    open fun addListener(listener: ConnectivityListener) {
        // A set already ignores duplicates, so this check only skips a redundant add.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    open fun removeListener(listener: ConnectivityListener) {
        listeners.remove(listener)
    }

    @Suppress("DEPRECATION")
    open fun isConnected(): Boolean {
        // Connecting counts as online, and a missing manager or no active network falls through
        // the null-safe chain to false.
        return connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
    }
}
