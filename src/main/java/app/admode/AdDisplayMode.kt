/*
 * Two-value enum that parcels itself by writing its constant name as a string and reads it back
 * through valueOf.
 */
package app.admode

import android.os.Parcel
import android.os.Parcelable

enum class AdDisplayMode : Parcelable {
    Embedded, Fullscreen;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AdDisplayMode> {
        /**
         * readString()!! throws on a null string, and valueOf throws on a name that matches no
         * constant.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<AdDisplayMode?> {
            return arrayOfNulls(size)
        }
    }
}
