/*
 * Configures a base consent screen for the ADDITIONAL legal type. It hides one view, moves another
 * by a dimension margin, and fills two text views from r3(), upper-casing one of them.
 */
package app.consent.ui2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.f2_2
import io.didomi.sdk.p4_2

class AdditionalDataProcessingFragment :
    p4_2() {
    override fun o3(): DisclosureLegalType = DisclosureLegalType.ADDITIONAL

    override fun G3() {
        k3().visibility = View.GONE
        // When the fragment has no context, this whole block is skipped and no margin is applied.
        context?.let { context ->
            val generalMargin = context.resources.getDimensionPixelSize(f2_2.f)
            (t3().layoutParams as ConstraintLayout.LayoutParams).apply {
                leftMargin = generalMargin
            }.also { params ->
                q3().layoutParams = params
            }
        }
    }

    override fun H3() {
        s3().text = r3().K0()
    }

    override fun I3() {
        // String.uppercase takes a Locale here, so the casing follows whatever r3().i.q() returns
        // rather than the device default.
        p3().text = r3().A().uppercase(r3().i.q())
    }
}
