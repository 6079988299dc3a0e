/*
 * Builds the consent repository by passing shared preferences, vendor repository, configuration,
 * TCF writer and languages helper straight to its constructor; every call makes a new instance, so
 * sharing one is up to the caller.
 */
package app.consent.inject

import android.content.SharedPreferences
import app.consent.tcf.ConsentStringWriter
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import io.didomi.sdk.w_2
import io.didomi.sdk.x5_2

public open class ConsentModule {
  public open fun createConsentRepository(
    sharedPreferences: SharedPreferences,
    vendorRepository: x5_2,
    configurationRepository: ConfigManager,
    tcfRepository: ConsentStringWriter,
    languagesHelper: LanguagesHelper
  ): w_2 =
      w_2(
          sharedPreferences,
          vendorRepository,
          configurationRepository,
          tcfRepository,
          languagesHelper
      )
}
