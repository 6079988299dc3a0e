/*
 * Holds two optional partner entries, funding and insurance, which a generated Moshi adapter reads
 * from JSON and which can also travel through an Android Parcel. Each field is written as an int
 * flag, 0 for null and 1 for present, followed by the nested object's own parcel data. The creator
 * reads flags and objects back in the same order, so writeToParcel and createFromParcel must
 * change together.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPartners(@Json(name = "funding") val funding: ModelPartnerType?, @Json(name = "insurance") val insurance: ModelPartnerType?) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(funding == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            funding.writeToParcel(dest, flags)
        }
        if(insurance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            insurance.writeToParcel(dest, flags)
        }
    }

    companion object {
        private class ModelPartnersCreator: Parcelable.Creator<ModelPartners> {
            override fun createFromParcel(parcel: Parcel): ModelPartners {
                // Kotlin evaluates arguments left to right, so the first flag read belongs to
                // funding and the second to insurance, matching the write order.
                return ModelPartners(
                    if(parcel.readInt() == 0) null else ModelPartnerType.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null else ModelPartnerType.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ModelPartners?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR: Parcelable.Creator<ModelPartners> = ModelPartnersCreator()
    }
}
