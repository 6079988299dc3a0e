/*
 * Declares the suspending parameter load. fetchItems adapts it to nullable arguments: a null name
 * or type throws a NullPointerException before loadParameters is reached.
 */
package app.helper2

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

/** The parameters a form helper shows, loaded by the helper's name and type. */
interface HelperParameterDataSource {
    suspend fun loadParameters(helperName: String, type: String): List<HelperParameterApiDTO>

    /** The same load under the name the helper repository calls it by; both are always given. */
    suspend fun fetchItems(helperName: String?, type: String?): List<HelperParameterApiDTO> =
        loadParameters(helperName!!, type!!)
}
