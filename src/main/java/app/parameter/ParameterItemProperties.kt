/*
 * Holds text styling for a parameter: size, font weight, alignment, optional content, colour, an
 * optional asterisk and an optional local resource id. Fields are parcelled in declaration order.
 * Enums go by name, nullable parts get a 0/1 flag, and content relies on writeString and
 * readString passing null through.
 */
package app.parameter

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.core.models.parameters.FontWeight
import eu.fenrifen.core.models.parameters.TextAlignment

/**
 * The colour literal exceeds the Int range and so is a Long, which is why toInt() is needed to
 * store it in an Int.
 */
data class ParameterItemProperties(
    val size: ParameterItemSize,
    val weight: FontWeight,
    val align: TextAlignment,
    val content: String?,
    val color: Int = 0xFF45586A.toInt(),
    val asterisk: ParameterItemPropertyAsterisk?,
    val localResource: Int? = null
) : Parcelable {

    fun withColor(newColor: Int): ParameterItemProperties {
        // Returns a copy with only the colour replaced and leaves the receiver as it is.
        return copy(color = newColor)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable records the concrete class before its fields, so readParcelable can pick
        // FixedSize or WeightedSize without a separate tag.
        out.writeParcelable(size, flags)
        out.writeString(weight.name)
        out.writeString(align.name)
        out.writeString(content)
        out.writeInt(color) // write Int
        if (asterisk == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            asterisk.writeToParcel(out, flags)
        }
        if (localResource == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(localResource)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParameterItemProperties> {
            override fun createFromParcel(parcel: Parcel): ParameterItemProperties {
                // A zero flag means the part is absent; any other value means its fields follow.
                return ParameterItemProperties(
                    parcel.readParcelable<ParameterItemSize>(ParameterItemProperties::class.java.classLoader)!!,
                    weight = FontWeight.valueOf(parcel.readString()!!),
                    align = TextAlignment.valueOf(parcel.readString()!!),
                    content = parcel.readString(),
                    color = parcel.readInt(),
                    asterisk = if (parcel.readInt() == 0) null else ParameterItemPropertyAsterisk.CREATOR.createFromParcel(parcel),
                    localResource = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ParameterItemProperties?> {
                return arrayOfNulls(size)
            }
        }
    }
}
