/*
 * Checks the app's QR writer on an ad link in three ways. A 200 by 200 request keeps that size and
 * leaves the corner blank. A zero size with a zero margin hint puts a dark module in the corner.
 * Empty contents throw.
 */
package adview

import app.qrcode.QrCodeWriter
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The ad's QR code: its link rendered into a square image with a blank quiet zone around it. */
class AdQrCodeTest {

    @Test
    fun linkIsRenderedAtTheRequestedSizeWithABlankMargin() {
        val matrix = QrCodeWriter().encode("https://example.test/ad/42", BarcodeFormat.QR_CODE, 200, 200)

        assertEquals(200, matrix.width)
        assertEquals(200, matrix.height)
        // The quiet zone leaves the corner blank; the finder pattern starts right after it.
        assertFalse(matrix.get(0, 0))
        // topLeftOnBit gives the x and y of the first dark module. Both being above zero means a
        // margin comes before the code on each axis.
        val topLeft = matrix.topLeftOnBit
        assertTrue(topLeft[0] > 0 && topLeft[1] > 0)
    }

    @Test
    fun marginHintOfZeroPutsTheCodeAgainstTheEdge() {
        val matrix = QrCodeWriter().encode(
            "https://example.test/ad/42", BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0)
        )

        // With no requested size and no margin the image is the bare module matrix.
        assertTrue(matrix.get(0, 0))
    }

    @Test(expected = IllegalArgumentException::class)
    fun emptyContentsAreRejected() {
        QrCodeWriter().encode("", BarcodeFormat.QR_CODE, 100, 100)
    }
}
