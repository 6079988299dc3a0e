/*
 * Holds flash pricing read from JSON, made up of end-date text and three optional float values,
 * and can be passed through Android Parcels. The end-date text is parsed into a Date once, when
 * the object is constructed, whether by JSON reading or by CREATOR. writeToParcel and
 * createFromParcel must keep the same field order and null flags.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.support2.DateFormatter
import java.util.Date

@JsonClass(generateAdapter = true)
class ModelFlash(
    @Json(name = "end_date") val endDateString: String?,
    @Json(name = "flash_price") val flashPrice: Float?,
    @Json(name = "flash_percent") val flashPercentage: Float?,
    @Json(name = "average_price") val averagePrice: Float?
): Parcelable {
    /**
     * Computed from endDateString at construction, with null passed in as an empty string. It is
     * not parcelled, so after unparcelling it is recomputed from the string and any reassigned
     * value is lost.
     */
    var endDate: Date? = DateFormatter.parseIsoDate(endDateString.orEmpty())

    override fun describeContents(): Int  = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(endDateString)

        // Each nullable Float is written as an int flag, 0 for null or 1 for present, followed by
        // the float only when it is present. For example, a flashPrice of 9.5 writes 1 and then
        // 9.5, while null writes just 0.
        if (flashPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(flashPrice)
        }

        if (flashPercentage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(flashPercentage)
        }

        if (averagePrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(averagePrice)
        }
    }

    // Parcelling part
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModelFlash> = object : Parcelable.Creator<ModelFlash> {
            override fun createFromParcel(parcel: Parcel): ModelFlash {
                // Reads back in write order. Each flag is read before its float, so a 0 flag
                // consumes no float and the next read stays aligned.
                return ModelFlash(
                    parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<ModelFlash?> {
                return arrayOfNulls(size)
            }
        }
    }
}
