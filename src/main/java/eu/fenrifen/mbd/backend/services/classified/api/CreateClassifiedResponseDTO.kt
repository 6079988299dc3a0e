/*
 * Holds the server's reply to creating a classified as Moshi reads it, with every field nullable,
 * and turns it into ModelClassifiedCreated. toModel picks one id, fills defaults for missing
 * values and converts each nested DTO through its own mapper.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.services.apiDtos.WrappedIdDTO
import eu.fenrifen.payments.network.dtos.ClassifiedAmountsDTO
import eu.fenrifen.payments.network.dtos.ClassifiedOrderDTO
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import model.classified.ModelClassifiedCreated
import app.payment2.findPaymentModes

@JsonClass(generateAdapter = true)
data class CreateClassifiedResponseDTO(
    val id: ModelIntOrString?,
    @Json(name = "classified") val wrappedId: WrappedIdDTO?,
    @Json(name = "is_free") val isFree: Boolean?,
    val order: ClassifiedOrderDTO?,
    val amounts: ClassifiedAmountsDTO?,
    @Json(name = "payment_card_infos") val cardPaymentInfos: Map<String, String>?,
    @Json(name = "payment_modes") val paymentModes: List<ClassifiedPaymentModeDTO>?,
    @Json(name = "tva_form") val tvaForm: TvaFormDTO?,
    val xiti: ModelXiti?,
) {
    // Returns null when neither the wrapped id nor the plain id yields a value.
    fun toModel(): ModelClassifiedCreated? {
        // The id inside the "classified" object wins over the top-level id. If wrappedId is
        // present but its id is null, the top-level id is used. A missing is_free counts as free
        // (true), missing card infos become an empty map, and the other nested DTOs stay null.
        return ModelClassifiedCreated(
            id = wrappedId?.id ?: id?.resolvedValue ?: return null,
            isFree = isFree ?: true,
            order = order?.toModel(),
            amounts = amounts?.toModel(),
            cardPaymentInfos = cardPaymentInfos ?: emptyMap(),
            paymentModes = paymentModes?.findPaymentModes(),
            tvaForm = tvaForm?.toTvaFormModel(),
            xiti = xiti,
        )
    }
}
