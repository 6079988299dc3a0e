/*
 * Builds the POST request for a helper's parameters: the URL is baseUrl plus
 * property/help/{helperName}, with a JSON body holding the type. For example, helperName "colors"
 * and type "x" give …/property/help/colors with body {"type":"x"}. The builder passes through
 * RouteService's prepare and then complete before it is built.
 */
package app.helper2

import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class HelperRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService,
) : HelperRouteSource {

    override fun createRequest(
        helperName: String,
        type: String,
    ): Request {
        val url = baseUrl
            .newBuilder()
            .addPathSegment("property")
            .addPathSegment("help")
            .addPathSegment(helperName)
            .build()
        val builder = routeService.createRequestBuilder(HttpMethod.POST.value, url, null)
        // A parameterized type is needed because Map<String, String> loses its type arguments at
        // runtime.
        val json = JsonAdapters.buildMoshi()
            .adapter<Map<String, String>>(
                Types
                    .newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        String::class.java,
                    ),
            )
            .toJson(mapOf("type" to type))
        val body = json.toRequestBody(
            "application/json; charset=utf-8".toMediaType(),
        )
        builder.post(body)
        routeService.prepare(builder)

        return routeService.complete(builder).build()
    }
}
