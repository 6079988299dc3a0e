/*
 * Implements the region callbacks by pairing each call with a route from the route source and
 * loading a list of the given element type through ApiClient.loadList. The (model, error) pair
 * from the loader is folded into a Kotlin Result before completion is called. Success needs a
 * non-null list and no error. Otherwise the loader's error is used, falling back to
 * Defaults.genericError when both are null.
 */
package app.location2

import app.support2.Defaults
import app.regions.RegionCallbacks as LocationApi
import app.regions.RegionApi as LocationRouteSource
import app.network.ApiClient
import app.network.DataLoader
import app.forms.SelectableItem
import eu.fenrifen.mbd.backend.models.ModelZipCodeTown
import eu.fenrifen.mbd.backend.services.region.api.RegionApiDTO

class LocationService(
    private val routeProvider: LocationRouteSource,
    private val dataLoader: DataLoader
) : LocationApi {

    override fun getPostalCodes(
        countryId: String,
        completion: (Result<List<String>>) -> Unit
    ) {
        val request = routeProvider.prefixRoute(countryId)

        ApiClient.loadList(dataLoader, request, String::class.java) { model, error ->
            if (model != null && error == null) {
                completion(Result.success(model))
            } else {
                // When the loader gives neither a list nor an error, completion still receives a
                // failure, using the shared generic error.
                completion(Result.failure(error ?: Defaults.genericError ))
            }
        }
    }

    override fun searchZipCodes(
        countryId: String,
        value: String,
        completion: (Result<List<SelectableItem>>) -> Unit
    ) {
        val request = routeProvider.autocompleteRoute(countryId, value)

        // The request uses the autocomplete route, which sends both countryId and value as
        // parameters.
        ApiClient.loadList(dataLoader, request, ModelZipCodeTown::class.java) { model, error ->
            if (model != null && error == null) {
                completion(Result.success(model))
            } else {
                completion(Result.failure(error ?: Defaults.genericError ))
            }
        }
    }

    override fun getRegions(
        countryCode: String,
        completion: (Result<List<RegionApiDTO>>) -> Unit
    ) {
        val request = routeProvider.regionsRoute(countryCode)

        // Regions are requested by country code, which becomes a path segment instead of a query
        // parameter.
        ApiClient.loadList(dataLoader, request, RegionApiDTO::class.java) { model, error ->
            if (model != null && error == null) {
                completion(Result.success(model))
            } else {
                completion(Result.failure(error ?: Defaults.genericError ))
            }
        }
    }
}
