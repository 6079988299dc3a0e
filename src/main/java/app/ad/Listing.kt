/*
 * A minimal ClassifiedAd that carries only an integer id and a title, writes both to a Parcel and
 * reads them back through CREATOR. Every other ClassifiedAd member answers with a fixed value:
 * null, zero, false, an empty list, CatalogType.DIRECT, or this same instance. The id is served
 * again as views and the title as slug, so these two getters are the only ones that vary between
 * instances.
 */
package app.ad

import android.os.Parcel
import android.os.Parcelable
import app.parameter.FieldValue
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
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds
import java.net.URL

class Listing : ClassifiedAd {

    /**
     * Written first to the parcel and read first in createFromParcel; also returned by views.
     */
    private val id: Int
    /**
     * Holds the constructor's title; written second to the parcel and returned by slug.
     */
    private val name: String

    constructor(id: Int, title: String) {
        this.id = id
        this.name = title
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here (Int, then String) must match createFromParcel, which reads an Int and then a
     * String; swapping either side would misread the data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Listing> = object : Parcelable.Creator<Listing> {
            override fun createFromParcel(parcel: Parcel): Listing {
                return Listing(
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            // Every slot of the returned array starts as null.
            override fun newArray(size: Int): Array<Listing?> {
                return arrayOfNulls(size)
            }
        }
    }

    override val accountCopy: ModelAccount? = null

    override val addressCopy: ModelAddress? = null

    override val activeRubric: ModelRubric? = null

    override val auctionCopy: ModelAuction? = null
    override val rentalCopy: ModelRental? = null

    override val urlCopy: URL? = null

    override val count = 0

    override val description: String? = null

    override val seeOtherAdsValue: String? = null

    override val users: List<ModelUserWrapper> = emptyList()

    override val nonNullImages: List<ImageDescriptor> = emptyList()


    override val flashCopy: ModelFlash? = null

    override val partners: ModelPartners? = null

    override val related: ModelRelatedClassifieds? = null


    /**
     * Fixed to DIRECT for every Listing, whatever its id or title.
     */
    override val catalogType = CatalogType.DIRECT


    override val attributes: List<ModelProperty> = emptyList()

    override val isActive: Boolean? = null

    override val isNegotiable: Boolean? = null

    /**
     * Unlike the other nullable flags, this is a definite false.
     */
    override val isExpired: Boolean = false

    override val isReserved: Boolean? = null

    override val isHighlighted: Boolean? = null

    override val isVerified: Boolean? = null

    override val publishParams: ModelPubParams? = null

    override val isFeatured: Boolean? = null

    override val isPromoted: Boolean? = null

    override val priceCopy: Float? = null

    override val oldPrice: Float? = null

    override val amount: Float? = null

    override val distance: Float? = null


    override val mainImage: ImageDescriptor? = null


    override val attributeValues: LinkedHashMap<ModelProperty, FieldValue>? = null


    /**
     * Reuses id, so Listing(7, "Bike").views is 7.
     */
    override val views: Int?
        get() = id


    /**
     * Returns the same instance, so following parent never reaches another object.
     */
    override val parent: ClassifiedAd
        get() = this

    override val slug: String?
        get() = name



    /**
     * Returns this as well, like parent.
     */
    override val original: ClassifiedAd
        get() = this

    override val thumbnails: List<ImageDescriptor>
        get() = emptyList()



}
