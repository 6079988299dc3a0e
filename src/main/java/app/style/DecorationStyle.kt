/*
 * Every value here is a color resource id, not a color; primaryColor and outlineColor are the same
 * id as PRIMARY.
 */
package app.style

import com.mbdiffusion.truckscorner.R

/** The colour resources of buttons: the brand colour, its pressed shade and an outline. */
object DecorationStyle {
    val PRIMARY: Int = R.color.colorPrimary
    val SECONDARY: Int = R.color.colorPrimary_alpha_50

    val primaryColor: Int = PRIMARY
    val secondaryColor: Int = SECONDARY
    val outlineColor: Int = R.color.colorPrimary
}
