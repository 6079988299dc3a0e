/*
 * Reads the adActionsBar styled attributes from a view's XML into a title and subtitle; build()
 * then wraps them with empty search options in an AdActionsBarConfig.
 */
package app.adactionsbar

import android.content.Context
import android.util.AttributeSet
import app.filter2.SearchOptions
import com.mbdiffusion.truckscorner.R.styleable as Styleable

class AdActionsBarAttributes(context: Context, attributeSet: AttributeSet?) {

    private var title: String? = null
    private var subtitle: String? = null

    init {
        if (attributeSet == null) {
            title = null
            subtitle = null
        } else {
            // Index 1 is read as the title and index 0 as the subtitle, and recycle() releases the
            // TypedArray after both reads.
            context.obtainStyledAttributes(attributeSet, Styleable.adActionsBar).apply {
                title = getString(1)
                subtitle = getString(0)
                recycle()
            }
        }
    }

    fun build() = AdActionsBarConfig(title, subtitle, SearchOptions.empty())
}
