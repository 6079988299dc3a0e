/*
 * Holds one classified ad as Moshi decodes it from JSON, and carries it between Android components
 * as a Parcelable. The constructor properties are the wire data. A block of overridden mutable
 * properties then copies them once into the ClassifiedAd shape: it keeps only reachable users,
 * picks an image list, and builds an ordered property-to-value map through ParameterFilterMapper.
 * The parent and original getters return a new instance with the follow or favorite flag negated,
 * or the same instance when the id or that flag is null. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order with the same null
 * markers, so a new constructor field must be added to both, and to both copy getters.
 */
package eu.fenrifen.mbd.backend.models.classified

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.ad.ClassifiedAd
import app.parameter.FieldValue
import app.parameter.ParameterFilterMapper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.core.models.CatalogType
import eu.fenrifen.core.models.ImageDescriptor
import eu.fenrifen.core.models.ModelAccount
import eu.fenrifen.core.models.ModelAddress
import eu.fenrifen.core.models.ModelProperty
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import java.net.URL

@JsonClass(generateAdapter = true)
class ModelClassified(
    val id: Int?,
    val title: String,
    val price: Float?,
    @Json(name = "display_ht")
    val displayHt: Boolean?,
    @Json(name = "vendor_price")
    val vendorPrice: Float?,
    @Json(name = "auction_price")
    val auctionPrice: Float?,
    val rubric: ModelRubric,
    val type: CatalogType,
    val rental: ModelRental?,
    val flash: ModelFlash?,
    @Json(name = "str_properties")
    val subtitle: String?,
    val location: String?,
    @Json(name = "image")
    val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images")
    val nbImages: Int?,
    @Json(name = "favorite")
    val isFavorite: Boolean?,
    @Json(name = "origin_price")
    val originalPrice: Float?,
    @Json(name = "origin_currency_code")
    val originalCurrencyCode: String?,
    val account: ModelAccount?,
    val address: ModelAddress?,
    val auction: ModelAuction?,
    @Json(name = "creation_date")
    val creationDate: String?,
    val properties: List<ModelProperty>?,
    val images: List<ImageDescriptor>?,
    @Json(name = "original_images")
    val originalImages: List<ImageDescriptor>?,
    @Json(name = "account_users")
    val accountUsers: List<ModelUserWrapper>?,
    val focus: Boolean?,
    val url: URL?,
    @Json(name = "pub")
    val adParams: ModelAdParams?,
    @Json(name = "display_picto_refresh")
    val displayRefreshImage: Boolean?,
    @Json(name = "display_picto_urgent")
    val displayUrgentImage: Boolean?,
    @Json(name = "xiti")
    val xitiParams: ModelXiti?,
    @Json(name = "see_other_ads")
    val seeOtherAds: String?,
    @Json(name = "is_follower")
    val isFollowing: Boolean?,
    val transportable: Boolean?,
    val comparable: Boolean?,
    @Json(name = "partners")
    val partnerActions: ModelPartners?,
    @Json(name = "other_ads")
    val adCalmeNo: ModelRelatedClassifieds?,
    val urgent: ModelClassifiedUrgent?
) : ClassifiedAd {
    /*
     * <------- SYSTEM
     */
    override var isExpired: Boolean = false

    // Each override in this block is assigned once, from constructor values, when the object is
    // built. A later assignment changes only the interface view. writeToParcel does not write it,
    // and the copies made by parent and original drop it, because they rebuild every override from
    // constructor values.
    override var activeRubric: ModelRubric? = rubric

    override var views: Int? = id

    override var slug: String? = title

    override var priceCopy: Float? = price

    override var isFeatured: Boolean? = displayHt

    override var amount: Float? = originalPrice

    override var description: String? = originalCurrencyCode

    override var distance: Float? = vendorPrice

    override var oldPrice: Float? = auctionPrice

    override var catalogType: CatalogType? = type

    // Only users that can be reached: with a phone or a mobile number
    override var users: List<ModelUserWrapper> = accountUsers
        ?.filter { it.user.phone != null || it.user.mobile != null }
        ?: ArrayList<ModelUserWrapper>()

    // A null images list becomes an empty list, so callers can iterate without a null check.
    @Transient
    override val nonNullImages: List<ImageDescriptor> = images ?: emptyList()

    // Prefers originalImages over images. With originalImages null and images [a, b] this is [a,
    // b]; with both null it is empty. An empty but non-null originalImages still wins over a
    // filled images list.
    @Transient
    override val thumbnails: List<ImageDescriptor> = originalImages ?: images ?: emptyList()

    // Falls back to 0 when the JSON gave no image count; the value is not derived from the size of
    // images.
    override var count: Int = nbImages ?: 0

    override var isNegotiable: Boolean? = isFavorite

    override var accountCopy: ModelAccount? = account

    override var addressCopy: ModelAddress? = address

    override var auctionCopy: ModelAuction? = auction

    override var rentalCopy: ModelRental? = rental

    override var mainImage: ImageDescriptor? = thumbnail

    // Although declared lazy, this is evaluated during construction, because the initializer of
    // attributeValues below reads it. cacheOf therefore runs once per instance, including each
    // copy made by parent or original and each instance rebuilt from a parcel.
    val cache: LinkedHashMap<ModelProperty, FieldValue> by lazy { cacheOf() }

    // A null properties list becomes an empty list. This list keeps every property, including
    // those that cacheOf drops for having no value.
    @Transient
    override val attributes: List<ModelProperty> = properties.orEmpty()

    // Holds the same map instance as cache, so a change made through one is visible through the
    // other.
    @Transient
    override val attributeValues: LinkedHashMap<ModelProperty, FieldValue> = cache

    override var flashCopy: ModelFlash? = flash

    override var urlCopy: URL? = url

    // Keeps only the nested params of the pub object; it is null when the pub object or its params
    // are absent.
    override var publishParams: ModelPubParams? = adParams?.params

    override var isActive: Boolean? = displayRefreshImage

    override var isHighlighted: Boolean? = displayUrgentImage

    // A plain val outside the interface overrides, exposing the same xiti object as xitiParams.
    val xitiCopy: ModelXiti? = xitiParams

    override var seeOtherAdsValue: String? = seeOtherAds

    override var isPromoted: Boolean? = isFollowing

    override var isVerified: Boolean? = transportable

    override var isReserved: Boolean? = comparable

    override var partners: ModelPartners? = partnerActions
    /*
     * SYSTEM ------->
     */

    override val related: ModelRelatedClassifieds? get() = adCalmeNo

    // Copy with the follow state toggled
    override val parent: ClassifiedAd
        get() = id?.let { id ->
            isFollowing?.let { followed ->
                ModelClassified(
                    id,
                    title,
                    price,
                    displayHt,
                    vendorPrice,
                    auctionPrice,
                    rubric,
                    type,
                    rental,
                    flash,
                    subtitle,
                    location,
                    thumbnail,
                    nbImages,
                    isFavorite,
                    originalPrice,
                    originalCurrencyCode,
                    account,
                    address,
                    auction,
                    creationDate,
                    properties,
                    images,
                    originalImages,
                    accountUsers,
                    focus,
                    url,
                    adParams,
                    displayRefreshImage,
                    displayUrgentImage,
                    xitiParams,
                    seeOtherAds,
                    !followed,
                    transportable,
                    comparable,
                    partnerActions,
                    related,
                    urgent
                )
            } ?: this
        } ?: this

    // Copy with the favorite state toggled
    override val original: ClassifiedAd
        get() = isFavorite?.let { favorite ->
            id?.let { id ->
                ModelClassified(
                    id,
                    title,
                    price,
                    displayHt,
                    vendorPrice,
                    auctionPrice,
                    rubric,
                    type,
                    rental,
                    flash,
                    subtitle,
                    location,
                    thumbnail,
                    nbImages,
                    !favorite,
                    originalPrice,
                    originalCurrencyCode,
                    account,
                    address,
                    auction,
                    creationDate,
                    properties,
                    images,
                    originalImages,
                    accountUsers,
                    focus,
                    url,
                    adParams,
                    displayRefreshImage,
                    displayUrgentImage,
                    xitiParams,
                    seeOtherAds,
                    isFollowing,
                    transportable,
                    comparable,
                    partnerActions,
                    related,
                    urgent
                )
            }
        } ?: this

    // Builds the ordered map behind cache. Each property is turned into a filter value by
    // ParameterFilterMapper, properties that yield null are dropped, and the remaining entries
    // keep the order of the properties list. Example: properties [a, b, c] where b yields null
    // gives {a: va, c: vc}. Null or empty properties give an empty map. If a key equal to an
    // earlier one appears, toMap keeps the first position and stores the later value.
    private fun cacheOf(): LinkedHashMap<ModelProperty, FieldValue> {
        return properties?.mapNotNull {
            val value = ParameterFilterMapper.createFilterValue(it)
            if (value != null) it to value else null
        }?.toMap(LinkedHashMap()) ?: LinkedHashMap()
    }

    // Returns 0, declaring that the written contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every constructor field in declaration order. Nullable primitives, booleans and most
    // nested models are preceded by an int marker, 0 for null and 1 for present, and booleans are
    // then written as the int 1 or 0. Fields written with writeString, writeParcelable or
    // writeSerializable handle null themselves and get no marker. The derived override properties
    // are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Example: id 42 becomes the ints 1, 42. A null id becomes the single int 0, and the
        // reader then skips the second read.
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        // No marker is written: title is non-null here, and the reader asserts it with !!.
        dest.writeString(title)
        // Floats use the same marker scheme: a price of 9.5 is written as the int 1 followed by
        // the float 9.5.
        if (price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(price)
        }
        if (displayHt == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (displayHt) 1 else 0)
        }
        if (vendorPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(vendorPrice)
        }
        if (auctionPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(auctionPrice)
        }
        // writeParcelable also records the class name, which readParcelable uses with the given
        // class loader to find the creator.
        dest.writeParcelable(rubric, flags)
        // Stored as the enum constant's name and read back through valueOf, so the name must match
        // a CatalogType constant in the reading process.
        dest.writeString(type.name)
        if (rental == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Written inline after the marker, without a class name, so the reader must call
            // ModelRental's own CREATOR at exactly this position.
            rental.writeToParcel(dest, flags)
        }
        if (flash == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            flash.writeToParcel(dest, flags)
        }
        dest.writeString(subtitle)
        dest.writeString(location)
        // A null thumbnail needs no marker; writeParcelable records the null and readParcelable
        // returns it.
        dest.writeParcelable(thumbnail, flags)
        if (nbImages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(nbImages)
        }
        if (isFavorite == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFavorite) 1 else 0)
        }
        if (originalPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(originalPrice)
        }
        dest.writeString(originalCurrencyCode)
        dest.writeParcelable(account, flags)
        dest.writeParcelable(address, flags)
        if (auction == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            auction.writeToParcel(dest, flags)
        }
        dest.writeString(creationDate)
        // Each list is written as a marker, then its size, then each element through
        // writeParcelable. So [p1, p2] gives 1, 2, p1, p2; an empty list gives 1, 0; null gives 0.
        // Empty and null lists therefore stay distinct after a round trip.
        if (properties == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(properties.size)
            for (properties1 in properties) {
                dest.writeParcelable(properties1, flags)
            }
        }
        if (images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (imageDescriptor in images) {
                dest.writeParcelable(imageDescriptor, flags)
            }
        }
        if (originalImages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(originalImages.size)
            for (imageDescriptor1 in originalImages) {
                dest.writeParcelable(imageDescriptor1, flags)
            }
        }
        if (accountUsers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(accountUsers.size)
            for (modelUserWrapper in accountUsers) {
                dest.writeParcelable(modelUserWrapper, flags)
            }
        }
        if (focus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (focus) 1 else 0)
        }
        // URL is Serializable, so it is written in Java serialized form; writeSerializable handles
        // null itself.
        dest.writeSerializable(url)
        if (adParams == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Writes the whole pub object, not just the params kept in publishParams, so
            // publishParams is derived again on read.
            adParams.writeToParcel(dest, flags)
        }
        if (displayRefreshImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (displayRefreshImage) 1 else 0)
        }
        if (displayUrgentImage == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (displayUrgentImage) 1 else 0)
        }
        // Handles null like the other writeParcelable calls, so it has no marker.
        dest.writeParcelable(xitiParams, flags)
        dest.writeString(seeOtherAds)
        if (isFollowing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isFollowing) 1 else 0)
        }
        if (transportable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (transportable) 1 else 0)
        }
        if (comparable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (comparable) 1 else 0)
        }
        if (partnerActions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            partnerActions.writeToParcel(dest, flags)
        }
        // adCalmeNo is the value exposed as related, and it is written from the constructor field.
        if (adCalmeNo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adCalmeNo.writeToParcel(dest, flags)
        }
        if (urgent == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            urgent.writeToParcel(dest, flags)
        }
    }

    // Parcelable requires a static CREATOR field so the platform can rebuild instances. @JvmField
    // exposes it as a Java field rather than through a getter.
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelClassified> {
            // Reads the fields back in exactly the order writeToParcel wrote them, checking each
            // 0/1 marker before reading the value. Any mismatch in order or markers shifts every
            // later read. The instance is then built through the primary constructor, so users,
            // thumbnails, cache and the other derived overrides are recomputed.
            override fun createFromParcel(parcel: Parcel): ModelClassified {
                val classifiedId: Int?
                classifiedId = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                // Throws NullPointerException if a null string is read here, since title is a
                // required constructor value.
                val title = parcel.readString()!!
                val price: Float?
                price = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                }
                val displayHt: Boolean?
                displayHt = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any non-zero int reads as true, matching the 1 or 0 that writeToParcel
                    // writes for booleans.
                    parcel.readInt() != 0
                }
                val vendorPrice: Float?
                vendorPrice = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                }
                val auctionPrice: Float?
                auctionPrice = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                }
                // Loads the rubric's class through this class's loader. The !! makes a null rubric
                // fail here with NullPointerException.
                val rubric = parcel.readParcelable<ModelRubric>(ModelClassified::class.java.classLoader)!!
                // valueOf throws IllegalArgumentException if the name read is not a CatalogType
                // constant.
                val catalogType = CatalogType.valueOf(parcel.readString()!!)
                val rental: ModelRental?
                rental = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Consumes the inline data that rental.writeToParcel wrote after its marker.
                    ModelRental.CREATOR.createFromParcel(parcel)
                }
                val flash: ModelFlash?
                flash = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelFlash.CREATOR.createFromParcel(parcel)
                }
                val subtitle = parcel.readString()
                val location = parcel.readString()
                // readParcelable returns null when a null thumbnail was written, so no marker is
                // read first.
                val thumbnail = parcel.readParcelable<ImageDescriptor>(ModelClassified::class.java.classLoader)
                val nbImages: Int?
                nbImages = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                val isFavorite: Boolean?
                isFavorite = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val originalPrice: Float?
                originalPrice = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readFloat()
                }
                val originalCurrencyCode = parcel.readString()
                val account = parcel.readParcelable<ModelAccount>(ModelClassified::class.java.classLoader)
                val address = parcel.readParcelable<ModelAddress>(ModelClassified::class.java.classLoader)
                val auction: ModelAuction?
                auction = if (parcel.readInt() == 0) {
                    null
                } else {
                    // parcelableCreator looks up ModelAuction's creator at run time through
                    // kotlinx.parcelize. It then reads the inline data that auction.writeToParcel
                    // wrote.
                    parcelableCreator<ModelAuction>().createFromParcel(parcel)
                }
                val creationDate = parcel.readString()
                val properties: List<ModelProperty>?
                properties = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size written before the elements sets both the loop count and the list's
                    // initial capacity. Each element is then read with readParcelable, in the
                    // order it was written.
                    val size = parcel.readInt()
                    val properties1: MutableList<ModelProperty?> = ArrayList<ModelProperty?>(size)
                    for (i in 0..<size) {
                        val tmpProperties = parcel.readParcelable<ModelProperty>(ModelClassified::class.java.classLoader)
                        properties1.add(tmpProperties)
                    }
                    properties1 as List<ModelProperty>
                }
                val images: List<ImageDescriptor>?
                images = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val images1: MutableList<ImageDescriptor?> = ArrayList<ImageDescriptor?>(size)
                    for (i in 0..<size) {
                        val tmpImages = parcel.readParcelable<ImageDescriptor>(ModelClassified::class.java.classLoader)
                        images1.add(tmpImages)
                    }
                    images1 as List<ImageDescriptor>
                }
                val originalImages: List<ImageDescriptor>?
                originalImages = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val originalImages1: MutableList<ImageDescriptor?> = ArrayList<ImageDescriptor?>(size)
                    for (i in 0..<size) {
                        val tmpOriginalImages = parcel.readParcelable<ImageDescriptor>(ModelClassified::class.java.classLoader)
                        originalImages1.add(tmpOriginalImages)
                    }
                    originalImages1 as List<ImageDescriptor>
                }
                val accountUsers: List<ModelUserWrapper>?
                accountUsers = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val users: MutableList<ModelUserWrapper?> = ArrayList<ModelUserWrapper?>(size)
                    for (i in 0..<size) {
                        val tmpAccountUsers = parcel.readParcelable<ModelUserWrapper>(ModelClassified::class.java.classLoader)
                        users.add(tmpAccountUsers)
                    }
                    users as List<ModelUserWrapper>
                }
                val focus: Boolean?
                focus = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                // Reads the Java-serialized URL, or null, and casts it back to URL.
                val url = parcel.readSerializable() as URL?
                val adParams: ModelAdParams?
                adParams = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelAdParams.CREATOR.createFromParcel(parcel)
                }
                val displayRefreshImage: Boolean?
                displayRefreshImage = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val displayUrgentImage: Boolean?
                displayUrgentImage = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val xitiParams = parcel.readParcelable<ModelXiti>(ModelClassified::class.java.classLoader)
                val seeOtherAds = parcel.readString()
                val isFollowing: Boolean?
                isFollowing = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val transportable: Boolean?
                transportable = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val comparable: Boolean?
                comparable = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val partnerActions: ModelPartners?
                partnerActions = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelPartners.CREATOR.createFromParcel(parcel)
                }
                val adCalmeNo: ModelRelatedClassifieds?
                adCalmeNo = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads the value for the constructor's adCalmeNo parameter, which is exposed
                    // as related.
                    ModelRelatedClassifieds.CREATOR.createFromParcel(parcel)
                }
                val urgent: ModelClassifiedUrgent?
                urgent = if (parcel.readInt() == 0) {
                    null
                } else {
                    ModelClassifiedUrgent.CREATOR.createFromParcel(parcel)
                }
                // Passes the values in constructor order. The positional arguments must stay
                // aligned with the parameter list, because neighbours such as the Float prices or
                // Boolean flags share a type and would still compile if swapped.
                return ModelClassified(
                    classifiedId,
                    title,
                    price,
                    displayHt,
                    vendorPrice,
                    auctionPrice,
                    rubric,
                    catalogType,
                    rental,
                    flash,
                    subtitle,
                    location,
                    thumbnail,
                    nbImages,
                    isFavorite,
                    originalPrice,
                    originalCurrencyCode,
                    account,
                    address,
                    auction,
                    creationDate,
                    properties,
                    images,
                    originalImages,
                    accountUsers,
                    focus,
                    url,
                    adParams,
                    displayRefreshImage,
                    displayUrgentImage,
                    xitiParams,
                    seeOtherAds,
                    isFollowing,
                    transportable,
                    comparable,
                    partnerActions,
                    adCalmeNo,
                    urgent
                )
            }

            // Returns an array of the requested size filled with nulls, as the Parcelable.Creator
            // contract expects.
            override fun newArray(size: Int): Array<ModelClassified?> {
                return arrayOfNulls(size)
            }
        }
    }
}
