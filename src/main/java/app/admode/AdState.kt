/*
 * Parcelable sealed state with two cases: Active stores its boolean as an int, while the Inactive
 * singleton writes a placeholder int and discards it on read.
 */
package app.admode

import android.os.Parcel
import android.os.Parcelable

sealed class AdState : Parcelable {
    class Active(val active: Boolean) : AdState() {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (active) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Active> {
            /**
             * Any nonzero int reads back as true, so the 1 written for true restores true and 0
             * restores false.
             */
            override fun createFromParcel(parcel: Parcel) = Active(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Inactive : AdState() {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Inactive> {
            override fun createFromParcel(parcel: Parcel): Inactive {
                // The placeholder int is consumed so that the parcel's read position matches what
                // writeToParcel wrote.
                parcel.readInt()
                return Inactive
            }

            override fun newArray(size: Int): Array<Inactive?> {
                return arrayOfNulls(size)
            }

        }
    }
}
