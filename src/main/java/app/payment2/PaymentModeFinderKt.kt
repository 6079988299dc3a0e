package app.payment2

import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import model.classified.ModelClassifiedPaymentModes

/**
 * Picks the first entry with id 2 as bank transfer and id 1 as bank card; a missing id leaves that
 * mode null.
 */
fun List<ClassifiedPaymentModeDTO>.findPaymentModes(): ModelClassifiedPaymentModes {
    val bankTransfer = firstOrNull { it.id == 2 }?.toDomain()
    val bankCard = firstOrNull { it.id == 1 }?.toDomain()
    return ModelClassifiedPaymentModes(bankTransfer = bankTransfer, bankCard = bankCard)
}
