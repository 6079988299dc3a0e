/*
 * Lets the three ad categories travel inside Parcels and Bundles by writing each constant's name
 * and restoring the constant from that name with valueOf.
 */
package eu.fenrifen.mbd.frontend.controllers.advertisement.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
enum class AdCategory() : Parcelable {
    All, Preview, MyAds;

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdCategory> = object : Parcelable.Creator<AdCategory> {
            override fun createFromParcel(parcel: Parcel): AdCategory {
                // A null string fails on !!, and valueOf throws on a name no constant has, so
                // renaming a constant breaks parcels that still hold the old name.
                return AdCategory.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AdCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
