/*
 * Describes how one classified option is shown: an icon, a color and three optional texts, read
 * from JSON through Moshi and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must read and write the fields in the same order. Each enum is preceded by a 0 or 1 flag
 * for absent or present and is stored by its name, and the three strings follow it directly.
 * valueOf throws if a stored name no longer matches an enum constant.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

@JsonClass(generateAdapter = true)
class ModelClassifiedOptions(
    val picto: FrontOfficeOptionsIcon?,
    val color: FrontOfficeColor?,
    val description: String?,
    val statusOption: String?,
    val label: String?
) : Parcelable {

    /** The option's icon: the picto the backend sends. */
    val icon: FrontOfficeOptionsIcon? get() = picto

//region parcelable implementation

    override fun describeContents() = 0

    /**
     * Order written: picto flag and name, color flag and name, then description, statusOption and
     * label.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // The flag lets createFromParcel tell a missing enum from a present one without
            // reading a string.
            if (picto == null) writeInt(0) else {
                writeInt(1)
                writeString(picto.name)
            }
            if (color == null) writeInt(0) else {
                writeInt(1)
                writeString(color.name)
            }
            // writeString accepts null, so the plain strings need no flag.
            writeString(description)
            writeString(statusOption)
            writeString(label)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedOptions> =
            object : Parcelable.Creator<ModelClassifiedOptions> {
                // The arguments are evaluated in order, matching writeToParcel: each readInt flag
                // decides whether the following string is read and turned into an enum by its
                // name.
                override fun createFromParcel(parcel: Parcel) =
                    ModelClassifiedOptions(
                        if (parcel.readInt() == 0) null
                        else FrontOfficeOptionsIcon.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null
                        else FrontOfficeColor.valueOf(parcel.readString()!!),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<ModelClassifiedOptions?> {
                    return arrayOfNulls(size)
                }
            }
    }

//endregion parcelable implementation
}
