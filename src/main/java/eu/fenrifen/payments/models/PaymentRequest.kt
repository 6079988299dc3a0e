/*
 * Two payment ways as plain enum constants with no data attached.
 */
package eu.fenrifen.payments.models

/**
 * How the user pays an order: by card through the payment SDK, or by bank transfer.
 */
enum class PaymentRequest {
    Card,
    BankTransfer
}
