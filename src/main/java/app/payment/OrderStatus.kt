/*
 * Whether the order with this id has been paid.
 */
package app.payment

data class OrderStatus(
    val id: String,
    val isPaid: Boolean
)
