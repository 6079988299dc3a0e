/*
 * Result of a TVA update: success flag, message, and the order and amounts, either of which may be
 * null.
 */
package app.payment

import model.classified.ModelClassifiedAmounts
import model.classified.ModelClassifiedOrder

data class TvaUpdated(
    val success: Boolean,
    val message: String,
    val order: ModelClassifiedOrder?,
    val amounts: ModelClassifiedAmounts?
)
