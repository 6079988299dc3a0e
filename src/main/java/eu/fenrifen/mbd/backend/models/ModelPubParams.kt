/*
 * Wraps one optional ad-server formats holder so that a generated Moshi adapter can parse it and a
 * Parcel can carry it. The parcel gets an int flag, 0 for null and 1 otherwise, followed by the
 * holder's own data when present. The creator reads that flag and then delegates to the holder's
 * creator obtained through parcelableCreator.
 */
package eu.fenrifen.mbd.backend.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelPubParams(val adserverFormats: ModelAdServerFormatsHolder?) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(adserverFormats == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adserverFormats.writeToParcel(dest, flags)
        }
    }

    companion object {
        private class ModelPubParamsCreator: Parcelable.Creator<ModelPubParams> {
            override fun createFromParcel(parcel: Parcel): ModelPubParams {
                // The flag must be read before the holder, in the same order writeToParcel wrote
                // them.
                return ModelPubParams(
                    if(parcel.readInt() == 0) null else parcelableCreator<ModelAdServerFormatsHolder>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ModelPubParams?> {
                return arrayOfNulls(size)
            }

        }

        @JvmField val CREATOR: Parcelable.Creator<ModelPubParams> = ModelPubParamsCreator()
    }
}
