/*
 * A single-method interface, and every caller has to handle a null result.
 */
package app.device

/** A value read from the device, null where the device has none (CachedDeviceValue reads it once). */
interface DeviceValueProvider {
    fun getValue(): String?
}
