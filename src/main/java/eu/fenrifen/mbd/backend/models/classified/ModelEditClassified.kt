/*
 * Carries the editable state of a classified, which is read from JSON through its adapter and
 * passed between Android components as a Parcelable. writeToParcel flattens the fields into a
 * fixed sequence, and the private creator behind CREATOR reads the same sequence back, so the two
 * must change together. Each list and the properties map is preceded by its size, and the nullable
 * type and options are preceded by a 1/0 presence flag. Equality and hashing use only id.
 */
package eu.fenrifen.mbd.backend.models.classified

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelIntOrString
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.options.ModelOptionEdition

/**
 * classified edit model
 */
@JsonClass(generateAdapter = true)
class ModelEditClassified(
        val id: Int,
        @Json(name = "rubric_id")
        val rubricId: Int,
        @Json(name = "tree_id")
        val rubricTreeId: Int,
        @Json(name = "count_images")
        val countImages: ModelIntOrString,
        val images: List<ImageDescriptor>,
        val properties: Map<String, Any>,
        @Json(name = "account_users")
        val accountUsers: List<Int>,
        val type: CatalogType?,
        @Json(name = "address_id")
        val addressId: Int,
        val options: List<ModelOptionEdition>?,
        @Json(name = "allow_to_modify_rubric")
        val allowToModifyRubric: Boolean,
        @Json(name = "xiti")
        val xitiParams: ModelXiti?
) : Parcelable {

    /**
     * Returns 0, declaring no special objects such as file descriptors among the contents.
     */
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(rubricId)
        out.writeInt(rubricTreeId)
        // writeParcelable stores the class name before the body, which is why the creator reads
        // this field back with readParcelable and a class loader.
        out.writeParcelable(countImages, flags)
        out.writeInt(images.size)
        images.forEach { img -> out.writeParcelable(img, flags) }
        out.writeInt(properties.size)
        // Each entry is a key string followed by a typed value from writeValue; a value of a type
        // that Parcel cannot marshal makes writeValue throw here.
        properties.forEach { (key, value) ->
            out.writeString(key)
            out.writeValue(value)
        }
        out.writeInt(accountUsers.size)
        accountUsers.forEach { out.writeInt(it) }
        // The enum is stored by its name after a flag: a non-null type writes 1 and then the name
        // string, while null writes only 0.
        if (type != null) {
            out.writeInt(1)
            out.writeString(type.name)
        } else {
            out.writeInt(0)
        }
        out.writeInt(addressId)
        // Options go through their own writeToParcel without a class-name header, so the reader
        // must call the ModelOptionEdition creator directly; for example, two options write 1,
        // then 2, then two bodies, while null writes only 0.
        if (options != null) {
            out.writeInt(1)
            out.writeInt(options.size)
            options.forEach { it.writeToParcel(out, flags)}
        } else {
            out.writeInt(0)
        }
        out.writeInt(if (allowToModifyRubric) 1 else 0)
        // writeParcelable accepts null here, and readParcelable then returns null for this field.
        out.writeParcelable(xitiParams, flags)
    }

    /**
     * Two instances with the same id are equal even if every other field differs; hashCode uses
     * that same id, so hash-based collections stay consistent.
     */
    override fun equals(other: Any?) = other is ModelEditClassified && other.id == id

    override fun hashCode() = id.hashCode()

    companion object {
        // Android looks up a static CREATOR field by reflection, and @JvmField exposes it as a
        // plain static field rather than as a property behind the companion.
        @JvmField
        val CREATOR: Parcelable.Creator<ModelEditClassified> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<ModelEditClassified> {

        override fun createFromParcel(parcel: Parcel): ModelEditClassified {
            val id = parcel.readInt()
            val rubricId = parcel.readInt()
            val rubricTreeId = parcel.readInt()
            // Reads must follow writeToParcel's order exactly; the !! asserts that a non-null
            // countImages was written.
            val countImages: ModelIntOrString = parcel.readParcelable<ModelIntOrString>(ModelEditClassified::class.java.classLoader)!!
            val countImage = parcel.readInt()
            val images: List<ImageDescriptor> = (0 until countImage).map { parcel.readParcelable<ImageDescriptor>(ModelEditClassified::class.java.classLoader)!! }
            val propertiesCount = parcel.readInt()
            // A LinkedHashMap sized to the stored count keeps the entries in the order in which
            // they were written.
            val properties: LinkedHashMap<String, Any> = LinkedHashMap(propertiesCount)
            for (i in 0 until propertiesCount) {
                properties[parcel.readString()!!] = parcel.readValue(ModelEditClassified::class.java.classLoader)!!
            }
            val countUsers = parcel.readInt()
            val accountUsers = (0 until countUsers).map { parcel.readInt() }
            val type: CatalogType? = if (parcel.readInt() == 0) {
                null
            } else {
                // valueOf throws IllegalArgumentException when the stored name is not a constant
                // of CatalogType.
                CatalogType.valueOf(parcel.readString()!!)
            }
            val addressId = parcel.readInt()
            val options: List<ModelOptionEdition>? = if (parcel.readInt() != 0) {
                val countOptions = parcel.readInt()
                (0 until countOptions).map { parcelableCreator<ModelOptionEdition>().createFromParcel(parcel) }
            } else null
            // Any non-zero int reads as true, matching the 1/0 written for the flag.
            val allowToModifyRubric = parcel.readInt() != 0
            val xitiParams = parcel.readParcelable<ModelXiti>(ModelEditClassified::class.java.classLoader)
            return ModelEditClassified(id, rubricId, rubricTreeId, countImages, images, properties, accountUsers, type, addressId, options, allowToModifyRubric, xitiParams)
        }

        override fun newArray(size: Int): Array<ModelEditClassified?> = arrayOfNulls(size)

    }

}
