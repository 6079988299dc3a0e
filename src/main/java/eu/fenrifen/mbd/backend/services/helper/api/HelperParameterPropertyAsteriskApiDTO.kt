/*
 * Holds the asterisk marker settings from the API, reading the key render_before_content into
 * renderBeforeContent. It builds a ParameterItemPropertyAsterisk in which each missing field gets
 * a fixed default: hidden, not before content, "(*)" and size 12.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.parameter.ParameterItemPropertyAsterisk

@JsonClass(generateAdapter = true)
data class HelperParameterPropertyAsteriskApiDTO(
    val color: String?,
    val display: Boolean?,
    @param:Json(name = "render_before_content") val renderBeforeContent: Boolean?,
    val content: String?,
    val size: Int?,
) {

    fun toParameterItemPropertyAsterisk(): ParameterItemPropertyAsterisk {
        return ParameterItemPropertyAsterisk(
            display = display ?: false,
            color = color ?: "0x45586A",
            renderBeforeContent = renderBeforeContent ?: false,
            content = content ?: "(*)",
            size = size ?: 12,
        )
    }
}
