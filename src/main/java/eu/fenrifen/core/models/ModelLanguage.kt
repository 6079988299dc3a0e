/*
 * A language with a code and a display name. It is read from JSON through the generated adapter
 * and passed between Android components as a Parcelable.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelLanguage(
    val code: String,
    val name: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Returns only the name, so anything that renders the object through toString shows the
     * display name.
     */
    override fun toString(): String = name

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Code is written before name. createFromParcel reads them back in that same order.
        dest.writeString(code)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelLanguage> =
            object : Parcelable.Creator<ModelLanguage> {
                override fun createFromParcel(parcel: Parcel): ModelLanguage {
                    return ModelLanguage(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<ModelLanguage?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
