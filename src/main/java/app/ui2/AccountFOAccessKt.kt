/*
 * Works out account access and the pay-after permission from the current session's publish right
 * and the PayAfterCalvoVia feature flag. A missing session counts as having no publish right.
 */
package app.ui2

import app.config.AppConfiguration
import app.root.AppContainer
import app.features.FeatureFlag
import app.repository.SessionRepository
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType

fun SessionRepository.resolveAccessType(configurationService: AppConfiguration = AppContainer.services().configuration()): AccountFOAccessType {
    val account = currentSession()?.selectedAccount?.account
    return if (AppContainer.featureFlags().isEnabled(FeatureFlag.PayAfterCalvoVia) || currentSession()?.canPublish == true) {
        // Even with that right, access is Allowed only when the account's origin brand equals the
        // configured application type. Any mismatch gives Disabled.
        if (account?.originSiteBrand == configurationService.applicationType()) {
            AccountFOAccessType.Allowed
        } else {
            AccountFOAccessType.Disabled
        }
    } else {
        AccountFOAccessType.Disabled
    }
}

fun SessionRepository.isPayAfterAdAllowed(): Boolean {
    return currentSession()?.canPublish ?: false || AppContainer.featureFlags().isEnabled(FeatureFlag.PayAfterCalvoVia)
}
