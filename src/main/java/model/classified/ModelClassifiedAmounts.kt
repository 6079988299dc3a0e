/*
 * Pairs the amounts without and with fees and parcels them by writing both ModelClassifiedAmount
 * records back to back with no presence flag, so neither may be null.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedAmounts(
    val withoutFees: ModelClassifiedAmount,
    val withFees: ModelClassifiedAmount
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        withoutFees.writeToParcel(dest, flags)
        withFees.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedAmounts> = object : Parcelable.Creator<ModelClassifiedAmounts> {
            // The first record read becomes withoutFees, matching the write order; swapping these
            // lines would silently exchange the two amounts.
            override fun createFromParcel(source: Parcel) = ModelClassifiedAmounts(
                ModelClassifiedAmount.CREATOR.createFromParcel(source),
                ModelClassifiedAmount.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedAmounts>(size)
        }
    }
}
