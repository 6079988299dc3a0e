/*
 * Registers and unregisters this app's device token with a push registry over HTTP, keeping the
 * last successful registration in a preference store. register builds a Registration with the
 * device type fixed at construction and sends it to a URL carrying app name, user, token and type
 * code; it saves the registration only when the reply is 200. With checkFirst, a stored
 * registration with the same token ends the call early as a success. unregister reads the stored
 * registration, sends it to the device URL without the type segment, and clears the store on 200;
 * every outcome reaches the caller through a Boolean completion.
 */
package pong.registration

internal class PongRegistrar(
    private val appName: String,
    private val appKey: String,
    private val pongDeviceType: DeviceType,
    private val registrationStore: PreferenceStore,
    private val httpClient: RemoteDataSource
) {

    /** The registry's host; a local registry (mbd.push.url, else the API server of mbd.api.url) when one is set. */
    private val registryHost = (System.getProperty("mbd.push.url") ?: System.getProperty("mbd.api.url"))?.trimEnd('/') ?: "https://push-registry.example"

    private fun registrationUrlWithType(registration: Registration) =
        "$registryHost/$appName/registration/user/${registration.userId}/device/${registration.deviceToken}/type/${registration.deviceType.code}"

    /**
     * Same path as the registration URL minus the trailing type segment, so it needs no device
     * type.
     */
    private fun deviceUrl(registration: Registration) = "$registryHost/$appName/registration/user/${registration.userId}/device/${registration.deviceToken}"

    // headers for HTTP requests
    private fun apiHeaders() = mapOf("x-api-key" to appKey)

    /**
     * True whenever the store returns any saved registration, whatever its user or type.
     */
    fun isRegistered(): Boolean {
        return registrationStore.load() != null
    }

    private fun registerWithCheck(userId: String, deviceToken: String, deviceType: DeviceType, checkFirst: Boolean, completion: (Boolean) -> Unit) {
        if (checkFirst) {
            // skip when this device token is already the stored registration, which counts as a success
            val currentDeviceToken = registrationStore.load()?.deviceToken
            // Only the token is compared, so a stored registration for another user or type with
            // the same token still skips the request.
            if (currentDeviceToken?.equals(deviceToken) == true) {
                completion(true)
                return
            }
        }

        performRegistration(userId, deviceToken, deviceType, completion)
    }

    private fun performRegistration(userId: String, deviceToken: String, deviceType: DeviceType, completion: (Boolean) -> Unit) {
        val registration = Registration(userId, deviceToken, deviceType)
        // Any result code other than 200 leaves the stored registration untouched and reports
        // false.
        httpClient.sendRequest(registrationUrlWithType(registration), apiHeaders()) { resultCode ->
            if (resultCode == 200) {
                // success
                registrationStore.save(registration)
            }

            completion((resultCode == 200))
        }
    }

    /**
     * The device type always comes from the constructor, never from the caller.
     */
    fun register(userId: String, deviceToken: String, checkFirst: Boolean, completion: (Boolean) -> Unit) {
        registerWithCheck(userId, deviceToken, pongDeviceType, checkFirst, completion)
    }

    fun unregister(completion: (Boolean) -> Unit) {
        // nothing to remove when not registered
        if (!isRegistered()) {
            completion(true)
            return
        }

        // The store is read a second time, so a registration cleared between the two reads reports
        // false instead of true.
        val registration = registrationStore.load()
        if (registration == null) {
            completion(false)
            return
        }

        // do a delete call
        httpClient.sendEvent(deviceUrl(registration), apiHeaders()) { result ->
            if (result == 200) {
                // remove from store
                registrationStore.clear()
                // return successfully
                completion(true)
            } else {
                // not successful
                completion(false)
            }
        }
    }
}
