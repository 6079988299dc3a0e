/*
 * Declares posting and observing by channel name. The companion holds one shared
 * NotificationCenter2, which both instance and getDefault return, and which is built on first use
 * of either.
 */
package app.notifications2

import androidx.lifecycle.LifecycleOwner

/**
 * In-app notifications between screens (a favourite changed, an ad viewed, a dealer followed...):
 * one channel per NotificationName, observed for as long as the owner's lifecycle lives.
 */
interface NotificationCenter {
    fun post(notificationName: NotificationName, objectValue: Any?)
    fun observe(notificationName: NotificationName, owner: LifecycleOwner, callback: NotificationObserver)

    companion object {
        // by lazy is synchronized by default, so concurrent first calls still build only one
        // center.
        private val center: NotificationCenter2 by lazy { NotificationCenter2() }
        /** The same center, under the name the list screens reach it by. */
        val instance: NotificationCenter2 get() = center

        /** The one center of the running program. */
        @JvmStatic
        fun getDefault(): NotificationCenter2 = center
    }
}

/** Receives what is posted on the channels it observes. */
interface NotificationObserver {
    fun onNotification(notificationName: NotificationName, objectValue: Any?)
}
