/*
 * Declares the payment server's calls as suspend functions and adds defaulted wrappers with
 * nullable parameters for the use cases. Each wrapper asserts its inputs with !! and forwards
 * them, in order, to one abstract call. An implementer therefore writes only the four abstract
 * methods, and a null input fails with NullPointerException before any request is made.
 */
package app.payment3

import app.payment.ConfigResult
import app.payment.OrderStatus
import app.payment.PaymentOperationResult
import app.payment.TvaUpdated
import app.payment.XitiEvent
import eu.fenrifen.payments.models.MelrarexSdkConfigType
import eu.fenrifen.payments.models.PaymentRequest

/**
 * The payment server's calls: finishing an order, the SDK configuration, the TVA update and an
 * order's status. The use cases call them under their own names, joined here to the repository's.
 */
interface ConsentDataRepository {
    /**
     * Returns the server's answer as an XitiEvent; the checkout screen tells banner, details and
     * message answers apart by its subtype.
     */
    suspend fun checkPayment(
        accessKey: String,
        paymentRequest: PaymentRequest,
        paymentOperation: PaymentOperationResult?,
        hmac: String,
        forceSslTrustManager: Boolean,
        trustAllHostnames: Boolean
    ): XitiEvent

    suspend fun loadConfig(envConfigRequestType: MelrarexSdkConfigType): ConfigResult

    /**
     * May return null, so callers must handle an empty answer.
     */
    suspend fun fetchRange(accessKey: String, limit: Int, offset: Int): TvaUpdated?

    suspend fun fetchDetails(accessKey: String): OrderStatus?

    suspend fun processPayment(
        orderId: String?,
        request: PaymentRequest?,
        payment: PaymentOperationResult?,
        address: String?,
        isForCreation: Boolean,
        isClassifiedJourney: Boolean
    ): XitiEvent = checkPayment(orderId!!, request!!, payment, address!!, isForCreation, isClassifiedJourney)

    /**
     * A null config type throws before loadConfig is reached.
     */
    suspend fun getConfig(configType: MelrarexSdkConfigType?): ConfigResult = loadConfig(configType!!)

    /**
     * Passes page and amount on as fetchRange's second and third arguments, in that order.
     */
    suspend fun getPage(orderId: String?, page: Int, amount: Int): TvaUpdated? = fetchRange(orderId!!, page, amount)

    suspend fun validateOrder(transactionId: String?): OrderStatus? = fetchDetails(transactionId!!)
}
