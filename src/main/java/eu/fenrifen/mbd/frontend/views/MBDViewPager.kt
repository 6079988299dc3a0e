package eu.fenrifen.mbd.frontend.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The tab pager of the favourites/alerts, messages and account screens and of the ad gallery: a
 * [ViewPager] declared under this name in their layouts.
 */
open class MBDViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs)
