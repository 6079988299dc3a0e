// Stand-in for the consent SDK's API events repository (io.didomi.sdk.apiEvents, not served by any
// registry): in the SDK it reports the consent events to the consent provider's own server, which
// cannot be reached here. It is created and registered for connectivity changes as the SDK does;
// there is no queue to send when the device is back online.
package io.didomi.sdk.apiEvents

import app.consent2.ConfigManager
import app.location.CountryCodeResolver
import app.network.ConnectivityListener
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import storage.OrganizationUserRepository
import storage.UserRepository

@Suppress("unused")
class ApiEventsRepository(
    private val contextHelper: ContextHelper,
    private val countryHelper: CountryCodeResolver,
    private val connectivityHelper: ConnectivityReceiver,
    private val httpRequestHelper: HttpRequestHelper,
    private val configurationRepository: ConfigManager,
    private val consentRepository: ConsentRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val userRepository: UserRepository,
) : ConnectivityListener {

    /** Nothing is waiting to be sent: no events server is reachable. */
    override fun onBackOnline() = Unit
}
