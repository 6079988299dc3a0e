/*
 * Carries three nullable strings through an Android Parcel; they are written and read back in the
 * fixed order primary, secondary, tertiary.
 */
package app.forms

import android.os.Parcel
import android.os.Parcelable

class Label(var primary: String?, var secondary: String?, var tertiary: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(primary)
        writeString(secondary)
        writeString(tertiary)
    }

    companion object CREATOR : Parcelable.Creator<Label> {

        override fun createFromParcel(parcel: Parcel): Label {
            // The reads must follow the write order above, or the fields come back swapped.
            return Label(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Label?> {
            return arrayOfNulls(size)
        }
    }
}
