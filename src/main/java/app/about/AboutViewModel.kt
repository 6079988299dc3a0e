/*
 * Exposes text and actions for an about screen, reading the app URL and language settings from
 * configurationRepository.appConfiguration and formatting them through languagesHelper, both
 * inherited from BaseViewModel. The same app URL feeds both the external link description and the
 * QR code, so the two always point to the same place. Accepting consent only sets a flag on
 * uiStateRepository. Opening cookie preferences is sent as an event through postEvent.
 */
package app.about

import android.graphics.Bitmap
import app.consent2.ConfigManager
import app.events.CookiePreferencesEvent
import app.bus.EventsRepository
import app.support.QrCodeGenerator
import app.time.LanguagesHelper
import app.time.ResourcesHelper
import app.time.TextCase
import consent.ui.UiStateRepository

class AboutViewModel(configurationRepository: ConfigManager, eventsRepository: EventsRepository,
                     languagesHelper: LanguagesHelper, resourcesHelper: ResourcesHelper,
                     private val uiStateRepository: UiStateRepository):

    BaseViewModel(configurationRepository, eventsRepository, languagesHelper, resourcesHelper) {

    fun getExternalLinkDescription(): String {
        val appConfig = configurationRepository.appConfiguration.app
        // The {url} placeholder in the translated text is replaced with the configured app URL.
        return languagesHelper.getText("external_link_description", params = mapOf( "{url}" to appConfig.url))
    }

    fun getPrivacyPolicyText(): String {
        return languagesHelper.getTextFor(configurationRepository.appConfiguration.settings.content.privacyLanguage,
            "our_privacy_policy", TextCase.UPPER_CASE)
    }

    override fun getPartnersTitle(): String {
        return languagesHelper.getTextInLanguage(configurationRepository.appConfiguration.settings.content.partnersLanguage,
            "our_partners_title")
    }

    fun getQrCode(size: Int): Bitmap? {
        val appConfig = configurationRepository.appConfiguration.app
        return QrCodeGenerator.createQrBitmap(appConfig.url, size)
    }

    fun acceptConsent() {
        uiStateRepository.noticeWasHidden = true
    }

    fun openCookiePreferences() {
        postEvent(CookiePreferencesEvent())
    }
}
