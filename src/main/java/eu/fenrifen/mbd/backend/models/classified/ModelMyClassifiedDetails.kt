/*
 * Holds the details of one of the user's own classified ads, built by Moshi from JSON and passed
 * between Android components as a Parcelable. Constructor values act as a fixed initial snapshot:
 * each one seeds a mutable copy, the setters change only that copy, and the ClassifiedAd getters
 * read the copies, while the initial getters still return the constructor values. writeToParcel
 * writes only the constructor values, in a fixed order that ParcelCreator reads back in the same
 * order. After a parcel round trip, every copy is therefore rebuilt from the constructor values
 * and any setter changes are gone.
 */
package eu.fenrifen.mbd.backend.models.classified

import kotlinx.parcelize.parcelableCreator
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
import eu.fenrifen.core.models.xiti.ModelXiti
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelTextButton
import java.net.URL
import app.parameter.FieldValue
import app.parameter.ParameterFilterMapper

@JsonClass(generateAdapter = true)
class ModelMyClassifiedDetails(
    private val id: Int?,
    private val title: String,
    private val price: Float?,
    @Json(name = "display_ht") val displayHt: Boolean?,
    @Json(name = "origin_price") val originalPrice: Float?,
    @Json(name = "origin_currency_code") val originalCurrencyCode: String?,
    @Json(name = "vendor_price") val vendorPrice: Float?,
    @Json(name = "auction_price") val auctionPrice: Float?,
    private val rubric: ModelRubric,
    private val type: CatalogType,
    private val account: ModelAccount?,
    @Json(name = "see_other_ads") val seeOtherAds: String?,
    private val address: ModelAddress?,
    @Json(name = "creation_date") val creationDate: String?,
    val properties: List<ModelProperty>?,
    private val images: List<ImageDescriptor>?,
    @Json(name = "original_images") val originalImages: List<ImageDescriptor>?,
    @Json(name = "image") val thumbnail: ImageDescriptor?,
    @Json(name = "nb_images") val nbImages: Int?,
    @Json(name = "account_users") val accountUsers: List<ModelUserWrapper>?,
    val focus: Boolean?,
    @Json(name = "display_picto_refresh") val displayRefreshImage: Boolean?,
    @Json(name = "display_picto_urgent") val displayUrgentImage: Boolean?,
    private val flash: ModelFlash?,
    private val rental: ModelRental?,
    private val auction: ModelAuction?,
    private val url: URL?,
    @Json(name = "active_tool_bar") private val activeToolBar: Boolean,
    @Json(name = "no_option") val noOption: ModelTextButton,
    @Json(name = "no_price") val noPrice: ModelTextButton,
    @Json(name = "no_image") val noImage: ModelTextButton,
    val status: ModelClassifiedStatus?,
    val options: List<ModelClassifiedOptions>?,
    @Json(name = "sticky") val adActionsBarOptions: List<String>?,
    @Json(name = "pub") val adParams: ModelAdParams?,
    @Json(name = "xiti") val xitiParams: ModelXiti?,
    @Json(name = "is_follower") val isFollowing: Boolean,
) : ClassifiedAd, Parcelable {

    // Starts null and is set only by setVerified. It is read through isVerified and is not written
    // to the parcel.
    internal var flagged: Boolean? = null

    // Starts null and is set only by setReserved. It is read through isReserved and is not written
    // to the parcel.
    internal var verified: Boolean? = null

    // Starts null, is set by setPartners and is read as partners. Like relatedClassifieds below,
    // it is lost after a parcel round trip.
    internal var partnerActions: ModelPartners? = null

    internal var relatedClassifieds: ModelRelatedClassifieds? = null

    // Copy of id, exposed as views and replaced by setId. classifiedId still returns the
    // constructor id.
    internal var lastId: Int? = id

    // Exposed as slug and changed by setSlug. setTitle writes currentSeeOtherAds, not this field.
    internal var currentTitle: String? = title

    internal var currentPrice: Float? = price

    // Read through isFeatured and replaced by setFeatured.
    internal var currentDisplayHighlight: Boolean? = displayHt

    // Read through amount and replaced by setAmount.
    internal var currentOriginalPrice: Float? = originalPrice

    // Read through description and replaced by setDescription.
    internal var currentOriginalCurrencyCode: String? = originalCurrencyCode

    // Read through distance and replaced by setDistance.
    internal var currentVendorPrice: Float? = vendorPrice

    // Read through oldPrice and replaced by setOldPrice.
    internal var currentAuctionPrice: Float? = auctionPrice

    // Keeps only users whose user has a phone or a mobile number; a null accountUsers
    // becomes an empty list. For example, three users of which only one has a phone gives a list
    // of one.
    internal var filteredAccountUsers: List<ModelUserWrapper> = accountUsers?.filter { user -> user.user.phone != null || user.user.mobile != null } ?: mutableListOf()

    // Marked @Transient so Moshi skips it. It holds images, or an empty list when images is null,
    // and getImages returns the same list.
    @Transient
    override var nonNullImages: List<ImageDescriptor> = images ?: emptyList()

    // Read through thumbnails and has no setter, so it always reflects the constructor's
    // originalImages.
    @Transient
    private var nonNullOriginalImages: List<ImageDescriptor> = originalImages ?: emptyList()

    // Read through accountCopy. setAccount replaces only this copy, while initialAccount keeps the
    // parsed one.
    internal var currentAccount = account

    internal var currentAddress: ModelAddress? = address

    // Nullable even though rubric is not, so setRubric can clear it, while initialRubric stays
    // non-null.
    internal var currentRubric: ModelRubric? = rubric

    internal var currentAuction: ModelAuction? = auction

    internal var currentRental: ModelRental? = rental

    internal var currentThumbnail: ImageDescriptor? = thumbnail

    // Pairs each property with its filter value; properties without one are left out.
    private val propertyMapLazy = lazy {
        // A null properties list gives an empty map. Because the map is a LinkedHashMap, it keeps
        // the order of the properties list; for [a, b, c] where b yields no filter value, the
        // result is {a, c}.
        properties?.let {
            LinkedHashMap<ModelProperty, FieldValue>().apply {
                // A property equal to an earlier one overwrites that entry's value but keeps the
                // earlier position in the map.
                it.forEach { modelProperty ->
                    ParameterFilterMapper.createFilterValue(modelProperty)
                        ?.let { put(modelProperty, it) } }
            }
        } ?: linkedMapOf()
    }

    // Delegated to the lazy above, so the mapping block runs once, on the first read.
    val propertyMap: LinkedHashMap<ModelProperty, FieldValue> by propertyMapLazy

    // Read through attributes. It is an empty list when properties is null.
    @Transient
    private var nonNullProperties = properties ?: emptyList<ModelProperty>()

    // Reading propertyMap here forces the lazy during construction, so attributeValues returns
    // that same map instance. This line must stay below propertyMapLazy, because properties are
    // initialised in declaration order and an earlier read would find the delegate uninitialised.
    @Transient
    private var currentPropertyMap: LinkedHashMap<ModelProperty, FieldValue> = propertyMap

    // Read through count. It defaults to 0 when nbImages is absent and is replaced by setCount.
    internal var imageTotal: Int = nbImages ?: 0

    // Starts false rather than null. It is read through isNegotiable and is not derived from any
    // constructor value.
    internal var pending: Boolean? = false

    // Read through isExpired and replaced by setExpired. It is false when focus is null.
    internal var focused: Boolean = focus ?: false

    internal var currentUrl: URL? = url

    // Taken from adParams.params when adParams is present. setPublishParams replaces it without
    // touching adParams, which is still what gets parcelled.
    internal var pubParams: ModelPubParams? = adParams?.params

    internal var currentFlash: ModelFlash? = flash

    internal var currentDisplayRefreshImage: Boolean? = displayRefreshImage

    internal var currentDisplayUrgentImage: Boolean? = displayUrgentImage

    internal var currentSeeOtherAds: String? = seeOtherAds

    // Read through isPromoted and replaced by setFollower. It is seeded from the non-null
    // isFollowing.
    internal var currentFollowing: Boolean? = isFollowing

    // Returns the constructor type directly. There is no mutable copy of it.
    override val catalogType: CatalogType get() = type

    override val attributes: List<ModelProperty> get() = nonNullProperties

    override val isFeatured: Boolean? get() = currentDisplayHighlight

    override val isNegotiable: Boolean? get() = pending

    override val accountCopy: ModelAccount? get() = currentAccount

    override val publishParams: ModelPubParams? get() = pubParams

    override val isPromoted: Boolean? get() = currentFollowing

    override val urlCopy: URL? get() = currentUrl

    override val priceCopy: Float? get() = currentPrice

    override val auctionCopy: ModelAuction? get() = currentAuction

    override val isVerified: Boolean? get() = flagged

    override val seeOtherAdsValue: String? get() = currentSeeOtherAds

    fun getImages(): List<ImageDescriptor> = nonNullImages

    override val distance: Float? get() = currentVendorPrice

    override val activeRubric: ModelRubric? get() = currentRubric

    override val description: String? get() = currentOriginalCurrencyCode

    override val count: Int get() = imageTotal

    override val isActive: Boolean? get() = currentDisplayRefreshImage

    override val oldPrice: Float? get() = currentAuctionPrice

    override val amount: Float? get() = currentOriginalPrice

    override val addressCopy: ModelAddress? get() = currentAddress

    override val mainImage: ImageDescriptor? get() = currentThumbnail

    override val views: Int? get() = lastId

    override val isHighlighted: Boolean? get() = currentDisplayUrgentImage

    override val isExpired: Boolean get() = focused

    override val isReserved: Boolean? get() = verified

    override val rentalCopy: ModelRental? get() = currentRental

    override val flashCopy: ModelFlash? get() = currentFlash

    override val related: ModelRelatedClassifieds? get() = relatedClassifieds

    override val users: List<ModelUserWrapper> get() = filteredAccountUsers

    override val partners: ModelPartners? get() = partnerActions

    override val attributeValues: LinkedHashMap<ModelProperty, FieldValue> get() = currentPropertyMap

    // Both parent and original return this instance.
    override val parent: ClassifiedAd get() = this

    override val slug: String? get() = currentTitle

    override val original: ClassifiedAd get() = this

    override val thumbnails: List<ImageDescriptor> get() = nonNullOriginalImages

    // Each setter below assigns one mutable copy and nothing else. The constructor values, and
    // therefore the initial getters and the parcel contents, are unaffected.
    fun setAccount(account: ModelAccount?) {
        currentAccount = account
    }

    fun setAddress(address: ModelAddress?) {
        currentAddress = address
    }

    fun setAuction(auction: ModelAuction?) {
        currentAuction = auction
    }

    fun setOldPrice(oldPrice: Float?) {
        currentAuctionPrice = oldPrice
    }

    fun setReserved(reserved: Boolean?) {
        verified = reserved
    }

    // Assigns the list as given. The phone-or-mobile filter applied at construction is not run
    // again here.
    fun setUsers(users: List<ModelUserWrapper>) {
        filteredAccountUsers = users
    }

    fun setFeatured(featured: Boolean?) {
        currentDisplayHighlight = featured
    }

    fun setNegotiable(negotiable: Boolean?) {
        pending = negotiable
    }

    fun setFlash(flash: ModelFlash?) {
        currentFlash = flash
    }

    fun setExpired(expired: Boolean) {
        focused = expired
    }

    fun setId(id: Int?) {
        lastId = id
    }

    fun setFollower(follower: Boolean?) {
        currentFollowing = follower
    }

    fun setCount(count: Int) {
        imageTotal = count
    }

    fun setDescription(description: String?) {
        currentOriginalCurrencyCode = description
    }

    fun setAmount(amount: Float?) {
        currentOriginalPrice = amount
    }

    fun setPublishParams(params: ModelPubParams?) {
        pubParams = params
    }

    fun setPartners(partners: ModelPartners?) {
        partnerActions = partners
    }

    fun setPrice(price: Float?) {
        currentPrice = price
    }

    fun setDistance(distance: Float?) {
        currentVendorPrice = distance
    }

    fun setRelated(related: ModelRelatedClassifieds?) {
        relatedClassifieds = related
    }

    fun setRental(rental: ModelRental?) {
        currentRental = rental
    }

    fun setRubric(rubric: ModelRubric?) {
        currentRubric = rubric
    }

    // Writes currentSeeOtherAds, which seeOtherAdsValue returns. The slug is changed through
    // setSlug.
    fun setTitle(title: String?) {
        currentSeeOtherAds = title
    }

    fun setActive(active: Boolean?) {
        currentDisplayRefreshImage = active
    }

    fun setHighlighted(highlighted: Boolean?) {
        currentDisplayUrgentImage = highlighted
    }

    fun setMainImage(image: ImageDescriptor?) {
        currentThumbnail = image
    }

    fun setSlug(slug: String?) {
        currentTitle = slug
    }

    // Sets flagged, which isVerified reads. setReserved sets the separate verified field.
    fun setVerified(flag: Boolean?) {
        flagged = flag
    }

    fun setUrl(url: URL?) {
        currentUrl = url
    }

    // These getters return the constructor values, never the mutable copies.
    val classifiedId: Int?
        get() = id
    val initialAuction: ModelAuction?
        get() = auction
    val initialAccount: ModelAccount?
        get() = account
    val initialAddress: ModelAddress?
        get() = address
    val initialImages: List<ImageDescriptor>?
        get() = images

    @Suppress("unused")
    fun getInitialPrice(): Float? = price

    @Suppress("unused")
    fun getInitialTitle(): String? = title
    val initialRental: ModelRental?
        get() = rental
    val initialRubric: ModelRubric
        get() = rubric
    val initialCatalogType: CatalogType
        get() = type
    val initialFlash: ModelFlash?
        get() = flash

    @Suppress("unused")
    fun getInitialUrl(): URL? = url
    val isActiveToolBar: Boolean
        get() = activeToolBar

    fun resetCatalogType(catalogType: CatalogType?) {
    }

    // Returns 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int = 0

    // Each nullable scalar, list or inline object is preceded by a presence int: 0 means null and
    // nothing follows, 1 means the value follows. Any change to the order or format here must be
    // mirrored in ParcelCreator.createFromParcel, or every later field is read from the wrong
    // position.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, a null id writes just 0, while an id of 42 writes 1 then 42.
        if (id == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(title)
        if (price == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(price)
        }
        if (displayHt == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false, after its presence
            // flag.
            out.writeInt(if (displayHt) 1 else 0)
        }
        if (originalPrice == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(originalPrice)
        }
        out.writeString(originalCurrencyCode)
        if (vendorPrice == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(vendorPrice)
        }
        if (auctionPrice == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeFloat(auctionPrice)
        }
        out.writeParcelable(rubric, flags)
        // The enum is stored by name. On read, CatalogType.valueOf throws IllegalArgumentException
        // if the name has no matching constant.
        out.writeString(type.name)
        out.writeParcelable(account, flags)
        out.writeString(seeOtherAds)
        out.writeParcelable(address, flags)
        out.writeString(creationDate)
        // A list is written as its presence flag, its size, then each element. Three properties
        // give 1, 3, then three parcelables.
        if (properties == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(properties.size)
            properties.forEach {
                out.writeParcelable(it, flags)
            }
        }
        if (images == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(images.size)
            images.forEach {
                out.writeParcelable(it, flags)
            }
        }
        if (originalImages == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(originalImages.size)
            originalImages.forEach {
                out.writeParcelable(it, flags)
            }
        }
        out.writeParcelable(thumbnail, flags)
        if (nbImages == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(nbImages)
        }
        if (accountUsers == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(accountUsers.size)
            accountUsers.forEach {
                out.writeParcelable(it, flags)
            }
        }
        if (focus == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (focus) 1 else 0)
        }
        if (displayRefreshImage == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (displayRefreshImage) 1 else 0)
        }
        if (displayUrgentImage == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (displayUrgentImage) 1 else 0)
        }
        // Written inline through its own writeToParcel, with no class name, so the reader must
        // call ModelFlash.CREATOR directly. rental, auction, status and adParams follow the same
        // pattern.
        if (flash == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            flash.writeToParcel(out, flags)
        }
        if (rental == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            rental.writeToParcel(out, flags)
        }
        if (auction == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            auction.writeToParcel(out, flags)
        }
        // java.net.URL is Serializable, so it goes in as a serialized object, and null is handled
        // by writeSerializable itself.
        out.writeSerializable(url)
        out.writeInt(if (activeToolBar) 1 else 0)
        // These three are non-null, so they are written inline with no presence flag.
        noOption.writeToParcel(out, flags)
        noPrice.writeToParcel(out, flags)
        noImage.writeToParcel(out, flags)
        if (status == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            status.writeToParcel(out, flags)
        }
        if (options == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(options.size)
            options.forEach {
                it.writeToParcel(out, flags)
            }
        }
        // writeStringList handles null itself, and createStringArrayList reads it back.
        out.writeStringList(adActionsBarOptions)
        if (adParams == null)
            out.writeInt(0)
        else {
            out.writeInt(1)
            adParams.writeToParcel(out, flags)
        }
        out.writeParcelable(xitiParams, flags)
        // Written last. It must stay the last read in createFromParcel.
        out.writeInt(if (isFollowing) 1 else 0)
    }

    // Rebuilds the object by reading values in exactly the order writeToParcel wrote them.
    class ParcelCreator : Parcelable.Creator<ModelMyClassifiedDetails> {
        override fun createFromParcel(parcel: Parcel): ModelMyClassifiedDetails {
            // Kotlin evaluates the arguments left to right, so each read consumes the next value
            // in the parcel. Argument position therefore both matches a constructor parameter and
            // fixes the read order.
            return ModelMyClassifiedDetails(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readParcelable<ModelRubric>(ModelMyClassifiedDetails::class.java.classLoader)!!,
                CatalogType.valueOf(parcel.readString()!!),
                parcel.readParcelable<ModelAccount>(ModelMyClassifiedDetails::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable<ModelAddress>(ModelMyClassifiedDetails::class.java.classLoader),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // Reads the size, then that many elements. The !! throws if an element comes
                    // back null.
                    mutableListOf<ModelProperty>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<ModelProperty>(ModelMyClassifiedDetails::class.java.classLoader)!!)
                        }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    mutableListOf<ImageDescriptor>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader)!!)
                        }
                    }
                },
                if (parcel.readInt() == 0) null else {
                    mutableListOf<ImageDescriptor>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader)!!)
                        }
                    }
                },
                parcel.readParcelable<ImageDescriptor>(ModelMyClassifiedDetails::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else {
                    mutableListOf<ModelUserWrapper>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readParcelable<ModelUserWrapper>(ModelMyClassifiedDetails::class.java.classLoader)!!)
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ModelFlash.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ModelRental.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcelableCreator<ModelAuction>().createFromParcel(parcel),
                parcel.readSerializable() as URL?,
                parcel.readInt() != 0,
                ModelTextButton.CREATOR.createFromParcel(parcel),
                ModelTextButton.CREATOR.createFromParcel(parcel),
                ModelTextButton.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ModelClassifiedStatus.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    // Options were written inline, so each one is read with
                    // ModelClassifiedOptions.CREATOR and not with readParcelable.
                    mutableListOf<ModelClassifiedOptions>().apply {
                        repeat(parcel.readInt()) {
                            add(ModelClassifiedOptions.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else ModelAdParams.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<ModelXiti>(ModelMyClassifiedDetails::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<ModelMyClassifiedDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelMyClassifiedDetails> = ParcelCreator()
    }
}
