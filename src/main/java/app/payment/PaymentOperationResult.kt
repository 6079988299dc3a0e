/*
 * Outcome of one payment operation: exec code, success flag, message and transaction details.
 */
package app.payment

data class PaymentOperationResult(
    val operationType: String,
    val execCode: String,
    val execCodeSuccess: Boolean,
    val message: String,
    val transactionId: String,
    val descriptor: String,
    val selectedBrand: String
)
