/*
 * Picks TvConsentUi when contextHelper.m() returns true and MobileConsentUi otherwise; the state
 * holder comes from UserChoicesInfoProvider.getInstance() rather than being built here.
 */
package app.consent.inject

import app.support.UserChoicesInfoProvider
import consent.ui.ConsentUi
import consent.ui.MobileConsentUi
import consent.ui.TvConsentUi
import io.didomi.sdk.z_2

public open class PlatformModule {
  public open fun createConsentModeProvider(contextHelper: z_2): ConsentUi =
      if (contextHelper.m()) TvConsentUi() else MobileConsentUi()

  public open fun createStateHolder(): UserChoicesInfoProvider = UserChoicesInfoProvider.getInstance()
}
