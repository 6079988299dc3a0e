/*
 * Models the draft's item state as a sealed Parcelable whose only shown case, UnsetItemState,
 * parcels as a single int marker.
 */
package app.classified.draft

import android.os.Parcel
import android.os.Parcelable

sealed class ItemState : Parcelable {
    object UnsetItemState : ItemState() {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)

        @JvmField val CREATOR: Parcelable.Creator<UnsetItemState> = object : Parcelable.Creator<UnsetItemState> {
            override fun createFromParcel(parcel: Parcel): UnsetItemState {
                // The marker is consumed and the singleton returned, so identity survives
                // parceling.
                parcel.readInt()
                return UnsetItemState
            }

            override fun newArray(size: Int) = arrayOfNulls<UnsetItemState>(size)
        }
    }
}
