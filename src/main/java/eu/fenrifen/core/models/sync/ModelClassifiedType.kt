/*
 * A selectable catalog type item, read from JSON by a generated Moshi adapter and sent between
 * Android components as a Parcelable. Its label and key come from title and id, and its identity
 * rests on id alone.
 */
package eu.fenrifen.core.models.sync

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import app.forms.SelectableItem

@JsonClass(generateAdapter = true)
class ModelClassifiedType(
    val id: Int,
    val code: CatalogType,
    override val title: String,
) : SelectableItem, Parcelable {

    override val label: String
        get() = title
    /**
     * The id as decimal text, so 7 gives "7"; this is never null here.
     */
    override val key: String?
        get() = id.toString()
    override val subtitle: String?
        get() = null

    override fun describeContents(): Int = 0

    /**
     * Equality and hashCode both use id only.
     */
    override fun equals(other: Any?): Boolean = when {
        other !is ModelClassifiedType -> false
        else -> id == other.id
    }

    /**
     * Items with the same id hash alike, whatever their title or code.
     */
    override fun hashCode(): Int = listOfNotNull(
        id
    ).joinToString().hashCode()

    /**
     * Fields go out as id, then the code's name, then title, and createFromParcel must read them
     * in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(id)
        writeString(code.name)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassifiedType> {

            // CatalogType.valueOf throws if the parcelled name is not a constant, and each !!
            // throws on a null string.
            override fun createFromParcel(parcel: Parcel): ModelClassifiedType =
                ModelClassifiedType(
                    id = parcel.readInt(),
                    code = CatalogType.valueOf(parcel.readString()!!),
                    title = parcel.readString()!!
                )

            override fun newArray(size: Int): Array<ModelClassifiedType?> = arrayOfNulls(size)
        }
    }
}
