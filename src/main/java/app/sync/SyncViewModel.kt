package app.sync

import androidx.lifecycle.ViewModel
import app.consent2.ConfigManager
import app.time.LanguagesHelper
import io.didomi.sdk.ConsentRepository
import io.didomi.sdk.ContextHelper
import storage.PreferencesStorage

/**
 * The consent SDK's model of the screen that syncs the user's consent with the consent provider's
 * server; the SDK's view model factory builds it from these services.
 */
class SyncViewModel(
    val configurationRepository: ConfigManager,
    val consentRepository: ConsentRepository,
    val contextHelper: ContextHelper,
    val languagesHelper: LanguagesHelper,
    val storage: PreferencesStorage,
) : ViewModel()
