package consent.purposes

import androidx.lifecycle.ViewModel
import app.consent.DataProcessing
import app.consent2.ConfigManager
import app.support.resolveAppName
import app.time.LanguagesHelper
import app.bus.EventsRepository

/**
 * Base purposes view model holding common functionality for data processing screens,
 * see [AdditionalDataPurposesViewModel]
 * @param configurationRepository is used to get data from configuration
 * @param languagesHelper is used for translations
 */
open class PurposesBaseViewModel(
    private val configurationRepository: ConfigManager,
    eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper
) : ViewModel() {

    /**
     * Stays null until setInitialPurposes is called; the enabled, disabled and legitimate interest
     * text getters dereference it with !!, so reading them earlier throws.
     */
    private var initialPurposes: DataProcessing? = null

    /**
     * @return Summary text
     */
    val summaryText: String
        get() = configurationRepository.resolveAppName(languagesHelper)

    /**
     * @return Enabled purposes text
     */
    val enabledPurposesText: String
        get() = languagesHelper.translate(initialPurposes!!.getEnabledKey())

    /**
     * @return Disabled purposes text
     */
    val disabledPurposesText: String
        get() = languagesHelper.translate(initialPurposes!!.getDisabledKey())

    /**
     * Returns [LanguagesHelper]
     */
    protected fun getLanguagesHelper(): LanguagesHelper {
        // Gives subclasses the helper without exposing the private property.
        return languagesHelper
    }

    /**
     * @return Legitimate interest text
     */
    val legitimateInterestText: String
        get() = languagesHelper.translate(initialPurposes!!.getLegitimateKey())

    /**
     * Check this before reading the text getters, which throw while no initial purposes are set.
     */
    fun hasInitialPurposes(): Boolean {
        return initialPurposes != null
    }

    /**
     * Accepts null, which puts the view model back into the state where the text getters throw.
     */
    fun setInitialPurposes(initialPurposes: DataProcessing?) {
        this.initialPurposes = initialPurposes
    }
}
