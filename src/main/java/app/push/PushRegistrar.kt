/*
 * Binds a device token to a user id; unregister takes no arguments.
 */
package app.push

/** Registers this device's push token for the signed-in user, and removes it again. */
interface PushRegistrar {
    fun register(userId: String, deviceToken: String)
    fun unregister()
}
