/*
 * Carries an upload draft across Parcel boundaries: a property list, a property-to-value map,
 * images with their ScaleMode, failed image URIs and a ModelXiti. The two nullable collections are
 * written with a 0 or 1 presence flag before their size, so null and empty stay distinct. The
 * other lists are written as a size followed by their elements. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR passes parcels to that constructor.
 */
package app.classified.draft

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.parameter.FieldValue
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.xiti.ModelXiti

class UploadDraft(
    var items: List<ModelProperty>? = null,
    var itemMap: LinkedHashMap<ModelProperty, FieldValue>? = null,
    var images: List<Pair<ImageDescriptor, ScaleMode>> = mutableListOf(),
    var failedImages: List<Uri> = emptyList(),
    var xiti: ModelXiti? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order. For items and itemMap, a leading 0 means null and no size
     * follows. A 1 followed by size 0 gives an empty, non-null collection.
     */
    constructor(source: Parcel) : this(
        source.readInt().let {
            if (it == 0) null
            else {
                val size = source.readInt()
                ArrayList<ModelProperty>(size).also { tempList ->
                    repeat(size) {
                        tempList.add(source.readParcelable<ModelProperty>(UploadDraft::class.java.classLoader)!!)
                    }
                }
            }
        },
        source.readInt().let {
            if (it == 0) null
            else {
                val size = source.readInt()
                // A LinkedHashMap keeps entries in the order they were written, so the map's
                // iteration order survives the round trip.
                LinkedHashMap<ModelProperty, FieldValue>(size).also { tempMap ->
                    repeat(size) {
                        // The key is read before the value, matching the key-then-value writes in
                        // writeToParcel.
                        tempMap.put(
                            source.readParcelable<ModelProperty>(UploadDraft::class.java.classLoader)!!,
                            source.readParcelable<FieldValue>(UploadDraft::class.java.classLoader)!!
                        )
                    }
                }
            }
        },
        source.readInt().let { size ->
            ArrayList<Pair<ImageDescriptor, ScaleMode>>(size).also { tempList ->
                repeat(size) {
                    // Each pair is written as the parcelled descriptor followed by its scale mode.
                    tempList.add(Pair(source.readParcelable<ImageDescriptor>(UploadDraft::class.java.classLoader)!!, ScaleMode.readFrom(source)))
                }
            }
        },
        source.readInt().let { size ->
            ArrayList<Uri>(size).also { tempList ->
                repeat(size) {
                    tempList.add(source.readParcelable<Uri>(UploadDraft::class.java.classLoader)!!)
                }
            }
        },
        source.readParcelable<ModelXiti>(UploadDraft::class.java.classLoader)
    )

    /**
     * Only itemMap, items and images are compared. failedImages and xiti do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is UploadDraft -> this.itemMap == other.itemMap && this.items == other.items && this.images == other.images
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Hashes the joined string form of the non-null fields, so a null items or itemMap is left
        // out rather than hashed.
        return listOfNotNull(items, itemMap, images, failedImages, xiti).joinToString().hashCode()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A 1 flag, then the size, then each property. The constructor relies on the flag to
        // decide whether a size follows.
        when (items) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(items!!.size)
                items!!.forEach { item ->
                    writeParcelable(item, flags)
                }
            }
        }
        when (itemMap) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(itemMap!!.size)
                itemMap!!.forEach { entry ->
                    writeParcelable(entry.key, flags)
                    writeParcelable(entry.value, flags)
                }
            }
        }
        // The image, failed-URI and xiti sections have no presence flag. Both lists are non-null
        // by type. writeParcelable accepts a null xiti, and readParcelable returns null for it.
        writeInt(images.size)
        images.forEach { rPair ->
            writeParcelable(rPair.first, flags); rPair.second.writeTo(this)
        }
        writeInt(failedImages.size)
        failedImages.forEach { uri ->
            writeParcelable(uri, flags)
        }
        writeParcelable(xiti, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadDraft> = object :
            Parcelable.Creator<UploadDraft> {
            override fun createFromParcel(dest: Parcel): UploadDraft =
                UploadDraft(dest)

            override fun newArray(size: Int): Array<UploadDraft?> = arrayOfNulls(size)
        }
    }
}
