/*
 * Pairs two strings, text and button, that can be read from JSON and passed in an Android Parcel.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelTextButton(val text: String, val button: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes text before button, and createFromParcel reads them back in the same order, so the
     * two methods must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(button)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelTextButton> = object : Parcelable.Creator<ModelTextButton> {
            override fun createFromParcel(parcel: Parcel): ModelTextButton {
                // The !! throws if the parcel holds a null string where a value is expected.
                return ModelTextButton(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ModelTextButton?> {
                return arrayOfNulls(size)
            }
        }
    }

}
