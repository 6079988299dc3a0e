/*
 * Holds one order line, namely a label, a float price with its display label, and a hide flag,
 * parcelled as string, float, string and int in that order.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedOrderItem(
    val label: String,
    val price: Float,
    val priceLabel: String,
    val hide: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeFloat(price)
        dest.writeString(priceLabel)
        // hide is stored as 1 or 0; on reading, any non-zero int counts as true.
        dest.writeInt(if (hide) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedOrderItem> =
            object : Parcelable.Creator<ModelClassifiedOrderItem> {
                override fun createFromParcel(source: Parcel) = ModelClassifiedOrderItem(
                    source.readString()!!, source.readFloat(), source.readString()!!, source.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedOrderItem>(size)
            }
    }
}
