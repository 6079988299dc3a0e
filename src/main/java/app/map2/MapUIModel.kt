/*
 * Carries optional map coordinates, an address text and a pin flag, and turns them into a Parcel
 * and back so the values can be passed between Android components.
 */
package app.map2

import android.os.Parcel
import android.os.Parcelable

data class MapUIModel(
    val latitude: Double?,
    val longitude: Double?,
    val addressDescription: String?,
    val showPin: Boolean?): Parcelable {
    companion object CREATOR : Parcelable.Creator<MapUIModel> {
        override fun createFromParcel(parcel: Parcel): MapUIModel {
            // Reads the fields in exactly the order writeToParcel writes them. Each nullable value
            // is preceded by an int marker, where 0 means null, so the value itself is read only
            // after a nonzero marker.
            return MapUIModel(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<MapUIModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (latitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        }
        if (longitude == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        }
        dest.writeString(addressDescription)
        if (showPin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, showPin true is written as 1 then 1, false as 1 then 0, and null as a
            // single 0.
            dest.writeInt(if (showPin) 1 else 0)
        }
    }
}
