/*
 * Copies each field of a payment operation result one-to-one into the network DTO under the same
 * names, so the DTO mirrors the domain result.
 */
package app.payment2

import app.payment.PaymentOperationResult
import eu.fenrifen.payments.network.dtos.PaymentInformationDTO

fun PaymentOperationResult.toDto(): PaymentInformationDTO {
    return PaymentInformationDTO(
        operationType = operationType,
        execCode = execCode,
        execCodeSuccess = execCodeSuccess,
        message = message,
        transactionId = transactionId,
        descriptor = descriptor,
        selectedBrand = selectedBrand
    )
}
