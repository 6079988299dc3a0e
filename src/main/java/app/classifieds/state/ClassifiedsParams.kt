/*
 * Pairs a classifieds result with tracking data and can flip one header's selection in place.
 */
package app.classifieds.state

import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelAdParams

class ClassifiedsParams(
    val classifieds: ClassifiedsResult,
    val xiti: ModelXiti?,
    params: ModelAdParams?
) {
    // Flips the selection of the header whose id matches, if any.
    fun toggleHeaderById(id: Int): ClassifiedsParams {
        // Finds the header's position among the map's values, then takes the key at that same
        // position; an unknown id leaves everything unchanged.
        classifieds.headers.values.indexOfFirst { it.id == id }.takeIf { it >= 0 }?.let { index ->
            val key = classifieds.headers.keys.toList()[index]
            classifieds.headers[key]?.toggleSelected()
        }
        // Returns the same, now mutated, instance so calls can be chained.
        return this
    }
}
