/*
 * Exposes currency and session settings by delegating to a configuration service, a session
 * repository and a currency repository. Each of these defaults to the app container's instance
 * when none is passed in. Saving a currency updates the configuration first and then rebuilds the
 * shared number formats.
 */
package app.core

import app.account.AccountSettingsViewModel as Account
import app.config.AppConfiguration
import app.root.AppContainer
import app.forms.SelectableItem
import app.repository.CurrencyRepository as CurrencyRepo
import app.repository.SessionRepository
import app.support2.NumberFormats
import app.ui2.resolveAccessType
import eu.fenrifen.core.models.ModelCurrency
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType

class SettingsViewModel(
        account: Account? = null,
        private val configurationService: AppConfiguration = AppContainer.services().configurationService(),
        private val sessionRepo: SessionRepository = AppContainer.repositories().sessionRepository(),
        private val currencyRepo: CurrencyRepo = AppContainer.repositories().currencyRepository()
) {


    fun saveCurrency(currency: ModelCurrency) {
        configurationService.updateCurrency(currency)
        // Rebuild the cached number formats so they pick up the new currency
        NumberFormats.apply {
            currencyFormat = createDefaultCurrencyFormat()
            plainFormat = createPlainFormat()
        }
    }

    fun getCurrencies(): List<ModelCurrency> {
        return currencyRepo.currencies
    }

    fun getCurrentCurrency(): SelectableItem {
        return configurationService.currentCurrency()
    }

    fun isLoggedIn(): Boolean {
        return sessionRepo.isLoggedIn()
    }

    fun isFoAccessDisabled(): Boolean {

        // A logged-out user always gets false, and in that case the access type is not resolved at
        // all.
        return isLoggedIn() && sessionRepo.resolveAccessType() == AccountFOAccessType.Disabled
    }

}
