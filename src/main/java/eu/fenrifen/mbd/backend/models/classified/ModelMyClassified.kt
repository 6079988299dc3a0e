/*
 * Holds one classified ad as the backend returns it in JSON, and presents it through the
 * ClassifiedAd interface. Moshi fills the constructor fields. The interface properties in the body
 * are then seeded once from those fields when the object is built, and the rest start out null or
 * empty. Only the constructor fields are written to a Parcel. CREATOR reads them back in the same
 * order and calls the constructor, so the body properties are derived again and any other values
 * set on them are lost.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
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
import eu.fenrifen.mbd.backend.models.ModelClassifiedIndicators
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import app.parameter.FieldValue
import app.support2.NumberFormats
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelMyClassified(
        val id                  : Int?,
        val title               : String?,
        val rubric              : String?,
        @Json(name = "str_properties")
        val properties          : String?,
        @Json(name = "nb_images")
        val nbImages            : Int?,
        @Json(name = "creation_date")
        val creationDate        : String?,
        @Json(name = "end_date")
        val expirationDate      : String?,
        @Json(name = "end_date_title")
        val expirationDateTitle : String?,
        @Json(name = "str_price")
        val price               : String?,
        @Json(name = "display_ht")
        val displayHt           : Boolean?,
        @Json(name = "str_discounted_price")
        val discountedPrice     : String?,
        val status              : ModelClassifiedStatus?,
        val options             : List<ModelClassifiedOptions>?,
        val sticky              : List<String>?,
        val indicators          : ModelClassifiedIndicators?,
        @Json(name = "image")
        val thumbnail           : ImageDescriptor?,
) : ClassifiedAd {

    /**
     * Body initialisers run after the constructor properties are assigned, so they can read them;
     * views takes id, slug takes title, and isFeatured takes displayHt. Later changes to these
     * vars do not flow back into the constructor fields.
     */
    override var views: Int? = id
    override var slug: String? = title
    /**
     * Computed once at construction; reassigning price text is impossible since it is a val, so
     * this stays in step with price.
     */
    override var priceCopy: Float? = parsePrice()
    override var isFeatured: Boolean? = displayHt

    /**
     * Nothing in this class fills these; they keep their defaults unless a caller assigns them,
     * and none of them survive parcelling.
     */
    override var amount: Float? = null
    override var description: String? = null
    override var distance: Float? = null
    override var oldPrice: Float? = null
    override var catalogType: CatalogType? = null

    override var users: List<ModelUserWrapper> = listOf()

    @Transient
    override var nonNullImages: List<ImageDescriptor> = listOf()

    @Transient
    override var thumbnails: List<ImageDescriptor> = listOf()

    override var accountCopy             : ModelAccount? = null
    override var addressCopy             : ModelAddress? = null
    override var activeRubric         : ModelRubric? = null
    override var auctionCopy             : ModelAuction? = null
    override var rentalCopy              : ModelRental? = null

    /**
     * Starts as the JSON "image" descriptor, which may be null.
     */
    override var mainImage: ImageDescriptor? = thumbnail

    @Transient
    override var attributes: List<ModelProperty> = listOf()

    @Transient
    override var attributeValues: LinkedHashMap<ModelProperty, FieldValue>? = null

    /**
     * A missing nb_images gives 0 rather than null, e.g. nbImages null leads to count 0.
     */
    override var count: Int = nbImages ?: 0

    override var isNegotiable: Boolean? = null
    override var isExpired: Boolean = false
    override var urlCopy: URL? = null

    override var publishParams: ModelPubParams? = null
    override var flashCopy               : ModelFlash? = null

    override var isActive: Boolean? = null
    override var isHighlighted: Boolean? = null
    override var seeOtherAdsValue: String? = null
    override var isPromoted: Boolean? = null
    override var isVerified: Boolean? = null
    override var isReserved: Boolean? = null

    override var partners            : ModelPartners? = null
    override var related: ModelRelatedClassifieds? = null

    /**
     * Both return this same instance, so no wrapping or copying is involved.
     */
    override val parent : ClassifiedAd get() = this
    override val original : ClassifiedAd get() = this

    // Parses the price text with the default currency format; null when absent or unparseable.
    private fun parsePrice() : Float? {
        // A null price returns null before any format is created.
        val str = price ?: return null
        val format = NumberFormats.createDefaultCurrencyFormat()
        var number: Float? = null
        // Any parse failure is logged and swallowed, leaving number null; a parse that yields no
        // Number also gives null through the safe call.
        try {
            number = format.parse(str)?.toFloat()
        } catch (exception : Exception) {
            Log.e("ContentValues", exception.toString())
        }
        return number
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Each nullable non-string value is written as an int flag, 0 for null, then 1 and the value.
     * For example, a null id writes just 0, and id 42 writes 1 then 42. The order and flags must
     * match createFromParcel exactly, or every later read is shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(id)}
        out.writeString(title)
        out.writeString(rubric)
        out.writeString(properties)
        if (nbImages == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(nbImages)}
        out.writeString(creationDate)
        out.writeString(expirationDate)
        out.writeString(expirationDateTitle)
        out.writeString(price)
        // The Boolean goes out as int 1 or 0 after its presence flag, and is read back by testing
        // for non-zero.
        if (displayHt == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(if (displayHt) 1 else 0)}
        out.writeString(discountedPrice)
        if (status == null) out.writeInt(0) else { out.writeInt(1); status.writeToParcel(out, flags)}
        // A list is written as its presence flag, then its size, then each element, and the reader
        // uses that size to know how many to read.
        if (options == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(options.size)
            options.forEach { it.writeToParcel(out, flags)}
        }
        // Parcel.writeStringList writes its own null marker, so createStringArrayList on the read
        // side gives null back without an extra flag.
        out.writeStringList(sticky)
        if (indicators == null) out.writeInt(0) else {
            out.writeInt(1)
            indicators.writeToParcel(out, flags)
        }
        // writeParcelable records the class name along with the contents and accepts null; the
        // reader needs a class loader to resolve it.
        out.writeParcelable(thumbnail, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelMyClassified> = MyClassifiedCreator()
        private class MyClassifiedCreator : Parcelable.Creator<ModelMyClassified> {
            override fun createFromParcel(parcel: Parcel): ModelMyClassified {
                // Kotlin evaluates arguments left to right, so each flag is read before the value
                // it guards, which mirrors writeToParcel.
                return ModelMyClassified(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else
                            ArrayList<ModelClassifiedOptions>().apply {
                                // Reads the size written after the flag, then that many elements;
                                // a size of 0 gives an empty list rather than null.
                                repeat (parcel.readInt()) { this.add(ModelClassifiedOptions.CREATOR.createFromParcel(parcel)) }
                            },
                        parcel.createStringArrayList(),
                        if (parcel.readInt() == 0) null else ModelClassifiedIndicators.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable(ModelMyClassified::class.java.classLoader))
            }
            // Returns an array of nulls for the framework to fill.
            override fun newArray(size: Int): Array<ModelMyClassified?> {
                return arrayOfNulls(size)
            }
        }

    }

}
