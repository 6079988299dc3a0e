package app.helper

import app.helper.model.HelperItem
import app.helper2.HelperParameterDataSource

/**
 * Passes both the filter name and the locale straight through to the data source, nulls included.
 */
class HelperRepositoryImpl(private val helperService: HelperParameterDataSource) : HelperRepository {
    override suspend fun fetchItems(filterName: String?, locale: String?) : List<HelperItem> {
        return helperService.fetchItems(filterName,locale)
    }

}
