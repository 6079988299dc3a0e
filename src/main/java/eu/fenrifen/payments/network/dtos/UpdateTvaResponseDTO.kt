/*
 * Top-level response of a TVA update, which toModel turns into the app's TvaUpdated model.
 */
package eu.fenrifen.payments.network.dtos

import app.payment.TvaUpdated

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTvaResponseDTO(
    val success: Boolean?,
    val message: String?,
    val order: UpdateTvaOrderResponseDTO?
) {
    /**
     * Returns null unless success and message are both present; an absent order, or an absent part
     * of it, just becomes a null argument.
     */
    fun toModel(): TvaUpdated? {
        return if (success != null && message != null) {
            TvaUpdated(
                success,
                message,
                order?.order?.toModel(),
                order?.amounts?.toModel()
            )
        } else null
    }
}
