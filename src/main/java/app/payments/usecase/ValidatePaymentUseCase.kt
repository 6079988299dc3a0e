package app.payments.usecase

import app.payment3.ConsentDataRepository

/**
 * Use-case : interroge le repository et indique si la commande
 * retournée est validée.
 *
 * Délègue à [ConsentDataRepository].
 */
class ValidatePaymentUseCase(private val repository: ConsentDataRepository) {
    /**
     * A null order from the repository, or one not paid, both yield false.
     */
    suspend operator fun invoke(transactionId: String?): Boolean =
        repository.validateOrder(transactionId)?.isPaid == true
}
