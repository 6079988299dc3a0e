/*
 * Chooses the consent-string writer from the configuration's IAB vendor settings, and builds the
 * vendor repository and UI state object, each new per call.
 */
package app.consent.inject

import app.consent.tcf.ConsentStringWriter
import app.consent.tcf.DisabledTcfSupport
import app.consent.tcf.IabConsentStorage
import app.consent.tcf.TcfV2Support
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import consent.ui.UiStateRepository
import io.didomi.sdk.x5_2

public open class TcfModule {
  public open fun createTcfRepository(configuration: ConfigManager): ConsentStringWriter {
    val tcf = configuration.getConfig().app.vendors.iab
    // Order matters: a disabled IAB setting yields DisabledTcfSupport even if version 2 is
    // flagged; enabled with version 2 gives TcfV2Support, and any other enabled case falls back to
    // IabConsentStorage.
    return when {
      !tcf.isEnabled() -> DisabledTcfSupport()
      tcf.isVersionEnabled(2) -> TcfV2Support()
      else -> IabConsentStorage()
    }
  }

  public open fun createTcfConfig(): UiStateRepository = UiStateRepository()

  public open fun createVendorRepository(configuration: ConfigManager, languagesHelper: LanguagesHelper):
      x5_2 = x5_2(configuration, languagesHelper)
}
