/*
 * Carries out classified-ad account operations against the server. Each method asks the route
 * provider for a finished request, sends it through the data loader and hands the outcome to the
 * given listener, passing this repository as the service. Calls that return data go through
 * ApiClient.call with the model class the response is typed as. Pure actions use
 * dataLoader.execute and pass on only the error. A null listener does not stop the request; its
 * outcome is simply dropped. The repository holds no state besides its two collaborators.
 */
package db

import eu.fenrifen.core.models.ModelFilter
import eu.fenrifen.core.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import eu.fenrifen.mbd.backend.models.account.ModelTypes
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds
import app.network.ApiClient
import app.network.DataLoader
import app.classifieds.state.PagingParams

/**
 * Implements AccountService, so every listener receives this instance as the service that produced
 * the result.
 */
class ClassifiedRepository(
    private var routeProvider: RouteProvider,
    private var dataLoader: DataLoader
) : AccountService {

    override fun loadDetails(id: Int, callback: AdDetailsCallback?) {
        val request = routeProvider.detailsRequest(id)
        // The lambda runs when ApiClient delivers, and callback is read only then; with ?. a null
        // callback is skipped.
        ApiClient.call(dataLoader, request, ModelMyClassifiedDetails::class.java, { details, error ->
            callback?.onDetailsLoaded(this, details, error)
        })
    }

    override fun editAddress(modelEditAddressQuery: ModelEditAddressQuery, listener: EditAddressListener?) {
        val request = routeProvider.editAddressRequest(modelEditAddressQuery)
        ApiClient.call(dataLoader, request, ModelEditAddressResults::class.java, { results, error ->
            listener?.onResult(this, results, error)
        })
    }

    override fun loadOptionsInfos(query: ModelEditOptionsListQuery, listener: OptionsAdsListener?) {
        val request = routeProvider.editOptionsRequest(query)
        ApiClient.call(dataLoader, request, ModelOptionsMultipleAds::class.java, { ads, error ->
            listener?.onOptionsLoaded(this, ads, error)
        })
    }

    override fun takeOnline(id: Int, listener: OnlineListener?) {
        val request = routeProvider.onlineRequest(id)
        // The response value is discarded with _, so the listener sees only the error, and a null
        // error is its only sign of success.
        dataLoader.execute(request, { _, error ->
            listener?.onOnline(this, error)
        })
    }

    override fun loadFilters(type: String, query: ModelSearchQuery, listener: FilterListListener?) {
        val request = routeProvider.filtersRequest(type, query)
        ApiClient.call(dataLoader, request, ModelFilterWrapper::class.java, { result, error ->
            val list = ArrayList<ModelFilter>()
            if (result != null) {
                val filters = result.filters
                if (filters != null) {
                    for (f in filters) {
                        // Starts as the server's filter and is replaced only when a matching
                        // dependency is found.
                        var filter = f
                        // A filter whose hint names another filter's id is combined with that filter
                        val hint = f.hint
                        if (hint != null) {
                            // The lookup runs over the raw server list, so the attached dependency
                            // is the unmodified filter even if it has a hint of its own. With
                            // duplicate ids the first match wins, and a hint matching no id leaves
                            // the filter as it was. Example: [A(id "p"), B(hint "p")] yields [A,
                            // B.withDependency(A)].
                            val depend = filters.firstOrNull { it.id == hint }
                            if (depend != null) {
                                filter = f.withDependency(depend)
                            }
                        }
                        list.add(filter)
                    }
                    // Success path: the listener gets the built list, empty if the server sent an
                    // empty filter list, plus any error that came with it. The null check below is
                    // then false, so the listener is called only once.
                    listener?.onFiltersLoaded(this, list, error)
                }
            }
            // Without a result or a filter list, as on a failed load, the listener gets null and
            // the error.
            if (result?.filters == null) listener?.onFiltersLoaded(this, null, error)
        })
    }

    override fun deactivateOptions(query: ModelDeactivateOptionsQuery, listener: DeactivateOptionsListener?) {
        val request = routeProvider.deactivateRequest(query)
        dataLoader.execute(request, { _, error ->
            listener?.onResult(this, error)
        })
    }

    /**
     * PagingParams is only passed through; the route provider turns it into query parameters.
     */
    override fun renew(modelRenewQuery: PagingParams, listener: RenewListener?) {
        val request = routeProvider.renewRequest(modelRenewQuery)
        ApiClient.call(dataLoader, request, ModelRenewResults::class.java, { results, error ->
            listener?.onRenewed(this, results, error)
        })
    }

    override fun activateOptions(query: ModelActivateOptionsQuery, listener: ActivateOptionsListener?) {
        val request = routeProvider.activateRequest(query)
        dataLoader.execute(request, { _, error ->
            listener?.onResult(this, error)
        })
    }

    /**
     * Reports through ContactSellerCallback.onResult, with the DELETE request built by
     * deleteRequest.
     */
    override fun deleteClassified(id: Int, listener: ContactSellerCallback?) {
        val request = routeProvider.deleteRequest(id)
        dataLoader.execute(request, { _, error ->
            listener?.onResult(this, error)
        })
    }

    /**
     * Any AccountResultsListener fits here, including AccountResultsHandler, which passes the
     * outcome on to a lambda.
     */
    override fun loadAccountResults(type: String, query: ModelSearchQuery, listener: AccountResultsListener?) {
        val request = routeProvider.accountResultsRequest(type, query)
        ApiClient.call(dataLoader, request, ModelAccountResults::class.java, { results, error ->
            listener?.onAccountResults(this, results, error)
        })
    }

    /**
     * Takes no query: the types request has a fixed path and no parameters.
     */
    override fun loadTypes(listener: TypesListener?) {
        val request = routeProvider.typesRequest()
        ApiClient.call(dataLoader, request, ModelTypes::class.java, { types, error ->
            listener?.onTypesLoaded(this, types, error)
        })
    }

    /**
     * Reports through DeleteAdCallback.onDeleted, but the request sent is the offline route, not
     * the delete route.
     */
    override fun takeOffline(id: Int, listener: DeleteAdCallback?) {
        val request = routeProvider.offlineRequest(id)
        dataLoader.execute(request, { _, error ->
            listener?.onDeleted(this, error)
        })
    }
}
