/*
 * Implements ConsentDataRepository by passing each call to a ConsentLocalStore, adding only result
 * mapping and config caching. checkPayment turns both outcomes of finishOrder into an XitiEvent
 * and marks which outcome it was. loadConfig keeps the first fetched ConfigResult in a field
 * guarded by a Mutex, so later calls reuse it whatever config type they pass. The other lookups
 * return the store's nullable results unchanged.
 */
package app.payment3

import eu.fenrifen.payments.models.MelrarexSdkConfigType
import eu.fenrifen.payments.models.PaymentRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import payments.remote.ConsentLocalStore
import app.payment.ConfigResult
import app.payment.OrderStatus
import app.payment.PaymentOperationResult
import app.payment.TvaUpdated
import app.payment.XitiEvent

class PaymentRepository(
    private val networkService: ConsentLocalStore
) : ConsentDataRepository {

    /**
     * Serialises loadConfig, so the cache check, the fetch and the write happen as one step and
     * concurrent first calls trigger only one fetch.
     */
    private val mutex = Mutex()

    /**
     * Stays null until fetchSdkConfig returns; if that call throws, nothing is stored and the next
     * call tries again.
     */
    private var cachedResult: ConfigResult? = null

    override suspend fun checkPayment(
        accessKey: String,
        paymentRequest: PaymentRequest,
        paymentOperation: PaymentOperationResult?,
        hmac: String,
        forceSslTrustManager: Boolean,
        trustAllHostnames: Boolean
    ): XitiEvent {
        // Success maps its dto with true and Failure with false, so a failed order still yields an
        // XitiEvent rather than an error.
        return when (
            val result = networkService.finishOrder(
                accessKey,
                paymentRequest,
                paymentOperation,
                hmac,
                forceSslTrustManager,
                trustAllHostnames
            )
        ) {
            is ConsentLocalStore.FinishResult.Success -> result.dto.toDomainModel(true)

            is ConsentLocalStore.FinishResult.Failure -> result.dto.toDomainModel(false)
        }
    }

    // The config is fetched once under the lock and reused afterwards.
    override suspend fun loadConfig(envConfigRequestType: MelrarexSdkConfigType): ConfigResult = mutex.withLock {
        // A caller that waited on the lock finds the value stored by the first caller here and
        // skips the network.
        cachedResult?.let { return@withLock it }

        val result = networkService.fetchSdkConfig(envConfigRequestType)
        cachedResult = result
        result
    }

    override suspend fun fetchRange(accessKey: String, limit: Int, offset: Int): TvaUpdated? {
        return networkService.updateTva(
            tvaNumber = accessKey,
            orderId = limit,
            classifiedId = offset
        )
    }

    override suspend fun fetchDetails(accessKey: String): OrderStatus? {
        return networkService.fetchOrderStatus(orderId = accessKey)
    }
}
