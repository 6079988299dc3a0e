/*
 * Holds four integer margins and parcels them as four ints in the order top, bottom, left, right.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable

data class ParameterItemMargins(
    val top: Int,
    val bottom: Int,
    val left: Int,
    val right: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(top)
        out.writeInt(bottom)
        out.writeInt(left)
        out.writeInt(right)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParameterItemMargins> {
            override fun createFromParcel(parcel: Parcel): ParameterItemMargins {
                // The reads follow the constructor order, which matches the write order; changing
                // either side would swap margins silently.
                return ParameterItemMargins(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ParameterItemMargins?> {
                return arrayOfNulls(size)
            }
        }
    }
}
