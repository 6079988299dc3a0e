/*
 * Holds a drawable resource id from R, not a loaded drawable.
 */
package ui.decoration

import com.mbdiffusion.truckscorner.R

/** The drawable resources of the icons that message banners show. */
object DecorationIcons {
    val info: Int = R.drawable.ic_info
}
