/*
 * Runs account searches and filter loads through the account service and reports outcomes to an
 * optional view as SearchState updates or FiltersResult actions. A first page runs an
 * account-results task and a filters task on a task executor, and a named background thread waits
 * for both before posting one combined state. Later pages use the presenter itself as listener,
 * and onAccountResults appends them to the classifieds already in the view's filter state. With a
 * null view, results are loaded but nothing is posted.
 */
package app.core

import app.account.ClassifiedFilterViewModel
import app.blocking.BlockingTask
import app.repository.SessionRepository
import app.task.TaskExecutor
import app.root.AppContainer
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.InsertionGrant
import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import kotlin.concurrent.thread
import db.AccountResultsHandler
import db.AccountResultsListener
import db.AccountService
import db.FilterListHandler
import db.FilterListListener

class SearchPresenter(
        private val view: ClassifiedFilterViewModel? = null,
        private val sessionRepo: SessionRepository = AppContainer.provider().getSessionRepository()
) : SearchContract,
        AccountResultsListener {

    /**
     * Falls back to Denied when there is no session.
     */
    override fun getAccessLevel(): InsertionGrant {
        val session = sessionRepo.session
        return session?.insertionGrant ?: InsertionGrant.Denied
    }

    override fun loadFilters(type: String, modelSearchQuery: ModelSearchQuery) {
        AppContainer.container().accountService.loadFilters(type, modelSearchQuery, object : FilterListListener {
            override fun onFiltersLoaded(service: AccountService, list: List<ModelFilter>?, e: Error?) {
                view?.postAction(FiltersResult.FiltersLoadedState(list, e))
            }
        })
    }

    override fun search(type: String, query: ModelSearchQuery, reset: Boolean) {
        // Reset is posted before any loading starts, so the view gets it ahead of any result or
        // error state.
        if (reset) {
            view?.updateState(SearchState.ResetSearchState)
        }
        if (query.page == 0) {
            val executor = TaskExecutor()
            // Each task hands its completion to a handler that the account service calls back with
            // the loaded value.
            val taskAccount = BlockingTask<ModelAccountResults?> { completion ->
                val handler = AccountResultsHandler()
                handler.setCallback(completion)
                AppContainer.container().accountService.loadAccountResults(type, query, handler)
            }
            val taskFilters = BlockingTask<List<ModelFilter>?> { completion ->
                val handler = FilterListHandler()
                handler.setCallback(completion)
                AppContainer.container().accountService.loadFilters(type, query, handler)
            }
            executor.execute(taskAccount)
            executor.execute(taskFilters)
            // The wait runs on its own thread so the caller is not blocked by shutdownAndAwait.
            thread(name = "wait-for-list-and-filters") {
                executor.shutdownAndAwait()
                val accountResults = taskAccount.result
                val filters = taskFilters.result
                val error = listOf(taskAccount.getError(), taskFilters.getError()).firstOrNull()
                // A missing results object or missing filter list counts as an error even when no
                // error object exists.
                if (error != null || accountResults == null || filters == null) {
                    view?.updateState(SearchState.ErrorState(error))
                } else {
                    //We have results
                    if (accountResults.classifieds.isNotEmpty()) {
                        // Tags every classified with the catalog type derived from the view's
                        // classified type code.
                        accountResults.classifieds.map {
                            it.catalogType = CatalogType.fromCode(view?.classifiedType?.typeCode?.code)
                        }
                        view?.updateState(SearchState.ResultsState(accountResults, accountResults.classifieds, filters, accountResults.sorts, query, accountResults.xitiParams))
                    }
                    //If no results but filters
                    else {
                        // No classifieds but loaded filters posts only the filters.
                        view?.updateState(SearchState.FiltersState(filters))
                    }
                }
            }
        } else {
            // Pages after the first skip the filter load and come back through onAccountResults.
            AppContainer.container().accountService.loadAccountResults(type, query, this)
        }
    }

    override fun onAccountResults(service: AccountService, results: ModelAccountResults?, e: Error?) {
        if (e == null && results != null) {
            val sorts = view?.getFilterState()?.sorts ?: emptyList()
            val filters = view?.getFilterState()?.filters ?: emptyList()
            // Copies the classifieds already shown and appends the new page: 20 shown plus 20
            // fetched posts a list of 40.
            val classifieds = view?.getFilterState()?.classifieds?.toMutableList() ?: mutableListOf()
            classifieds.addAll(results.classifieds)
            // Sorts, filters, query and xiti are carried over from the current state, not taken
            // from the new page.
            val query = view?.getFilterState()?.query
            val xiti = view?.getFilterState()?.xiti

            results.classifieds.map {
                it.catalogType = CatalogType.fromCode(view?.classifiedType?.typeCode?.code)
            }
            view?.updateState(SearchState.ResultsState(results, classifieds, filters, sorts, query, xiti))
        } else {
            // Any error, or null results, posts ErrorState.
            view?.updateState(SearchState.ErrorState(e))
        }
    }
}
