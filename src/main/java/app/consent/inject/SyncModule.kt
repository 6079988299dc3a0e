/*
 * Creates a UserStatusSyncer only when the configuration's sync section reports isEnabled();
 * otherwise it returns null, so callers must handle a missing syncer.
 */
package app.consent.inject

import app.consent2.ConfigManager
import app.bus.EventsRepository
import app.network.HttpRequestHelper
import app.sync3.UserStatusSyncer
import io.didomi.sdk.w_2

public open class SyncModule {
  public open fun createSyncRepository(
    configurationRepository: ConfigManager,
    httpRequestHelper: HttpRequestHelper,
    consentRepository: w_2,
    eventsRepository: EventsRepository
  ): UserStatusSyncer? =
      configurationRepository.getConfig()
          .sync
          .takeIf { it.isEnabled() }
          ?.let {
              // The check runs once per call, so enabling sync afterwards needs another call.
              UserStatusSyncer(
                  httpRequestHelper,
                  consentRepository,
                  eventsRepository
              )
          }
}
