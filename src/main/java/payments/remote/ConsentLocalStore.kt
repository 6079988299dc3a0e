/*
 * Builds and sends the HTTP calls for an order's payment: finishing it, fetching SDK
 * configuration, reading its status and saving a TVA number. Each public suspend method gets its
 * request from a private builder, runs it with ApiClient.execute and the DataLoader, and maps the
 * response DTO to a domain or result type. Every builder extends baseUrl with path segments and
 * attaches a JSON body from the shared Moshi instance where one is needed. It then runs the
 * builder through routes.applySession and routes.prepare before build. Only finishOrder turns HTTP
 * errors into a result; the other calls let exceptions propagate to the caller.
 */
package payments.remote

import app.network.ApiClient
import app.network.ApiError
import app.network.DataLoader
import app.serialization.SerializerRegistry
import app.payment.ConfigResult
import app.payment.OrderStatus
import app.payment.PaymentOperationResult
import app.payment.TvaUpdated
import app.payment2.toDto as toPaymentInformationDto
import eu.fenrifen.payments.models.MelrarexSdkConfigType
import eu.fenrifen.payments.models.PaymentRequest
import eu.fenrifen.payments.network.dtos.AddressHolderDTO
import eu.fenrifen.payments.network.dtos.MelrarexSdkConfigResponseDTO
import eu.fenrifen.payments.network.dtos.FinishOrderRequestDTO
import eu.fenrifen.payments.network.dtos.FinishOrderResponseDTO
import eu.fenrifen.payments.network.dtos.OrderStatusResponseDTO
import eu.fenrifen.payments.network.dtos.UpdateTvaRequestDTO
import eu.fenrifen.payments.network.dtos.UpdateTvaResponseDTO
import app.routing.HttpMethod
import app.routing.RouteService
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.buffer
import okio.source

class ConsentLocalStore(
    private val dataLoader: DataLoader,
    private val routes: RouteService,
    private val baseUrl: HttpUrl,
) {
    /**
     * Both variants carry the same DTO type, so callers tell the outcome apart by subtype. Failure
     * holds the body parsed from an HTTP error response.
     */
    sealed class FinishResult {
        class Success(val dto: FinishOrderResponseDTO) : FinishResult()
        class Failure(val dto: FinishOrderResponseDTO) : FinishResult()
    }

    /**
     * Returns Success when the call yields a parsed DTO and Failure when the server answers with
     * an HTTP error whose body can be parsed as the same DTO.
     */
    suspend fun finishOrder(
        orderId: String,
        paymentRequest: PaymentRequest,
        paymentOperation: PaymentOperationResult?,
        address: String,
        isForCreation: Boolean,
        isClassifiedJourney: Boolean,
    ): FinishResult {
        return try {
            val request = buildFinishOrderRequest(orderId, paymentRequest, paymentOperation, address, isForCreation, isClassifiedJourney)
            val response = ApiClient.execute(dataLoader, request, FinishOrderResponseDTO::class.java)
            FinishResult.Success(response)
        } catch (e: Exception) {
            // The HTTP error is looked for in the exception's cause, not the exception itself. Any
            // other exception, including one with no cause, is rethrown unchanged.
            val apiError = e.cause
            if (apiError !is ApiError.HttpError)
                throw e
            // An HTTP error response still carries a finish-order body
            val responseBody = (apiError.body as String).byteInputStream().source().buffer()
            // This parse runs inside the catch block, so a body that fails to parse throws out of
            // finishOrder instead of producing a result.
            val failureDto = dataLoader.parser().parse(FinishOrderResponseDTO::class.java, responseBody)
            FinishResult.Failure(failureDto)
        }
    }
    /**
     * No error mapping here: any failure from execute or toConfig reaches the caller.
     */
    suspend fun fetchSdkConfig(type: MelrarexSdkConfigType): ConfigResult {
        val request = buildSdkConfigRequest(type)
        val response = ApiClient.execute(dataLoader, request, MelrarexSdkConfigResponseDTO::class.java)
        return response.toConfig()
    }

    suspend fun fetchOrderStatus(orderId: String): OrderStatus? {
        val request = buildOrderStatusRequest(orderId)
        val response = ApiClient.execute(dataLoader, request, OrderStatusResponseDTO::class.java)
        return response.toDomain()
    }

    suspend fun updateTva(tvaNumber: String, orderId: Int, classifiedId: Int): TvaUpdated? {
        val request = buildUpdateTvaRequest(tvaNumber, orderId, classifiedId)
        val response = ApiClient.execute(dataLoader, request, UpdateTvaResponseDTO::class.java)
        return response.toModel()
    }

    private fun buildFinishOrderRequest(
        orderId: String,
        paymentRequest: PaymentRequest,
        paymentOperation: PaymentOperationResult?,
        address: String,
        isForCreation: Boolean,
        isClassifiedJourney: Boolean,
    ): Request {
        // The URL is baseUrl plus order/{orderId}/finish. addPathSegment percent-encodes orderId,
        // so a slash inside it stays within that one segment.
        val builder = routes.newRequest(
            method = HttpMethod.POST.value,
            url = baseUrl
                .newBuilder()
                .addPathSegment("order")
                .addPathSegment(orderId)
                .addPathSegment("finish")
                .build(),
            params = null,
        )
        // Card is sent as 1 and BankTransfer as 2. With no else branch, a new PaymentRequest case
        // must be mapped here before this compiles.
        val paymentMode = when (paymentRequest) {
            PaymentRequest.Card -> 1
            PaymentRequest.BankTransfer -> 2
        }
        val payload = FinishOrderRequestDTO(
            isClassifiedJourney = isClassifiedJourney,
            isForCreation = isForCreation,
            paymentModeId = paymentMode,
            paymentInfos = paymentOperation?.toPaymentInformationDto(),
            address = AddressHolderDTO(address),
        )
        val json = SerializerRegistry.instance.moshi().adapter(FinishOrderRequestDTO::class.java).toJson(payload)
        builder.post(json.toRequestBody(JSON_MEDIA_TYPE))
        // The body is set before the session and prepare steps run, and the same order is used by
        // every builder in this class.
        return routes.prepare(routes.applySession(builder)).build()
    }

    private fun buildSdkConfigRequest(type: MelrarexSdkConfigType): Request {
        val builder = routes.newRequest(
            method = HttpMethod.POST.value,
            url = baseUrl
                .newBuilder()
                .addPathSegment("melrarex")
                .addPathSegment("sdk")
                .build(),
            params = null,
        )
        // The parameterized Map<String, MelrarexSdkConfigType> type makes Moshi use the
        // MelrarexSdkConfigType adapter for the value. The resulting body is a single-key object
        // under "type".
        val mapType = Types.newParameterizedType(Map::class.java, String::class.java, MelrarexSdkConfigType::class.java)
        val payload = mapOf("type" to type)
        val json = SerializerRegistry.instance.moshi().adapter<Any>(mapType).toJson(payload)
        builder.post(json.toRequestBody(JSON_MEDIA_TYPE))
        return routes.prepare(routes.applySession(builder)).build()
    }

    private fun buildOrderStatusRequest(orderId: String): Request {
        // This is a GET with no body. The path is order/status/{orderId}, with the id last, unlike
        // the finish path.
        val builder = routes.newRequest(
            method = HttpMethod.GET.value,
            url = baseUrl
                .newBuilder()
                .addPathSegment("order")
                .addPathSegment("status")
                .addPathSegment(orderId)
                .build(),
            params = null,
        )
        return routes.prepare(routes.applySession(builder)).build()
    }

    private fun buildUpdateTvaRequest(tvaNumber: String, orderId: Int, classifiedId: Int): Request {
        // The path is baseUrl plus tva/save. The ids go in the JSON body, not the URL.
        val builder = routes.newRequest(
            method = HttpMethod.POST.value,
            url = baseUrl
                .newBuilder()
                .addPathSegment("tva")
                .addPathSegment("save")
                .build(),
            params = null,
        )
        // The tvaNumber argument is sent in the tva_number field.
        val payload = UpdateTvaRequestDTO(
            classifiedId = classifiedId,
            orderId = orderId,
            tvaNumber = tvaNumber,
        )
        val json = SerializerRegistry.instance.moshi().adapter(UpdateTvaRequestDTO::class.java).toJson(payload)
        builder.post(json.toRequestBody(JSON_MEDIA_TYPE))
        return routes.prepare(routes.applySession(builder)).build()
    }

    companion object {
        /**
         * Shared by all three POST bodies in this class.
         */
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
