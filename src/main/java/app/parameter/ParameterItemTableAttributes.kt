/*
 * Holds a table's rows and layout and parcels them as a row count, then each row in list order,
 * then the layout. Rows are written by their own writeToParcel without a class name. Reading
 * therefore uses the creator that parcelableCreator finds for the reified row type.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ParameterItemTableAttributes(
    val rows: List<ParameterItemTableRow>,
    val layout: ParameterItemTableLayout
) : Parcelable {

    fun withLayout(newLayout: ParameterItemTableLayout): ParameterItemTableAttributes {
        // Returns a shallow copy that shares the same rows list and replaces only the layout.
        return copy(layout = newLayout)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(rows.size)
        for (row in rows) {
            row.writeToParcel(out, flags)
        }
        layout.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParameterItemTableAttributes> {
            override fun createFromParcel(parcel: Parcel): ParameterItemTableAttributes {
                val rowCount = parcel.readInt()
                val rows = mutableListOf<ParameterItemTableRow>().apply {
                    // A count of 0 gives an empty list. The loop reads exactly rowCount rows
                    // before the layout, so the count must match what was written.
                    for (i in 0 until rowCount) {
                        add(parcelableCreator<ParameterItemTableRow>().createFromParcel(parcel))
                    }
                }
                val layout = parcelableCreator<ParameterItemTableLayout>().createFromParcel(parcel)
                return ParameterItemTableAttributes(rows, layout)
            }

            override fun newArray(size: Int): Array<ParameterItemTableAttributes?> = arrayOfNulls(size)
        }
    }
}
