/*
 * A default suspend method copies the implementing fragment's view into a new bitmap of the view's
 * current size. An implementer that is not a Fragment always gets null.
 */
package header

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.Fragment

/**
 * An ad screen's header (the title, price and first photo block). The ad screen finds it among its
 * child fragments to measure the scroll fade and to take the picture it shares with the ad link.
 */
interface AdHeaderComponent {

    /** The header as it is drawn now, or null while it has no laid-out view. */
    suspend fun captureBitmap(): Bitmap? {
        val view = (this as? Fragment)?.view ?: return null
        // Bitmap.createBitmap rejects a zero size, so an unmeasured view returns null before
        // reaching it.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
