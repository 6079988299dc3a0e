/*
 * Holds the comparator response and converts it to ClassifiedsParams, which is built only when the
 * classifieds part converts.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.classifieds.state.ClassifiedsParams
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

@JsonClass(generateAdapter = true)
data class ComparatorApiDTO(
    val classifieds: ComparatorClassifiedsDTO?,
    val xiti: XitiApiDTO?,
    val pub: ModelAdParams?,
) {
    // Null when the classifieds part is missing or incomplete.
    fun toComparatorModel(): ClassifiedsParams? {
        // The return null inside the argument exits the whole method before any object is built,
        // while a missing xiti just becomes null.
        return ClassifiedsParams(
            classifieds?.toClassifiedsModel() ?: return null,
            xiti?.toModel(),
            pub
        )
    }
}
