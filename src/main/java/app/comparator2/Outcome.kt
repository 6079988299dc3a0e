/*
 * Represents a parcelable result that is either a numeric Code or the Empty singleton. Code is
 * stored as a single int. Empty writes one placeholder int that its creator reads and discards,
 * keeping reads and writes paired.
 */
package app.comparator2

import android.os.Parcel
import android.os.Parcelable

sealed class Outcome : Parcelable {
    class Code(val code: Int): Outcome() {
        companion object CREATOR : Parcelable.Creator<Code> {
            override fun createFromParcel(parcel: Parcel): Code {
                return Code(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Code?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
        }
    }

    object Empty: Outcome() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @Suppress("unused")
        @JvmField
        val CREATOR : Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                parcel.readInt()
                // Returns the shared instance, so a restored Empty is the same object as before.
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
