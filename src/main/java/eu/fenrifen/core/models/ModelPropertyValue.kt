package eu.fenrifen.core.models

import android.os.Parcel
import android.os.Parcelable
import app.forms.SelectableItem
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Parcelled as three strings in the order title, value, code; createFromParcel must read them back
 * in that same order.
 */
class ModelPropertyValue(
    override val title: String,
    override val value: String,
    val code: String?
) : SelectableItem, Parcelable {

    /** A value the app builds itself (filters): [key] is what is sent, [value] the label shown. */
    constructor(key: String, value: String) : this(title = value, value = key, code = null)

    fun displayTitle() = title
    override val subtitle: String get() = value
    fun displayValue() = value

    override fun describeContents() = 0

    /**
     * Equality looks only at value, so two items with different titles or codes but the same value
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelPropertyValue) return false
        return value == other.value
    }

    override fun hashCode(): Int =
        value.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(title)
            writeString(value)
            writeString(code)
        }
    }

    /**
     * title and value are read with !!, so a parcel written with a null in either position throws
     * on read.
     */
    companion object CREATOR : Parcelable.Creator<ModelPropertyValue> {
        override fun createFromParcel(parcel: Parcel): ModelPropertyValue {
            parcel.run {
                return ModelPropertyValue(
                        readString()!!,
                        readString()!!,
                        readString()
                )
            }
        }

        override fun newArray(size: Int): Array<out ModelPropertyValue?> {
            return arrayOfNulls(size)
        }

    }

    // ModelPropertyValue model's JSON adapter class (for Moshi library)
    class Adapter {
        @FromJson
        fun fromJson(modelJson: ModelPropertyValueJSON): ModelPropertyValue {
            return ModelPropertyValue(
                modelJson.title,    // Title of the ModelPropertyValue is pulled out as its title
                modelJson.value ?: "",  // Value of the ModelPropertyValue is pulled out as its value
                modelJson.code ?: modelJson.countryCode ?: ""   // Code, or else the country code, is pulled out as its code
            )
        }

        @ToJson
        fun toJson(model: ModelPropertyValue): ModelPropertyValueJSON {
            // The same code is written under both code and country_code, so either key is filled
            // when read back.
            return ModelPropertyValueJSON(
                model.title,
                model.value,
                model.code,
                model.code
            )
        }

    }

}
