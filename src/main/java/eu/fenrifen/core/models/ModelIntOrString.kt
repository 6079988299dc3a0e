/*
 * Holds a value that can arrive either as an integer or as text, and exposes it as the integer
 * resolvedValue. The class can be sent through a Parcel and converted to and from JSON by the
 * nested Adapter. The JSON side always receives a string, keeps it as stringValue and also parses
 * it into intValue when it is a valid integer.
 */
package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ModelIntOrString(private val intValue: Int?, private val stringValue: String?) : Parcelable {
    // The integer value, parsed from the string when no integer was given
    var resolvedValue: Int? = null

    init {
        // The integer wins when one is given. For example, (null, "42") gives 42, (null, "4x")
        // gives null and (5, "9") gives 5.
        resolvedValue = intValue ?: stringValue?.toIntOrNull()
    }
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag precedes the integer value
        if (intValue == null) {
            // The write order is flag, optional int, then string. createFromParcel reads in the
            // same order, so the two must change together.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(intValue)
        }
        dest.writeString(stringValue)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelIntOrString> =
            object : Parcelable.Creator<ModelIntOrString> {
                override fun createFromParcel(parcel: Parcel): ModelIntOrString {
                    return ModelIntOrString(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ModelIntOrString?> {
                    return arrayOfNulls(size)
                }
            }
    }

    class Adapter {
        @FromJson
        fun fromJson(value: String): ModelIntOrString {
            // For example, "7" becomes (7, "7"), while "abc" becomes (null, "abc").
            return ModelIntOrString(value.toIntOrNull(), value)
        }

        @ToJson
        fun toJson(value: ModelIntOrString): String {
            if (value.stringValue == null && value.intValue == null) {
                // A value with neither part set cannot be encoded and throws
                // IllegalStateException.
                error("Failed to encode IntOrString.")
            }
            val parsed = if (value.intValue != null) value.intValue.toString() else ""
            // The stored string is written back unchanged. The integer is used only when there is
            // no string, so (5, null) gives "5".
            return value.stringValue ?: parsed
        }
    }
}
