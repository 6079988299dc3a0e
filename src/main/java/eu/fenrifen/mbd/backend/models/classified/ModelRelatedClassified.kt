/*
 * Models one entry in a related-ads listing, built by Moshi from JSON and exposed as a
 * ClassifiedAd. The id, title, location and image count are non-null, so those keys must be
 * present in the JSON. The interface properties are seeded from the constructor values and marked
 * @Transient, so Moshi ignores them. Parcelling writes only the constructor values, and CREATOR
 * rebuilds the object from them in the same order.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import app.ad.ClassifiedAd
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import app.parameter.FieldValue
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelRelatedClassified(val id: String, val title: String, val price: Float?, @Json(name = "display_ht")
val displayHT: Boolean?, @Json(name = "country")
val location: String, @Json(name = "image")
val thumbnail: ImageDescriptor?, @Json(name = "nb_images")
val nbImages: Int, val url: URL?, @Json(name = "type")
override val catalogType: CatalogType?) : ClassifiedAd, Parcelable {
    /**
     * The string id becomes the views number only when it parses as an integer, e.g. "123" gives
     * 123 and "abc" gives null.
     */
    @Transient override var views: Int? = id.toIntOrNull()
    @Transient override var slug: String? = title
    /**
     * Price arrives as a number here, so it is copied without any text parsing.
     */
    @Transient override var priceCopy: Float? = price
    @Transient override var isFeatured: Boolean? = displayHT

    @Transient override var amount: Float? = null
    @Transient override var description: String? = null
    @Transient override var distance: Float? = null
    @Transient override var oldPrice: Float? = null

    /**
     * Holds the same value as catalogType at construction, but as a separate var it can be changed
     * on its own.
     */
    @Transient var catalog: CatalogType? = catalogType

    @Transient override var users: List<ModelUserWrapper> = listOf()

    @Transient override var nonNullImages: List<ImageDescriptor> = listOf()

    @Transient override var thumbnails: List<ImageDescriptor> = listOf()

    @Transient override var accountCopy: ModelAccount? = null
    @Transient override var addressCopy: ModelAddress? = null
    @Transient override var activeRubric: ModelRubric? = null
    @Transient override var auctionCopy: ModelAuction? = null
    @Transient override var rentalCopy: ModelRental? = null

    @Transient override var mainImage: ImageDescriptor? = thumbnail

    @Transient override var attributes: List<ModelProperty> = listOf()

    @Transient
    override var attributeValues: LinkedHashMap<ModelProperty, FieldValue>? = null

    /**
     * Equals nbImages, which is non-null, so no fallback is needed.
     */
    @Transient override var count: Int = nbImages

    @Transient override var isNegotiable: Boolean? = null
    @Transient override var isExpired: Boolean = false
    @Transient override var urlCopy: URL? = null
    @Transient override var publishParams: ModelPubParams? = null
    @Transient override var flashCopy: ModelFlash? = null

    @Transient override var isActive: Boolean? = null
    @Transient override var isHighlighted: Boolean? = null
    @Transient override var seeOtherAdsValue: String? = null
    @Transient override var isPromoted: Boolean? = null
    @Transient override var isVerified: Boolean? = null
    @Transient override var isReserved: Boolean? = null

    @Transient override var partners: ModelPartners? = null
    @Transient override var related: ModelRelatedClassifieds? = null

    override val parent: ClassifiedAd get() = this
    override val original: ClassifiedAd get() = this

    override fun describeContents(): Int = 0

    /**
     * The non-null strings are written directly, while the nullable price, flag and catalog type
     * each get a 0/1 presence int first. The url goes through Java serialization.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        if (price == null) out.writeInt(0) else { out.writeInt(1); out.writeFloat(price)}
        if (displayHT == null) out.writeInt(0)  else { out.writeInt(1); out.writeInt(if (displayHT) 1 else 0)}
        out.writeString(location)
        out.writeParcelable(thumbnail, flags)
        out.writeInt(nbImages)
        out.writeSerializable(url)
        // The enum is stored by constant name; on reading, valueOf throws if that name is no
        // longer a CatalogType constant.
        if (catalogType == null) out.writeInt(0) else { out.writeInt(1); out.writeString(catalogType.name) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelRelatedClassified> = object : Parcelable.Creator<ModelRelatedClassified> {
            override fun createFromParcel(parcel: Parcel): ModelRelatedClassified {
                // The non-null assertions match the fields that writeToParcel always writes as
                // non-null strings, so a parcel with those positions shifted fails here with an
                // exception.
                return ModelRelatedClassified(parcel.readString()!!, parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readFloat(), if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString()!!, parcel.readParcelable(ModelRelatedClassified::class.java.classLoader),
                        parcel.readInt(), parcel.readSerializable() as URL?, if (parcel.readInt() == 0) null else CatalogType.valueOf(parcel.readString()!!))
            }

            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<ModelRelatedClassified?> {
                return arrayOfNulls(size)
            }
        }
    }

}
