/*
 * Parcelable call-to-action values for the payment flow: two data-free singletons and a CodeCta
 * holding an int code. Each one writes exactly one int to the parcel.
 */
package contactus

import android.os.Parcel
import android.os.Parcelable

sealed class PaymentCta : Parcelable {
    object ContinueCta : PaymentCta() {
        @JvmField
        val CREATOR: Parcelable.Creator<ContinueCta> = object : Parcelable.Creator<ContinueCta> {
            override fun createFromParcel(parcel: Parcel): ContinueCta {
                // The int written by writeToParcel is read and discarded so the parcel position
                // stays aligned, and the singleton itself is returned.
                parcel.readInt()
                return ContinueCta
            }

            override fun newArray(size: Int): Array<ContinueCta?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A fixed int that createFromParcel reads only to skip past it.
            out.writeInt(1)
        }
    }

    object SkipCta : PaymentCta() {
        @JvmField
        val CREATOR: Parcelable.Creator<SkipCta> = object : Parcelable.Creator<SkipCta> {
            override fun createFromParcel(parcel: Parcel): SkipCta {
                // Consumes the single int SkipCta writes and returns the singleton, so identity
                // checks still hold after a round trip.
                parcel.readInt()
                return SkipCta
            }

            override fun newArray(size: Int): Array<SkipCta?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    class CodeCta(private val code: Int) : PaymentCta() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(code)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CodeCta> = object : Parcelable.Creator<CodeCta> {
                // Restores the code from the single int writeToParcel wrote. For example,
                // CodeCta(42) round-trips to a new CodeCta with code 42, a different instance.
                override fun createFromParcel(parcel: Parcel): CodeCta = CodeCta(parcel.readInt())

                override fun newArray(size: Int): Array<CodeCta?> = arrayOfNulls(size)
            }
        }
    }
}
