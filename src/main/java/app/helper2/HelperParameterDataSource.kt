package app.helper2

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

/** The parameters a form helper shows, loaded by the helper's name and type. */
interface HelperParameterDataSource {
    suspend fun loadParameters(helperName: String, type: String): List<HelperParameterApiDTO>
}
