/*
 * Loads the home model through ApiClient using the provider's request, and reports the model and
 * error, together with this loader, to the view; a null view drops the result.
 */
package app.home

import app.network.ApiClient
import app.network.DataLoader
import eu.fenrifen.mbd.backend.models.ModelHome

public class HomeLoader(
	private val routeProvider: RouteProvider,
	private val dataLoader: DataLoader
) : HomeSource {

	override fun loadHome(view: HomeView?) {
		ApiClient.load(
			dataLoader,
			routeProvider.route(),
			ModelHome::class.java
		) { model, error ->
			view?.onHomeLoaded(this, model, error)
		}
	}
}
