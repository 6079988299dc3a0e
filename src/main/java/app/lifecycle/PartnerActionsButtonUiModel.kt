/*
 * A parcelable holder for the text and optional drawable resource of one PartnerActionsButton.
 * writeToParcel and the creator must keep the same field order: title, description, an int
 * presence flag, and then the icon id only when the flag is non-zero.
 */
package app.lifecycle

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

class PartnerActionsButtonUiModel(
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int?
) : Parcelable {

    companion object {

        /**
         * Used for the button's initial state. The null icon hides the icon view and matches no
         * click callback.
         */
        fun empty() = PartnerActionsButtonUiModel("", "", null)

        @JvmField
        val CREATOR: Parcelable.Creator<PartnerActionsButtonUiModel> = UiModelCreator()

        private class UiModelCreator : Parcelable.Creator<PartnerActionsButtonUiModel> {

            // The !! reads rely on title and description always being written from their non-null
            // fields.
            override fun createFromParcel(parcel: Parcel): PartnerActionsButtonUiModel =
                PartnerActionsButtonUiModel(parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int): Array<PartnerActionsButtonUiModel?> = arrayOfNulls(size)

        }

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // Presence flag, followed by the icon resource when there is one
        iconRes
            ?.also { parcel.writeInt(1) }
            ?.also { parcel.writeInt(it) }
            ?: run {
                // With no icon only the 0 flag is written, so the creator reads one int and stops.
                // An icon id of 42 writes 1 and then 42.
                parcel.writeInt(0)
            }
    }

}
