/*
 * Wraps a ModelPubParams so it can be serialized by Moshi and passed through a Parcel. The parcel
 * holds exactly what ModelPubParams writes, and createFromParcel reads it back with
 * ModelPubParams.CREATOR, so both sides must stay symmetric.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAdParams(val params: ModelPubParams) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAdParams> = object : Parcelable.Creator<ModelAdParams> {
            override fun createFromParcel(parcel: Parcel): ModelAdParams? =
                ModelAdParams(ModelPubParams.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<ModelAdParams?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        params.writeToParcel(out, flags)
    }
}
