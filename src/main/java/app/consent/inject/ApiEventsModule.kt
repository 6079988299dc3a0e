/*
 * Builds the API events repository from helpers passed in on each call plus the organization user
 * repository fixed at construction, then subscribes it to connectivity changes before returning
 * it.
 */
package app.consent.inject

import app.consent2.ConfigManager
import app.location.CountryCodeResolver
import app.network.ConnectivityReceiver
import app.network.HttpRequestHelper
import io.didomi.sdk.w_2
import io.didomi.sdk.z_2
import io.didomi.sdk.apiEvents.ApiEventsRepository
import storage.OrganizationUserRepository
import storage.UserRepository

public open class ApiEventsModule(private val organizationUserRepository: OrganizationUserRepository) {
  public open fun createApiEventsRepository(
    contextHelper: z_2,
    countryHelper: CountryCodeResolver,
    connectivityHelper: ConnectivityReceiver,
    httpRequestHelper: HttpRequestHelper,
    configurationRepository: ConfigManager,
    consentRepository: w_2,
    userRepository: UserRepository
  ): ApiEventsRepository {
    val eventsRepository =
        ApiEventsRepository(
            contextHelper,
            countryHelper,
            connectivityHelper,
            httpRequestHelper,
            configurationRepository,
            consentRepository,
            organizationUserRepository,
            userRepository
        )
    // The listener is registered here rather than by callers, so every call subscribes the new
    // instance it creates, and repeated calls with one connectivity helper leave each of those
    // instances registered.
    connectivityHelper.addListener(eventsRepository)
    return eventsRepository
  }
}
