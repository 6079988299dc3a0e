/*
 * Resolves a two-letter country code once, at construction, and keeps it for later reads. When the
 * config setting reports not enabled, the device's geocoded address is tried first; if that gives
 * nothing, a JSON request is made and its callback stores the code. When the setting is enabled,
 * the code stays null. getCountryCode returns whatever is stored, and isCountryInList checks it
 * against the master config's GDPR country list.
 */
package app.location

import app.consent2.ConfigManager
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import app.network.JsonCallback
import io.didomi.sdk.r0_2
import org.json.JSONException
import org.json.JSONObject

class CountryCodeResolver(
    private val configurationRepository: ConfigManager,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestHelper,
    private val locationHelper: DeviceLocationHelper
) {
    /**
     * Null until a source supplies a code; the callback can also overwrite it after construction.
     */
    private var countryCode: String? = null

    private val callback = object : JsonCallback {
        override fun onSuccess(jsonObject: JSONObject) {
            // A missing or JSON-null field leaves the stored code untouched. A value like "FR" is
            // stored, while "FRA" (length 3) is ignored.
            if (jsonObject.has("country_code") && !jsonObject.isNull("country_code")) {
                try {
                    jsonObject.getString("country_code")
                        .takeIf { it.length == 2 }
                        ?.let { setCountryCode(it) }
                } catch (e: JSONException) {
                    r0_2.e("Unable to get the country code from API response", e)
                    setCountryCode(null)
                }
            }
        }

        override fun onFailure(jsonObject: JSONObject) {
            setCountryCode(null)
        }
    }

    init {
        if (!configurationRepository.getConfig().settings.isEnabled()) {
            // Fall back to the API when the device cannot provide a country
            countryCode = getCountryCodeFromDevice()
            if (countryCode == null) {
                requestCountryCode()
            }
        } else {
            countryCode = null
        }
    }

    private fun requestCountryCode() {
        // Without a connection no request is sent, so the code stays null.
        if (!connectivityHelper.isConnected()) {
            r0_2.i("No connection to API server.")
            return
        }

        httpRequestHelper.getJson(
            endpoint = "https://mobile-1432.api.privacy-center.org/locations/current",
            callback = callback
        )
    }

    private fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    private fun getCountryCodeFromDevice(): String? {
        return locationHelper.resolveAddress()?.countryCode
    }

    fun getCountryCode() = countryCode

    fun isCountryInList(): Boolean {
        // Uses whatever code is stored at the moment of the call.
        return configurationRepository.getMasterConfig().gdprCountryCodes.contains(countryCode)
    }
}
