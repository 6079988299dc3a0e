/*
 * Pairs a numeric payment-mode id with its label and parcels them as an int then a string, which
 * CREATOR reads back in that same order.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedPaymentMode(
    val id: Int,
    val label: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(label)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedPaymentMode> = object : Parcelable.Creator<ModelClassifiedPaymentMode> {
            // A null label in the parcel makes !! throw a NullPointerException.
            override fun createFromParcel(source: Parcel) = ModelClassifiedPaymentMode(
                source.readInt(), source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedPaymentMode>(size)
        }
    }
}
