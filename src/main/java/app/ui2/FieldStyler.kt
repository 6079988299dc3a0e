/*
 * Swaps a view's background between two drawables to show an invalid or valid state. The context
 * only resolves the resources, and neither call keeps state, so the last call decides the look.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.mbdiffusion.truckscorner.R

/**
 * Marks a form field as invalid (the red error box) or valid again (the plain field background).
 */
object FieldStyler {
    fun markInvalid(view: View, context: Context) {
        view.background = ContextCompat.getDrawable(context, R.drawable.round_corners_login_error_box)
    }

    fun markValid(view: View, context: Context) {
        view.background = ContextCompat.getDrawable(context, R.drawable.edit_text_background_enabled)
    }
}
