/*
 * Holds optional margins from JSON. toInsets turns each absent side into 0, so {"top": 8} gives 8,
 * 0, 0, 0.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import app.parameter.ParameterItemMargins
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterMarginsApiDTO(
    val top: Int?,
    val bottom: Int?,
    val left: Int?,
    val right: Int?
) {

    fun toInsets(): ParameterItemMargins {
        return ParameterItemMargins(top = top ?: 0, bottom = bottom ?: 0, left = left ?: 0, right = right ?: 0)
    }
}
