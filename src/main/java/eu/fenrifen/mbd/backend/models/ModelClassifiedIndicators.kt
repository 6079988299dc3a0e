/*
 * Holds three optional counters for a classified, which can be read from JSON and passed between
 * Android components as a Parcelable. Each count is parcelled as a presence flag (0 for null, 1
 * for present), followed by the value only when present. createFromParcel reads the flags and
 * values back in the same field order, so writeToParcel and CREATOR must change together. The
 * defaults of 0 apply only when a constructor argument is omitted; passing null keeps null.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedIndicators(
        val viewCount: Int? = 0,
        val clickPhoneCount: Int? = 0,
        val messageCount: Int? = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
            out: Parcel,
            flags: Int
    ) {
        // For example, viewCount = 5 writes 1 then 5, while viewCount = null writes only 0, so the
        // number of ints written varies with nullity.
        if (viewCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(viewCount)
        }

        if (clickPhoneCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(clickPhoneCount)
        }

        if (messageCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(messageCount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedIndicators> =
                object : Parcelable.Creator<ModelClassifiedIndicators> {
                    override fun createFromParcel(parcel: Parcel): ModelClassifiedIndicators {
                        // The first readInt consumes the presence flag, and the value is read only
                        // when that flag is non-zero, which mirrors writeToParcel's viewCount,
                        // clickPhoneCount, messageCount order.
                        val viewCount = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                        val clickPhoneCount = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }

                        val messageCount = if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }

                        return ModelClassifiedIndicators(
                                viewCount,
                                clickPhoneCount,
                                messageCount
                        )
                    }

                    override fun newArray(size: Int): Array<ModelClassifiedIndicators?> = arrayOfNulls(
                            size
                    )
                }
    }
}
