package app.payment2

import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import model.classified.ModelClassifiedPaymentModes

/**
 * Picks the first entry with id 2 as Google Pay and id 1 as Apple Pay; a missing id leaves that
 * mode null.
 */
fun List<ClassifiedPaymentModeDTO>.findPaymentModes(): ModelClassifiedPaymentModes {
    val googlePay = firstOrNull { it.id == 2 }?.toDomain()
    val applePay = firstOrNull { it.id == 1 }?.toDomain()
    return ModelClassifiedPaymentModes(googlePay = googlePay, applePay = applePay)
}
