/*
 * Exposes a list of option items as a hidden OptionProperty whose choices are those items, and
 * parcels itself by hand. The type may be null: getType substitutes UNDEFINED, while
 * getNullableType returns the raw value. writeToParcel and CREATOR must stay in step: a presence
 * flag, then the enum name, then the item count followed by each item.
 */
package eu.fenrifen.mbd.backend.models.options

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import app.option.OptionProperty
import app.parameter.OptionItem

@JsonClass(generateAdapter = true)
class ModelOptionItemsParameter (
        type: OptionPropertyType?,
        val items: List<ModelOptionItem>
) : OptionProperty {
    private val rawType: OptionPropertyType? = type
    override fun getType(): OptionPropertyType =
        rawType ?: OptionPropertyType.UNDEFINED

    fun getNullableType(): OptionPropertyType? = rawType

    /**
     * Key, title, required and editable are reported as null; of these flags, only the hidden one
     * returns a value.
     */
    override fun getKey(): String? = null

    override fun getTitle(): String? = null

    override fun isRequired(): Boolean? = null

    override fun isEditable(): Boolean? = null

    override fun isHidden(): Boolean? = true

    override fun getChoices(): List<OptionItem> = items

    override fun copy(): OptionProperty? = null

    override fun clear(): OptionProperty {
        TODO("Not yet implemented")
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other !is ModelOptionItemsParameter)
            return false
        return hashCode() == other.hashCode()
    }

    /**
     * Combines the type's hash and the list hash through a string, so equal types and equal item
     * lists give equal hashes.
     */
    override fun hashCode(): Int = ("${rawType?.hashCode() ?: 0} ${items.hashCode()}").hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 flag marks a null type, so createFromParcel reads no string for it.
        if (rawType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(rawType?.name)
        }
        out.writeInt(items.size)
        items.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelOptionItemsParameter> {
            override fun createFromParcel(parcel: Parcel): ModelOptionItemsParameter {
                val optionType =
                        if (parcel.readInt() == 0) null else OptionPropertyType.valueOf(parcel.readString()!!)

                return ModelOptionItemsParameter(
                        type = optionType,
                        items = List(parcel.readInt()) {
                            ModelOptionItem.CREATOR.createFromParcel(parcel)
                        }
                )
            }

            override fun newArray(size: Int): Array<ModelOptionItemsParameter?> =
                    arrayOfNulls(size)
        }
    }
}
