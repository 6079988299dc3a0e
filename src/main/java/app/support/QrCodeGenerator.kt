package app.support

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/**
 * Encodes text as a QR code with ZXing and paints it into an ARGB bitmap, one pixel per matrix
 * cell, set cells black and the rest white.
 */
class QrCodeGenerator {
    companion object {
        fun createQrBitmap(content: String, size: Int): Bitmap? {
            val bitMatrix: BitMatrix = try {
                MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, null)
            } catch (e: IllegalArgumentException) {
                // Content the encoder rejects with an illegal argument yields null instead of a
                // bitmap; other exceptions are not caught here.
                return null
            }

            val bitMatrixWidth = bitMatrix.width
            val bitMatrixHeight = bitMatrix.height

            // Row-major buffer: cell (x, y) sits at y * width + x, so in a 100-wide matrix cell
            // (3, 2) lands at index 203.
            val pixels = IntArray(bitMatrixWidth * bitMatrixHeight)

            for (y in 0 until bitMatrixHeight) {
                for (x in 0 until bitMatrixWidth) {
                    pixels[y * bitMatrixWidth + x] =
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            val bitmap = Bitmap.createBitmap(
                bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888
            )
            bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight)

            return bitmap
        }
    }
}
