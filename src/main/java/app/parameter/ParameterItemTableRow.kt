/*
 * One parcelable table row: a left and right cell, plus a header flag.
 */
package app.parameter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParameterItemTableRow(
    val leftCell: ParameterCell,
    val rightCell: ParameterCell,
    val isHeader: Boolean
) : Parcelable
