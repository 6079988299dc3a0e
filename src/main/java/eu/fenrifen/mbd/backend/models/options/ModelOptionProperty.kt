/*
 * Models one option property, read from JSON through a Moshi adapter and passed between Android
 * components as a Parcelable. It implements OptionProperty by returning its constructor values,
 * and getType substitutes UNDEFINED for a missing type. The parcel layout writes a 0/1 presence
 * flag before each nullable field, and createFromParcel must read fields in exactly the order
 * writeToParcel writes them. A property may nest another property as its dependency, which is
 * parcelled recursively.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable

import app.option.OptionProperty

import app.parameter.OptionItem

import eu.fenrifen.mbd.backend.models.OptionPropertyType

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionProperty(
        val code: String?,
        @get:JvmName("titleValue") val title: String?,
        @get:JvmName("typeValue") val type: OptionPropertyType?,
        val mandatory: Boolean?,
        val currency: Boolean?,
        @Json(name = "dependency_property")
        val dependencyProperty: ModelOptionProperty?,
        val values: List<ModelOptionPropertyValue>?,
        val editable: Boolean?) : OptionProperty, Parcelable {

    override fun clear(): OptionProperty {
        return ModelOptionProperty(code, title, type, mandatory, currency, dependencyProperty, values, editable)
    }

    override fun copy(): OptionProperty? {
        return dependencyProperty
    }

    /**
     * Equality is decided only by hashCode, which depends only on code, so the other fields take
     * no part in it.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is ModelOptionProperty) {
            false
        } else hashCode() == other.hashCode()
    }

    /**
     * For a null code, Kotlin's nullable hashCode yields 0. The result is then "0".hashCode(),
     * which is 48.
     */
    override fun hashCode(): Int = code.hashCode().toString().hashCode()

    val codeValue: String? get() = code

    val typeValue: OptionPropertyType? get() = type

    override fun getChoices(): List<OptionItem>? = values

    override fun getKey(): String? = title

    /**
     * Never returns null: a missing type is reported as UNDEFINED.
     */
    override fun getType(): OptionPropertyType = type ?: OptionPropertyType.UNDEFINED

    override fun isEditable(): Boolean? = editable

    override fun getTitle(): String? = code

    override fun isHidden(): Boolean? = mandatory

    override fun isRequired(): Boolean? = currency

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(title)
        // A null type writes a single 0. A set type writes 1 followed by the enum constant's name,
        // which createFromParcel turns back with valueOf, so renaming a constant makes reading
        // fail for parcels already holding the old name.
        dest.writeInt(if (type == null) 0 else 1)
        if (type != null) {
            dest.writeString(type.name)
        }
        // Booleans take two ints when present. For example, false writes 1 then 0, true writes 1
        // then 1, and null writes only 0.
        dest.writeInt(if (mandatory == null) 0 else 1)
        if (mandatory != null) {
            dest.writeInt(if (mandatory) 1 else 0)
        }
        dest.writeInt(if (currency == null) 0 else 1)
        if (currency != null) {
            dest.writeInt(if (currency) 1 else 0)
        }
        dest.writeInt(if (dependencyProperty == null) 0 else 1)
        if (dependencyProperty != null) {
            // The nested dependency is written inline with this same layout, and the reader
            // recurses through CREATOR to rebuild it.
            dependencyProperty.writeToParcel(dest, flags)
        }
        dest.writeInt(if (values == null) 0 else 1)
        if (values != null) {
            // The size comes before the elements so the reader can presize its list and knows how
            // many ModelOptionPropertyValue records follow.
            dest.writeInt(values.size)
            for (value in values) {
                value.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (editable == null) 0 else 1)
        if (editable != null) {
            dest.writeInt(if (editable) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelOptionProperty> = object : Parcelable.Creator<ModelOptionProperty> {
            override fun createFromParcel(parcel: Parcel): ModelOptionProperty {
                val code = parcel.readString()
                val title = parcel.readString()
                // readString is asserted non-null because a flag of 1 is always followed by a
                // name.
                val type = if (parcel.readInt() == 0) null else OptionPropertyType.valueOf(parcel.readString()!!)
                val mandatory = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val currency = if (parcel.readInt() == 0) null else parcel.readInt() != 0

                // Recursion depth follows the length of the dependency chain, one level per nested
                // property.
                val dependencyProperty = if (parcel.readInt() == 0) null else CREATOR.createFromParcel(parcel)

                val values = if (parcel.readInt() == 0) null else {
                    val arrayListSize = parcel.readInt()
                    val arrayListValueValues = ArrayList<ModelOptionPropertyValue>(arrayListSize)
                    for (i in 0 until arrayListSize) {
                        arrayListValueValues.add(ModelOptionPropertyValue.CREATOR.createFromParcel(parcel))
                    }
                    arrayListValueValues
                }

                val editable = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                return ModelOptionProperty(code, title, type,
                        mandatory, currency, dependencyProperty, values, editable)
            }

            override fun newArray(size: Int): Array<ModelOptionProperty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
