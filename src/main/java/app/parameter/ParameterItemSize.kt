/*
 * Models a size either as one fixed value or as a width and height pair. Each variant writes only
 * its own ints with no type tag, so a reader must already know the variant. readParcelable does
 * this through the class name that writeParcelable stores.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable

sealed class ParameterItemSize : Parcelable {

    class FixedSize(
        val value: Int
    ) : ParameterItemSize() {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(value)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FixedSize> {
                override fun createFromParcel(parcel: Parcel) = FixedSize(parcel.readInt())

                override fun newArray(size: Int): Array<FixedSize?> = arrayOfNulls(size)
            }
        }
    }

    class WeightedSize(
        val width: Int,
        val height: Int
    ) : ParameterItemSize() {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(width)
            out.writeInt(height)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WeightedSize> {
                // The two readInt calls run left to right, so width is read before height,
                // matching writeToParcel.
                override fun createFromParcel(parcel: Parcel) =
                    WeightedSize(parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int): Array<WeightedSize?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * This is one shared instance, and neither variant is a data class, so equality with it is
         * by reference.
         */
        val defaultSize = FixedSize(15)
    }
}
