/*
 * Holds three money figures, each a float paired with its display label, and flattens them to an
 * Android Parcel that CREATOR reads back. Writes and reads follow one fixed float-then-string
 * sequence, so the two methods must change together.
 */
package model.classified

import android.os.Parcel
import android.os.Parcelable

data class ModelClassifiedAmount(
    val amountEt: Float,
    val amountEtLabel: String,
    val amountIt: Float,
    val amountItLabel: String,
    val amountTax: Float,
    val amountTaxLabel: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(amountEt)
        dest.writeString(amountEtLabel)
        dest.writeFloat(amountIt)
        dest.writeString(amountItLabel)
        dest.writeFloat(amountTax)
        dest.writeString(amountTaxLabel)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedAmount> = object : Parcelable.Creator<ModelClassifiedAmount> {
            // Kotlin evaluates these arguments left to right, which mirrors writeToParcel; a null
            // label string stops the read at !! with a NullPointerException.
            override fun createFromParcel(source: Parcel) = ModelClassifiedAmount(
                source.readFloat(), source.readString()!!,
                source.readFloat(), source.readString()!!,
                source.readFloat(), source.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ModelClassifiedAmount>(size)
        }
    }
}
