package consent.purposes

import app.consent2.ConfigManager
import app.time.LanguagesHelper
import app.bus.EventsRepository

/**
 * View model for additional data processing purposes
 */
class AdditionalDataPurposesViewModel(
    configurationRepository: ConfigManager,
    eventsRepository: EventsRepository,
    languagesHelper: LanguagesHelper
) : PurposesBaseViewModel(configurationRepository, eventsRepository, languagesHelper) {
    /**
     * @return Additional data processing label
     */
    fun getAdditionalDataProcessingText(): String {
        // Uses the inherited helper because the constructor parameter is not kept as a property.
        return getLanguagesHelper().translate("additional_data_processing")
    }
}
