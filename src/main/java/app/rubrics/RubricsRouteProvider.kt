package app.rubrics

import fl.d0_2
import fl.d_2
import fl.x_2
import routing.HttpMethod
import routing.RouteService

class RubricsRouteProvider(
  private val baseUrl: x_2,
  private val routeService: RouteService,
) : InsertionGrant {
  override fun buildRequest(noCache: Boolean): d0_2 {
    // Path segment matches the local filename in RubricsDataSource.
    val url = baseUrl.k().b("rubrics-home.json").f()
    val builder = routeService.createRequestBuilder(HttpMethod.GET.value, url, null)
    // Only noCache requests get this extra builder call; other requests are built unchanged.
    if (noCache) builder.c(d_2.n)
    return routeService.prepare(builder).b()
  }
}
