package app.payments.usecase

import app.payment.TvaUpdated
import app.payment3.ConsentDataRepository

/**
 * Use-case : récupère une page depuis le repository.
 *
 * Délègue à [ConsentDataRepository].
 */
class GetPageUseCase(private val repository: ConsentDataRepository) {
    /**
     * Arguments go straight to the repository; no range check is made on page or amount here.
     */
    suspend operator fun invoke(orderId: String?, page: Int, amount: Int): TvaUpdated? =
        repository.getPage(orderId, page, amount)
}
