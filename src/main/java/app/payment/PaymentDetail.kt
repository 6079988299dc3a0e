package app.payment

/**
 * One line of a payment's details, as shown after the order: its label and its value.
 */
class PaymentDetail(
    val label: String,
    val value: String
)
