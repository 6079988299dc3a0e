/*
 * Tests two payment rules without Android: the payment validation use case against a fake
 * repository, and the mapping of payment mode records onto bank transfer and card. The fake
 * answers fetchDetails with a fixed status and records the key it was asked for. Its other methods
 * throw, so a test fails if the use case reaches them.
 */
package app.payments

import app.payment.ConfigResult
import app.payment.OrderStatus
import app.payment.PaymentOperationResult
import app.payment.TvaUpdated
import app.payment.XitiEvent
import app.payment2.findPaymentModes
import app.payment3.ConsentDataRepository
import app.payments.usecase.ValidatePaymentUseCase
import eu.fenrifen.payments.models.MelrarexSdkConfigType
import eu.fenrifen.payments.models.PaymentRequest
import eu.fenrifen.payments.network.dtos.ClassifiedPaymentModeDTO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class PaymentRulesTest {

    /** The payment server as the test sets it: it knows one order, with the given status. */
    private class OrderServer(private val status: OrderStatus?) : ConsentDataRepository {
        /**
         * Stays null until fetchDetails runs, and the test reads it to check which key the use
         * case passed on.
         */
        var asked: String? = null

        override suspend fun fetchDetails(accessKey: String): OrderStatus? {
            asked = accessKey
            return status
        }

        override suspend fun checkPayment(
            accessKey: String, paymentRequest: PaymentRequest, paymentOperation: PaymentOperationResult?,
            hmac: String, forceSslTrustManager: Boolean, trustAllHostnames: Boolean
        ): XitiEvent = error("not called")

        override suspend fun loadConfig(envConfigRequestType: MelrarexSdkConfigType): ConfigResult = error("not called")

        override suspend fun fetchRange(accessKey: String, limit: Int, offset: Int): TvaUpdated? = error("not called")
    }

    @Test
    fun anUnpaidOrUnknownOrderIsNotValidated() = runBlocking {
        val server = OrderServer(OrderStatus("42", isPaid = false))
        assertFalse(ValidatePaymentUseCase(server)("42"))
        // The use case passed its argument unchanged as the access key.
        assertEquals("42", server.asked)
        // A null status, as for an order the server does not know, also gives false.
        assertFalse(ValidatePaymentUseCase(OrderServer(null))("7"))
    }

    @Test
    fun paymentModeTwoIsBankTransferAndOneIsCardAndAMissingOneStaysEmpty() {
        // Mode 2 comes first in this list, yet only 2 lands in bankTransfer and only 1 in
        // bankCard.
        val modes = listOf(ClassifiedPaymentModeDTO(2, "Virement"), ClassifiedPaymentModeDTO(1, "Carte")).findPaymentModes()
        assertEquals("Virement", modes.bankTransfer?.label)
        assertEquals("Carte", modes.bankCard?.label)
        // With no mode 2 in the list, bankTransfer is null rather than falling back to another
        // mode.
        assertNull(listOf(ClassifiedPaymentModeDTO(1, "Carte")).findPaymentModes().bankTransfer)
    }
}
