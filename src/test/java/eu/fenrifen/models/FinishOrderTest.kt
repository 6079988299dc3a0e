/*
 * Parses payment answers with the app's MoshiFactory and checks the XitiEvent each one maps to.
 * The same transfer answer becomes a BannerXitiEvent (info text, transfer details and tracking
 * header) when isThreeDs is false. It becomes a ThreeFieldXitiEvent from the confirmation message
 * when isThreeDs is true. An order status without its paid flag maps to null.
 */
package eu.fenrifen.models

import android.app.Application
import app.payment.XitiEvent
import dataloader.MoshiFactory
import eu.fenrifen.payments.network.dtos.FinishOrderResponseDTO
import eu.fenrifen.payments.network.dtos.OrderStatusResponseDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The payment answers the checkout reads, and the event each one turns into. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FinishOrderTest {

    private val adapter = MoshiFactory.create().adapter(FinishOrderResponseDTO::class.java)

    /**
     * text2 is null, so parsing must accept a missing second line, and transfer_detail holds one
     * entry, iban.
     */
    private val transferAnswer = """{"info":"Pay by bank transfer",
        "transfer_detail":{"iban":{"label":"IBAN","value":"FR76 3000"}},
        "confirmation_message":{"text1":"Thanks","text2":null,"button":"OK"},
        "xiti":{"header":{"name":"payment_done","chapter1":"checkout"}}}"""

    @Test
    fun aTransferAnswerGivesTheBannerWithItsDetailsAndTracking() {
        val event = adapter.fromJson(transferAnswer)!!.toDomainModel(isThreeDs = false)
        // The cast acts as the type assertion: a different subtype throws, and a match smart-casts
        // event for the reads below.
        event as XitiEvent.BannerXitiEvent
        assertEquals("Pay by bank transfer", event.bannerText)
        // single requires exactly one detail, the value of the one iban entry.
        assertEquals("FR76 3000", event.details.single().value)
        assertEquals("payment_done", event.xiti!!.header!!.name)
    }

    @Test
    fun aThreeDsPaymentAlwaysShowsTheConfirmationMessage() {
        val event = adapter.fromJson(transferAnswer)!!.toDomainModel(isThreeDs = true)
        event as XitiEvent.ThreeFieldXitiEvent
        assertEquals("Thanks", event.first)
        assertEquals("OK", event.third)
    }

    @Test
    fun anOrderStatusWithoutItsPaidFlagGivesNoStatus() {
        val status = MoshiFactory.create().adapter(OrderStatusResponseDTO::class.java)
            .fromJson("""{"id":"A12"}""")!!
        assertNull(status.toDomain())
    }
}
