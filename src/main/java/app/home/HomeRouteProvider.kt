/*
 * Builds the home GET request by appending home.json as a path segment to the base URL, with no
 * params, and passes it through routeService.finish before building.
 */
package app.home

import app.routing.HttpMethod
import app.routing.RouteService
import okhttp3.HttpUrl
import okhttp3.Request

public class HomeRouteProvider(
	private val baseUrl: HttpUrl,
	private val routeService: RouteService
) : RouteProvider {

	override fun route(): Request {
		val builder = routeService.request(
			method = HttpMethod.GET.value,
			url = baseUrl.newBuilder()
				.addPathSegment("home.json")
				.build(),
			params = null
		)

		return routeService.finish(builder).build()
	}
}
