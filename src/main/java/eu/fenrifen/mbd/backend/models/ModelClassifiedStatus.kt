/*
 * A status badge made of an icon, a label and a color, readable from JSON and parcelable. Both
 * enums are parcelled by name and restored with valueOf, so a name that matches no constant fails
 * on read.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeStatusIcon

@JsonClass(generateAdapter = true)
class ModelClassifiedStatus(
    val icon: FrontOfficeStatusIcon,
    val label: String,
    val color: FrontOfficeColor
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        // The write order icon, label, color must match the read order in createFromParcel.
        out.writeString(icon.name)
        out.writeString(label)
        out.writeString(color.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedStatus> =
            object : Parcelable.Creator<ModelClassifiedStatus> {
                override fun createFromParcel(parcel: Parcel): ModelClassifiedStatus {
                    // The !! operators throw when a read string is null, and valueOf throws
                    // IllegalArgumentException for an unknown enum name.
                    return ModelClassifiedStatus(
                        FrontOfficeStatusIcon.valueOf(parcel.readString()!!),
                        parcel.readString()!!,
                        FrontOfficeColor.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<ModelClassifiedStatus?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
