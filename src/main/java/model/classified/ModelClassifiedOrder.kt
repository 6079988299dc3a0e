/*
 * Holds an order id, its tax-rate label and a list of line items, and parcels the list as its
 * length followed by each item written in turn. The reader rebuilds the list in the same order, so
 * item positions survive the round trip.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedOrder(
    val orderId: Int,
    val taxRateLabel: String,
    val items: List<ModelClassifiedOrderItem>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(orderId)
        dest.writeString(taxRateLabel)
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedOrder> =
            object : Parcelable.Creator<ModelClassifiedOrder> {
                override fun createFromParcel(source: Parcel): ModelClassifiedOrder {
                    val orderId = source.readInt()
                    val taxRateLabel = source.readString()
                    val itemsSize = source.readInt()
                    // The count read just before sizes the list and bounds the loop; a count of 0
                    // yields an empty list.
                    val items = ArrayList<ModelClassifiedOrderItem>(itemsSize)
                    for (i in 0 until itemsSize) {
                        items.add(ModelClassifiedOrderItem.CREATOR.createFromParcel(source))
                    }
                    return ModelClassifiedOrder(orderId, taxRateLabel!!, items)
                }

                override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedOrder>(size)
            }
    }
}
