package app.payments.usecase

import app.payment.PaymentOperationResult
import app.payment.XitiEvent
import app.payment3.ConsentDataRepository
import eu.fenrifen.payments.models.PaymentRequest

/**
 * Use-case : transmet une demande de paiement au repository et retourne
 * le résultat obtenu ([XitiEvent]).
 *
 * Délègue à [ConsentDataRepository]. Suspend.
 */
class ProcessPaymentUseCase(private val repository: ConsentDataRepository) {
    /**
     * Passes every argument through unchanged and in the same order, so null handling for each
     * value rests with the repository.
     */
    suspend operator fun invoke(
        saleCurrency: String?,
        request: PaymentRequest?,
        payment: PaymentOperationResult?,
        orderLabel: String?,
        isEmptyBarcode: Boolean,
        isDebug: Boolean,
    ): XitiEvent = repository.processPayment(
        saleCurrency,
        request,
        payment,
        orderLabel,
        isEmptyBarcode,
        isDebug,
    )
}
