package app.payments.usecase

import app.payment.ConfigResult
import app.payment3.ConsentDataRepository
import eu.fenrifen.payments.models.MelrarexSdkConfigType

/**
 * Use-case : récupère la configuration du SDK Melrarex depuis le repository dédié.
 *
 * Délègue à [ConsentDataRepository].
 */
class GetConfigUseCase(private val repository: ConsentDataRepository) {
    /**
     * With no argument the Order configuration is requested; an explicit null still reaches the
     * repository as null.
     */
    suspend operator fun invoke(
        configType: MelrarexSdkConfigType? = MelrarexSdkConfigType.Order,
    ): ConfigResult = repository.getConfig(configType)
}
