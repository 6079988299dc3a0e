/*
 * Carries the analytics block of an answer: data, page and header, each optional. toModel hands
 * the same three objects to ModelXiti without changing them.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.core.models.xiti.ModelXitiData
import eu.fenrifen.core.models.xiti.ModelXitiHeader

/**
 * The "xiti" block of an API answer (analytics parameters of the screen it feeds); toModel gives
 * the ModelXiti that the trackers read.
 */
@JsonClass(generateAdapter = true)
class XitiApiDTO(
    val data: ModelXitiData?,
    val page: ModelXitiData?,
    val header: ModelXitiHeader?
) {
    fun toModel(): ModelXiti = ModelXiti(data, page, header)
}
