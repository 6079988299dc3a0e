/*
 * Parcelable table layout setting holding the left column's width as a Ratio.
 */
package app.parameter

import android.os.Parcelable
import app.forms.Ratio
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParameterItemTableLayout(
    val leftColumnWidth: Ratio,
) : Parcelable
