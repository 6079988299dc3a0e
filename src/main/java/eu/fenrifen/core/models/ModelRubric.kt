/*
 * Holds one rubric with its title, an optional thumbnail and an optional map from catalog type to
 * property lists, usable both as a selectable form item and as a Parcelable. Identity rests on
 * graphId and title rather than id. Objects parsed from JSON all share graphId -1, so they compare
 * by title alone. writeToParcel and CREATOR walk the same field order, with a presence flag and
 * nested counts for the catalog map, so a change to one must be mirrored in the other.
 */
package eu.fenrifen.core.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.forms.SelectableItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * graphId is not one of the keys the JSON adapter reads, so rubrics parsed from JSON keep the
 * default -1; only a parcel carries another value.
 */
@JsonClass(generateAdapter = true)
class ModelRubric(
    val id: Int,
    @Transient val graphId: Int = -1,
    override val title: String,
    @Json(name = "thumbnail_url") val thumbnail: ImageDescriptor?,
    @Json(name = "property_catalogs") val propertyCatalogs: Map<CatalogType, List<ModelProperty>>?
) : SelectableItem, Parcelable {

    fun displayTitle() = title
    override val subtitle: String? get() = displayValue()
    fun displayValue(): String? = null

    /**
     * Checks keys only, so a catalog mapped to an empty list still counts; a null map gives false.
     */
    fun hasCatalogType(catalogType: CatalogType): Boolean {
        return propertyCatalogs?.keys?.contains(catalogType) ?: false
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (other !is ModelRubric) return false
        return graphId == other.graphId && title == other.title
    }

    fun getThumbnailDescriptor(): ImageDescriptor? {
        return thumbnail
    }

    /**
     * Hashes graphId and title only, the same fields that equals compares.
     */
    override fun hashCode() =
        listOf(graphId, title).joinToString().hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(id)
            writeInt(graphId)
            writeString(title)
            writeParcelable(thumbnail, flags)
            // A leading 0 or 1 marks null versus present, so an empty map comes back as an empty
            // map rather than null.
            if (propertyCatalogs == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(propertyCatalogs.size)
                propertyCatalogs.forEach { (key, value) ->
                    run {
                        writeString(key.name)
                        writeInt(value.size)
                        // Each property is written inline through its own writeToParcel, with no
                        // class name, which is why the reader uses the ModelProperty creator
                        // directly.
                        value.forEach { it.writeToParcel(this, flags) }
                    }
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelRubric> {
        override fun createFromParcel(parcel: Parcel): ModelRubric {
            parcel.run {
                val id = readInt()
                val rubricGraphId = readInt()
                val rubricTitle = readString()!!
                val rubricThumbnailURL = readParcelable<ImageDescriptor>(ModelRubric::class.java.classLoader)
                var catalogs: Map<CatalogType, List<ModelProperty>>? = null
                if (readInt() != 0) {
                    catalogs = mutableMapOf()
                    val catalogsSize = readInt()
                    for (i in 0 until catalogsSize) {
                        // Keys travel as enum names; valueOf throws IllegalArgumentException if
                        // the name is not a CatalogType constant.
                        val catalog = CatalogType.valueOf(readString()!!)
                        val propertiesSize = readInt()
                        val properties = mutableListOf<ModelProperty>()
                        for (j in 0 until propertiesSize) {
                            properties.add(parcelableCreator<ModelProperty>().createFromParcel(this))
                        }
                        catalogs[catalog] = properties
                    }
                }
                return ModelRubric(id, rubricGraphId, rubricTitle, rubricThumbnailURL, catalogs)
            }
        }

        override fun newArray(size: Int): Array<out ModelRubric?> {
            return arrayOfNulls(size)
        }
    }
}
