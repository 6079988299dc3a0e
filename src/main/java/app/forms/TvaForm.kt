/*
 * Holds whether a TVA value is needed, an optional message and an optional value, and moves them
 * through an Android Parcel. Equality and hashing cover all three fields. The boolean travels as
 * an int because it is written with writeInt.
 */
package app.forms

import android.os.Parcel
import android.os.Parcelable

/**
 * TVA form model
 */
class TvaForm(val isNeeded: Boolean, val moreInfoMessage: String?, val value: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TvaForm) return false

        if (isNeeded != other.isNeeded) return false
        if (moreInfoMessage != other.moreInfoMessage) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: isNeeded true with both strings null gives 1, then 31, then 961.
        var result = if (isNeeded) 1 else 0
        result = 31 * result + (moreInfoMessage?.hashCode() ?: 0)
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The printed name reads ModelTvaForm rather than the class name.
        return "ModelTvaForm(isNeeded=$isNeeded, moreInfoMessage=$moreInfoMessage, value=$value)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        // Written as 1 or 0; on reading, any nonzero int is taken as true.
        writeInt(if (isNeeded) 1 else 0)
        writeString(moreInfoMessage)
        writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<TvaForm> {

        override fun createFromParcel(parcel: Parcel): TvaForm {
            // Reads in the same order as writeToParcel: flag, message, value.
            return TvaForm(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<TvaForm?> {
            return arrayOfNulls(size)
        }
    }
}
