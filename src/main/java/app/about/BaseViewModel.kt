package app.about

import androidx.lifecycle.ViewModel
import app.bus.ConsentAction
import app.bus.EventsRepository
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import app.time.ResourcesHelper

/**
 * The consent screens' base view model (ViewModelFactory.forConsentModel builds it as it is,
 * [AboutViewModel] extends it): the configuration, the event bus, the texts and the resources.
 */
open class BaseViewModel(
    protected val configurationRepository: ConfigManager,
    private val eventsRepository: EventsRepository,
    protected val languagesHelper: LanguagesHelper,
    protected val resourcesHelper: ResourcesHelper,
) : ViewModel() {

    /** Hands [event] to the event bus, which delivers it to its listeners on the main thread. */
    protected fun postEvent(event: ConsentAction) = eventsRepository.post2(event)

    /** The partners section's title, in the current language. */
    open fun getPartnersTitle(): String = languagesHelper.translate("our_partners_title")
}
