/*
 * Holds the optional bank-transfer and bank-card payment modes and parcels each as an int presence
 * flag followed, only when present, by that mode's id and label. The reader checks each flag
 * before reading a mode, so bank transfer comes before bank card on both sides.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedPaymentModes(
    val bankTransfer: ModelClassifiedPaymentMode?,
    val bankCard: ModelClassifiedPaymentMode?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (bankTransfer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bankTransfer.writeToParcel(dest, flags)
        }
        if (bankCard == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bankCard.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedPaymentModes> =
            object : Parcelable.Creator<ModelClassifiedPaymentModes> {
                override fun createFromParcel(source: Parcel): ModelClassifiedPaymentModes {
                    // Example: with only a bank card, the parcel holds 0, then 1, the card's id
                    // and its label, so this line reads 0 and returns null.
                    val bankTransfer = if (source.readInt() == 0) null else ModelClassifiedPaymentMode.CREATOR.createFromParcel(source)
                    val bankCard = if (source.readInt() == 0) null else ModelClassifiedPaymentMode.CREATOR.createFromParcel(source)
                    return ModelClassifiedPaymentModes(bankTransfer, bankCard)
                }

                override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedPaymentModes>(size)
            }
    }
}
