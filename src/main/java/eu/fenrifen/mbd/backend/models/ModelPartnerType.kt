/*
 * Carries three optional strings for a partner entry. They are read from JSON by key, and the
 * object is passed between Android components as a Parcelable, rebuilt through the CREATOR field.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPartnerType (
        @Json(name = "feature_name") val featureName: String?,
        @Json(name = "name_link") val nameLink: String?,
        @Json(name = "url") val urlLink: String?
): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ModelPartnerType> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<ModelPartnerType> {
        override fun newArray(size: Int): Array<ModelPartnerType?> = arrayOfNulls(size)

        /**
         * Reads fields in the same order writeToParcel writes them; reordering either side swaps
         * values, and null strings survive the round trip.
         */
        override fun createFromParcel(parcel: Parcel): ModelPartnerType = ModelPartnerType(

                parcel.readString(),
                parcel.readString(),
                parcel.readString()
              )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {

        writeString(featureName)
        writeString(nameLink)
        writeString(urlLink)
    }

}
