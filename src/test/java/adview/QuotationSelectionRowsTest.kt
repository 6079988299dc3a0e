/*
 * Builds the carrier choice adapter from a fixed four-item list, under Robolectric with a plain
 * Application so the app's own start-up is not involved. It checks the row types the adapter
 * reports and how it updates the count note.
 */
package adview

import app.classifieds.state.CarrierItem
import app.shipping.quotationselection.RequestQuotationSelectionAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The carrier choice list of a quotation request: after the carriers come the privacy row and
 * the send button, and the count line follows the number of chosen carriers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QuotationSelectionRowsTest {

    /**
     * Two carriers are listed, and the note starts at a count of 2.
     */
    private val items = listOf(
        CarrierItem.Header("Carriers"),
        CarrierItem.Note("%countCarriers% carriers chosen", 2),
        CarrierItem.Carrier("North Freight", 1, true),
        CarrierItem.Carrier("South Haul", 2, true),
    )

    @Test
    fun privacyRowAndSendButtonFollowTheCarriers() {
        val adapter = RequestQuotationSelectionAdapter(items, true, null)

        // Four items give six rows, because the adapter appends two rows of its own after the
        // list.
        assertEquals(6, adapter.itemCount)
        val types = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        // Title, count, two checkable carriers, then the privacy row and the button.
        assertEquals(listOf(1, 2, 5, 5, 3, 4), types)
    }

    @Test
    fun countLineFollowsTheChosenCarriers() {
        val adapter = RequestQuotationSelectionAdapter(items, true, null)

        adapter.updateCarrierCount(1)

        // The count is read back from the caller's own list, so the adapter changes the Note it
        // was given, not a copy.
        assertEquals(1, (items[1] as CarrierItem.Note).count)
    }
}
