/*
 * Describes the asterisk mark of a parameter: whether it is shown, its colour string, whether it
 * comes before the content, its text and its size. Both booleans are written as 1 or 0 ints, and
 * all five fields go out in declaration order.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable

data class ParameterItemPropertyAsterisk(
    val display: Boolean,
    val color: String,
    val renderBeforeContent: Boolean,
    val content: String,
    val size: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (display) 1 else 0)
        out.writeString(color)
        out.writeInt(if (renderBeforeContent) 1 else 0)
        out.writeString(content)
        out.writeInt(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParameterItemPropertyAsterisk> =
            object : Parcelable.Creator<ParameterItemPropertyAsterisk> {
                override fun createFromParcel(`in`: Parcel): ParameterItemPropertyAsterisk {
                    // Any non-zero int reads as true. Color and content must have been written
                    // non-null, because readString()!! throws on null.
                    return ParameterItemPropertyAsterisk(
                        `in`.readInt() != 0,
                        `in`.readString()!!,
                        `in`.readInt() != 0,
                        `in`.readString()!!,
                        `in`.readInt()
                    )
                }

                override fun newArray(size: Int): Array<ParameterItemPropertyAsterisk?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
