/*
 * Carries the tva form fields received as JSON and maps them to the TvaForm model.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonClass
import app.forms.TvaForm

@JsonClass(generateAdapter = true)
data class TvaFormDTO(
    val isNeeded: Boolean?,
    val moreInfoMessage: String?,
    val value: String?,
) {
    /**
     * A missing isNeeded becomes false; the two strings pass through unchanged.
     */
    fun toTvaFormModel() = TvaForm(
        isNeeded ?: false,
        moreInfoMessage,
        value,
    )
}
