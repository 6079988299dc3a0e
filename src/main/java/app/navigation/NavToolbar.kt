/*
 * Toolbar that sets its title and background colors from color resources at construction, resolved
 * against the context it gets, such as createToolbar's themed wrapper.
 */
package app.navigation

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.resources.Colors

class NavToolbar(context: Context) : Toolbar(context) {

    init {
        applyThemeColors()
    }

    private fun applyThemeColors() {
        setTitleTextColor(ContextCompat.getColor(context, Colors.toolbarTitle))
        setBackgroundColor(ContextCompat.getColor(context, Colors.toolbarBackground))
    }
}
