/*
 * Repository that passes item lookups straight to the helper parameter data source, forwarding the
 * optional filter name and locale unchanged and returning its list as is.
 */
package app.helper

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO as HelperItem
import app.helper2.HelperParameterDataSource

class HelperRepositoryImpl(private val helperService: HelperParameterDataSource) : HelperRepository {
    override suspend fun fetchItems(filterName: String?, locale: String?) : List<HelperItem> {
        return helperService.fetchItems(filterName,locale)
    }

}
