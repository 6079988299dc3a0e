/*
 * Builds OkHttp requests for the selection endpoints under `baseUrl`: `selection/add.json`,
 * `selection/list.json` and `selection/delete.json`. Add and delete are POSTs whose body is a JSON
 * array holding one object with the id, and list is a GET with no body. Every request goes through
 * `routeService.newBuilder`, then `addDefaults`, then `finish` before `build`.
 */
package app.selection2

import app.json2.JsonAdapters
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.routing.HttpMethod
import app.routing.RouteService

class SelectionRequestFactory(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : RouteProvider {

    override fun add(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("selection")
            .addPathSegment("add.json")
            .build()

        val builder = routeService.newBuilder(HttpMethod.POST.value, url, null)

        val payload = mapOf<String, Int>(
            "id" to id
        )

        // A new Moshi instance is built on each call.
        val moshi = JsonAdapters.buildMoshi()

        // The element type is `List<Map<String, Integer>>`; `javaObjectType` gives the boxed
        // Integer, since a primitive int cannot be a type argument. For id 42, the body becomes
        // `[{"id":42}]`.
        val type = Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType))
        val adapter = moshi.adapter<List<Map<String,Int>>>(type)

        val bodyJson = adapter.toJson(mutableListOf(payload))
        val mediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(bodyJson.toRequestBody(mediaType))

        // Defaults are added after the body and method are set, and before `finish`.
        val defaultsBuilder = routeService.addDefaults(builder)

        return routeService.finish(defaultsBuilder).build()
    }

    override fun list(): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("selection")
            .addPathSegment("list.json")
            .build()

        val builder = routeService.newBuilder(HttpMethod.GET.value, url, null)
        builder.get()

        val defaultsBuilder = routeService.addDefaults(builder)

        return routeService.finish(defaultsBuilder).build()
    }

    /**
     * The body is the same as for add; only the last path segment differs.
     */
    override fun delete(id: Int): Request {
        val url = baseUrl.newBuilder()
            .addPathSegment("selection")
            .addPathSegment("delete.json")
            .build()

        val builder = routeService.newBuilder(HttpMethod.POST.value, url, null)

        val payload = mapOf<String, Int>(
            "id" to id
        )

        val moshi = JsonAdapters.buildMoshi()

        val type = Types.newParameterizedType(List::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType))
        val adapter = moshi.adapter<List<Map<String,Int>>>(type)

        val bodyJson = adapter.toJson(mutableListOf(payload))
        val mediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(bodyJson.toRequestBody(mediaType))

        val defaultsBuilder = routeService.addDefaults(builder)

        return routeService.finish(defaultsBuilder).build()
    }
}
