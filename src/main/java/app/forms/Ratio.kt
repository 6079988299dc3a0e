/*
 * Models a ratio as one of two parcelable kinds, each holding a single float. The parcel stores
 * only that float, so the kind is carried by which CREATOR reads it, and a Fixed parcel read as
 * Scaled yields the same number under the other kind. `default` gives a shared Fixed value for
 * callers that need one.
 */
package app.forms

import android.os.Parcel
import android.os.Parcelable

sealed class Ratio() : Parcelable {

    class Fixed(val ratio: Float) : Ratio() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeFloat(ratio)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Fixed> = object : Parcelable.Creator<Fixed> {
                override fun createFromParcel(parcel: Parcel): Fixed {
                    return Fixed(
                        parcel.readFloat()
                    )
                }

                override fun newArray(size: Int): Array<Fixed?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    class Scaled(val ratio: Float) : Ratio() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeFloat(ratio)
        }

        companion object {
            /**
             * Same as Fixed's CREATOR: it must be a static field for Parcelable lookup.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Scaled> = object : Parcelable.Creator<Scaled> {
                override fun createFromParcel(parcel: Parcel): Scaled {
                    return Scaled(
                        parcel.readFloat()
                    )
                }

                override fun newArray(size: Int): Array<Scaled?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }


    companion object {

        /**
         * One instance, created with the companion and shared by every caller.
         */
        val default : Fixed = Fixed(0.5f)

    }

}
