/*
 * Builds OkHttp requests for the classified endpoints without executing any of them. Each method
 * starts from routeService.createRequest with a method name, a URL made from baseUrl plus path
 * segments, and null. Where needed it then attaches a Moshi-encoded JSON body or a multipart body,
 * runs routeService.build, and calls build() at the end. Most methods also pass through
 * routeService.wrap before that last build(), but the two image uploads do not.
 */
package app.classified.network

import android.net.Uri
import app.classified.api.ClassifiedApi
import app.json2.JsonAdapters
import app.routing.HttpMethod
import app.routing.RouteService
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListRequestDto
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import uri.toFile

/**
 * API Client for Classified.
 */
class ClassifiedApiClient(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ClassifiedApi{

    /**
     * If the string cannot be parsed, toMediaTypeOrNull gives null and the bodies are sent without
     * a content type.
     */
    private val jsonMediaType by lazy {
        "application/json; charset=utf-8".toMediaTypeOrNull()
    }


    /**
     * @inheritDoc
     */
    override fun getClassified(id: Int): Request {

        // For example, id 42 becomes a GET to baseUrl/classified/42.json.
        return routeService.createRequest(
            HttpMethod.GET.value(),
            baseUrl.newBuilder()
                .addPathSegment("classified")
                .addPathSegment("${id}.json")
                .build(),
            null
        ).let { routeService.build(it) }
        .let { routeService.wrap(it) }.build()
    }




    /**
     * @inheritDoc
     */
    override fun editClassified(draft: ModelClassifiedDraft, id: Int): Request {

        // PATCH to front/admin/classified/{id}/edit, with the draft serialized as the JSON body.
        return routeService.createRequest(
            HttpMethod.PATCH.value(),
            baseUrl.newBuilder()
                .addPathSegment("front").addPathSegment("admin").addPathSegment("classified").addPathSegment("${id}").addPathSegment("edit").build(),
            null
        ).run {
            // A new Moshi instance and adapter are built on every call.
            val classifiedJsonAdapter =
                JsonAdapters.buildMoshi().adapter(ModelClassifiedDraft::class.java)

            val json = classifiedJsonAdapter.toJson(draft)

            val body = json.toRequestBody(jsonMediaType)
            // patch sets the method and body on the object createRequest returned, and the block
            // returns that same object so the chain can continue.
            patch(
               body
            )
            this
        }.let { routeService.build(it) }
        .let { routeService.wrap(it) }.build()
    }



    /**
     * This uses the same path as editClassified, but as a GET with no body, to fetch the editable
     * form.
     */
    override fun getClassifiedForEdit(id: Int): Request {

        return routeService.createRequest(
            HttpMethod.GET.value(),
            baseUrl.newBuilder()
                .addPathSegment("front").addPathSegment("admin").addPathSegment("classified").addPathSegment("${id}").addPathSegment("edit").build(),
            null
        ).let { routeService.build(it) }
            .let { routeService.wrap(it) }.build()
    }



    /**
     * Gets the prices associated with an insertion.
     */

    override fun getInsertionPrices(userId: Int,
                                    classifiedType: String,
                                    durationDays: Int): Request {
        // A POST to prices, whose body is the request DTO built from the three arguments.
        return routeService.createRequest(
            HttpMethod.POST.value(),
            baseUrl.newBuilder()
                .addPathSegment("prices").build(),
            null
        ).run {

            val getInsertionPriceListRequestDtoMoshiJsonAdapter = JsonAdapters.buildMoshi().adapter(
                GetInsertionPriceListRequestDto::class.java)
            val parameters = GetInsertionPriceListRequestDto(userId, classifiedType, durationDays)
            val json = getInsertionPriceListRequestDtoMoshiJsonAdapter.toJson(parameters)

            val body = json.toRequestBody(jsonMediaType)
            post(
               body
            )
            this
        }.let { routeService.build(it) }
        .let { routeService.wrap(it) }.build()
    }

    /**
     * @inheritDoc
     */
    override fun uploadImages(images: Map<Int, String>, id: Int): Request {
        // The body has the shape {"images": {key: value}}. Moshi writes the Int keys as JSON
        // strings, so {1:"a"} becomes {"images":{"1":"a"}}.
        val map = hashMapOf(
            "images" to images
        )

        return routeService.createRequest(
            HttpMethod.POST.value(),
            baseUrl.newBuilder()
                .addPathSegment("classified-image").addPathSegment("${id}.json").build(),
            null
        ).run {
            // Generic types are erased at runtime, so the nested Map<String, Map<Integer, String>>
            // type is spelled out here for Moshi.
            val stringMapString = Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, String::class.java)
            )

            val jsonHashMapString = JsonAdapters.buildMoshi().adapter<Map<String, Map<Int, String>>>(stringMapString)

            val json = jsonHashMapString.toJson(map)

            val body = json.toRequestBody(jsonMediaType)
            post(
                body
            )
            this
        }.let { routeService.build(it) }
            .build()
    }


    /**
     * @inheritDoc
     */
    override fun createClassified(draft: ModelClassifiedDraft): Request {

        return routeService.createRequest(
            HttpMethod.POST.value(),
            baseUrl.newBuilder()
                .addPathSegment("classified.json").build(),
            null
        ).run {
            val classifiedJsonAdapter =
                JsonAdapters.buildMoshi().adapter(ModelClassifiedDraft::class.java)

            val json = classifiedJsonAdapter.toJson(draft)

            val body = json.toRequestBody(jsonMediaType)
            post(
               body
            )
            this
        }.let { routeService.build(it) }
        .let { routeService.wrap(it) }.build()
    }

    /**
     * @inheritDoc
     */
    override fun uploadImage(uri: Uri, listener: ProgressListener): Request {

        // A multipart POST to classified-image/tmp.json with a single "image" part. It is named
        // after the file and streamed by ImageUploadBody, which reports upload progress to the
        // listener.
        return routeService.createRequest(
            HttpMethod.POST.value(),
            baseUrl.newBuilder()
                .addPathSegment("classified-image").addPathSegment("tmp.json").build(),
            null
        ).run {

            val mediaType = "image/jpeg".toMediaTypeOrNull()
            val postBodyImage: RequestBody = MultipartBody.Builder().setType("multipart/form-data".toMediaType()).apply {
                val file = uri.toFile()

                addFormDataPart("image",
                    file.name, ImageUploadBody(file, listener))

            }.build()


            post(
                postBodyImage
            )
            this

        }.let { routeService.build(it) }
        .build()
    }
}
