/*
 * Holds the values an ad screen needs as one immutable, Parcelable model, so it can be passed
 * between Android components. The companion's create builds a model from a ClassifiedAd and picks
 * an AdCategory from the class token the caller passes; its CREATOR is what Android uses to
 * rebuild instances. writeToParcel and AdViewCreator.createFromParcel share one positional layout.
 * Most nullable values are preceded by an int presence flag (0 for null, 1 for present) and lists
 * by their size, so both methods must handle the fields in exactly the same order. equals,
 * hashCode and toString are written out by hand over all 35 properties.
 */
package ad.view2

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import app.parameter.FieldValue

import app.ad.ClassifiedAd
import app.ad.account
import app.ad.address
import app.ad.auction
import app.ad.flash
import app.ad.images
import app.ad.price
import app.ad.rental
import app.ad.rubric
import app.ad.title
import app.ad.url

import ads.AdOptionsFactory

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
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds
import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdCategory

import java.net.URL

/**
 * Every property is a read-only val. The lists are non-null, and only adValues among the
 * collections may be null. adValues is a LinkedHashMap, so writeToParcel iterates its entries in
 * insertion order and createFromParcel reinserts them in that same order, keeping the property
 * order across a parcel round trip.
 */
class AdViewUIModel(val adId: Int?,
                          val adTitle: String?,
                          val adPrice: Float?,
                          val adDisplayHt: Boolean?,
                          val adOriginalPrice: Float?,
                          val adOriginalCurrencyCode: String?,
                          val adPriceVendor:Float?,
                          val adAuctionPrice: Float?,
                          val adCatalogType: CatalogType?,
                          val adContacts: List<ModelUserWrapper>,
                          val adImages: List<ImageDescriptor>,
                          val adOriginalImages: List<ImageDescriptor>,
                          val adAccount: ModelAccount?,
                          val adAddress: ModelAddress?,
                          val adRubric: ModelRubric?,
                          val adAuction: ModelAuction?,
                          val adRental: ModelRental?,
                          val adThumbnail: ImageDescriptor?,
                          val adOrderedProperties: List<ModelProperty>,
                          val adValues: LinkedHashMap<ModelProperty, FieldValue>?,
                          val adNbImages: Int,
                          val adFavorite: Boolean?,
                          val adFocus: Boolean,
                          val adUrl: URL?,
                          val adParameters: ModelPubParams?,
                          val adFlash: ModelFlash?,
                          val adShouldDisplayRefreshImage: Boolean?,
                          val adSeeOtherAds: String?,
                          val adIsFollowing: Boolean?,
                          val adTransportable: Boolean?,
                          val adComparable: Boolean?,
                          val adPartners : ModelPartners?,
                          val adOptions: List<ModelClassifiedOptions>,
                          val adCalmeNo: ModelRelatedClassifieds?,
                          val adCategory: AdCategory) : Parcelable
{
    // The companion is named Factory, but callers can still reach its members through
    // AdViewUIModel.create and AdViewUIModel.CREATOR.
    companion object Factory
    {
        // Android looks up a static CREATOR field by reflection when unparcelling. @JvmField
        // inside the companion exposes it as a real static field on AdViewUIModel rather than only
        // through a getter.
        @JvmField val CREATOR: Parcelable.Creator<AdViewUIModel> = AdViewCreator()

        // T is unconstrained, and the when compares type by equality against Class objects. The
        // caller must pass the class token itself: for example, ModelMyClassified::class.java
        // yields MyAds. Passing an instance, or any other class, falls through to All.
        fun <T> create(ad: ClassifiedAd, type: T) : AdViewUIModel
        {
            // Each when branch assigns this val exactly once; the else branch is what guarantees
            // definite assignment for the compiler.
            val adCategory: AdCategory

            when (type)
            {
                // This branch gives the same result as the fallback. It only spells out that the
                // plain ModelClassified case also maps to All.
                ModelClassified::class.java -> adCategory = AdCategory.All
                // A draft token selects Preview, the only branch producing that category.
                ModelClassifiedDraft::class.java -> adCategory = AdCategory.Preview
                // Both the list and the details token of the user's own ads share the MyAds
                // category.
                ModelMyClassifiedDetails::class.java,
                ModelMyClassified::class.java -> adCategory = AdCategory.MyAds
                else -> adCategory = AdCategory.All
            }

            // Arguments are positional and follow the constructor's parameter order. Every value
            // but the last two is copied from a property of ad. The options list is computed by
            // AdOptionsFactory.buildOptions from the whole ad, and the category comes from the
            // when above.
            return AdViewUIModel(ad.views,
                                 ad.slug,
                                 ad.price,
                                 ad.isFeatured,
                                 ad.amount,
                                 ad.description,
                                 ad.distance,
                                 ad.oldPrice,
                                 ad.catalogType,
                                 ad.users,
                                 ad.images,
                                 ad.thumbnails,
                                 ad.account,
                                 ad.address,
                                 ad.rubric,
                                 ad.auction,
                                 ad.rental,
                                 ad.mainImage,
                                 ad.attributes,
                                 ad.attributeValues,
                                 ad.count,
                                 ad.isNegotiable,
                                 ad.isExpired,
                                 ad.url,
                                 ad.publishParams,
                                 ad.flash,
                                 ad.isActive,
                                 ad.title,
                                 ad.isPromoted,
                                 ad.isVerified,
                                 ad.isReserved,
                                 ad.partners,
                                 AdOptionsFactory.buildOptions(ad),
                                 ad.related,
                                 adCategory)

        }
    }

    // Returns the Parcelable contents bitmask.
    override fun describeContents(): Int
    {
        // Zero flags no special objects, such as file descriptors, inside the parcel.
        return 0
    }

    override fun equals(other: Any?): Boolean
    {
        // An identity shortcut skips the 35 comparisons when both references are the same object.
        if (this === other) return true

        // A null other also fails this check. Kotlin classes are final by default, so only
        // AdViewUIModel instances get past it.
        if (other !is AdViewUIModel) return false

        // For nullable values, == calls equals, and two nulls count as equal.
        if (adId != other.adId) return false

        if (adTitle != other.adTitle) return false
        // Floats are compared boxed (Float.equals), consistent with hashCode
        if (adPrice as Any? != other.adPrice as Any?) return false
        if (adDisplayHt != other.adDisplayHt) return false
        if (adOriginalPrice as Any? != other.adOriginalPrice as Any?) return false
        if (adOriginalCurrencyCode != other.adOriginalCurrencyCode) return false
        if (adPriceVendor as Any? != other.adPriceVendor as Any?) return false
        if (adAuctionPrice as Any? != other.adAuctionPrice as Any?) return false
        if (adCatalogType != other.adCatalogType) return false
        // List equality is element-wise and order-sensitive: the same contacts in a different
        // order make the models unequal.
        if (adContacts != other.adContacts) return false
        if (adImages != other.adImages) return false
        if (adOriginalImages != other.adOriginalImages) return false
        if (adAccount != other.adAccount) return false
        if (adAddress != other.adAddress) return false
        if (adRubric != other.adRubric) return false
        if (adAuction != other.adAuction) return false
        if (adRental != other.adRental) return false
        if (adThumbnail != other.adThumbnail) return false
        if (adOrderedProperties != other.adOrderedProperties) return false
        // Map equality compares entry sets and ignores iteration order. Two models whose adValues
        // hold the same pairs in a different order are equal, and the order-independent map hash
        // below stays consistent with that.
        if (adValues != other.adValues) return false
        if (adNbImages != other.adNbImages) return false
        if (adFavorite != other.adFavorite) return false
        if (adFocus != other.adFocus) return false
        if (adUrl != other.adUrl) return false
        if (adParameters != other.adParameters) return false
        if (adFlash != other.adFlash) return false
        if (adShouldDisplayRefreshImage != other.adShouldDisplayRefreshImage) return false
        if (adSeeOtherAds != other.adSeeOtherAds) return false
        if (adIsFollowing != other.adIsFollowing) return false
        if (adTransportable != other.adTransportable) return false
        if (adComparable != other.adComparable) return false
        if (adPartners != other.adPartners) return false
        if(adOptions != other.adOptions) return false
        if (adCalmeNo != other.adCalmeNo) return false

        // The category is compared last. It is non-null, so a plain == is enough.
        return adCategory == other.adCategory
    }

    override fun hashCode(): Int
    {
        // Standard 31-multiplier fold: a null value contributes 0. For example, with adId = 5 and
        // adTitle = null, result is 5, then 31 * 5 + 0 = 155 after the title step. Int overflow
        // simply wraps, which is harmless for a hash.
        var result = adId?.hashCode() ?: 0
        result = 31 * result + (adTitle?.hashCode() ?: 0)
        // Float.hashCode is derived from the float's bit pattern, matching the boxed Float.equals
        // used in equals.
        result = 31 * result + (adPrice?.hashCode() ?: 0)
        result = 31 * result + (adDisplayHt?.hashCode() ?: 0)
        result = 31 * result + (adOriginalPrice?.hashCode() ?: 0)
        result = 31 * result + (adOriginalCurrencyCode?.hashCode() ?: 0)
        result = 31 * result + (adPriceVendor?.hashCode() ?: 0)
        result = 31 * result + (adAuctionPrice?.hashCode() ?: 0)
        result = 31 * result + (adCatalogType?.hashCode() ?: 0)
        // The lists are non-null, so no null fallback is needed; a list hash depends on element
        // order, just like list equality.
        result = 31 * result + adContacts.hashCode()
        result = 31 * result + adImages.hashCode()
        result = 31 * result + adOriginalImages.hashCode()
        result = 31 * result + (adAccount?.hashCode() ?: 0)
        result = 31 * result + (adAddress?.hashCode() ?: 0)
        result = 31 * result + (adRubric?.hashCode() ?: 0)
        result = 31 * result + (adAuction?.hashCode() ?: 0)
        result = 31 * result + (adRental?.hashCode() ?: 0)
        result = 31 * result + (adThumbnail?.hashCode() ?: 0)
        result = 31 * result + adOrderedProperties.hashCode()
        result = 31 * result + (adValues?.hashCode() ?: 0)
        // The non-null Int is added as its own value.
        result = 31 * result + adNbImages
        result = 31 * result + (adFavorite?.hashCode() ?: 0)
        // A non-null Boolean contributes 1 or 0 here, while the nullable Booleans use
        // Boolean.hashCode. Only consistency with equals matters, and both forms give equal values
        // the same hash.
        result = 31 * result + (if (adFocus) 1 else 0)
        result = 31 * result + (adUrl?.hashCode() ?: 0)
        result = 31 * result + (adParameters?.hashCode() ?: 0)
        result = 31 * result + (adFlash?.hashCode() ?: 0)
        result = 31 * result + (adShouldDisplayRefreshImage?.hashCode() ?: 0)
        result = 31 * result + (adSeeOtherAds?.hashCode() ?: 0)
        result = 31 * result + (adIsFollowing?.hashCode() ?: 0)
        result = 31 * result + (adTransportable?.hashCode() ?: 0)
        result = 31 * result + (adComparable?.hashCode() ?: 0)
        result = 31 * result + (adPartners?.hashCode() ?: 0)
        result = 31 * result + adOptions.hashCode()
        result = 31 * result + (adCalmeNo?.hashCode() ?: 0)
        // The category hash is folded in last, mirroring the order of the comparisons in equals.
        result = 31 * result + adCategory.hashCode()
        return result
    }

    override fun toString(): String
    {
        // Nested models, lists and the map are rendered through their own toString, so the output
        // can be long for ads with many images or properties.
        return "AdViewUIModel(adId=$adId, adTitle=$adTitle, adPrice=$adPrice, adDisplayHt=$adDisplayHt, " +
                "adOriginalPrice=$adOriginalPrice, adOriginalCurrencyCode=$adOriginalCurrencyCode, adPriceVendor=$adPriceVendor, " +
                "adAuctionPrice=$adAuctionPrice, adCatalogType=$adCatalogType, adContacts=$adContacts, adImages=$adImages, " +
                "adOriginalImages=$adOriginalImages, adAccount=$adAccount, adAddress=$adAddress, adRubric=$adRubric, " +
                "adAuction=$adAuction, adRental=$adRental, adThumbnail=$adThumbnail, " +
                "adOrderedProperties=$adOrderedProperties, adValues=$adValues, adNbImages=$adNbImages, adFavorite=$adFavorite, " +
                "adFocus=$adFocus, adUrl=$adUrl, adParameters=$adParameters, adFlash=$adFlash, adShouldDisplayRefreshImage=" +
                "$adShouldDisplayRefreshImage, adSeeOtherAds=$adSeeOtherAds, adIsFollowing=$adIsFollowing, adTransportable=$adTransportable, " +
                "adComparable=$adComparable, adPartners=$adPartners, adOptions=$adOptions, adCalmeNo=$adCalmeNo, adCategory=$adCategory)"
    }

    // The write order here is the contract that createFromParcel reads back field by field.
    // Adding, removing or reordering a field on one side only shifts every later read.
    override fun writeToParcel(out: Parcel, flags: Int)
    {
        // A presence flag precedes the value because writeInt has no null form. The reader checks
        // the flag before reading the Int.
        if (adId == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(adId)
        }

        // writeString encodes null itself and readString returns it as null, so strings need no
        // presence flag.
        out.writeString(adTitle)

        if (adPrice == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeFloat(adPrice)
        }

        if (adDisplayHt == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            // A present Boolean is written as 1 or 0. The reader turns any nonzero value back into
            // true.
            out.writeInt(if (adDisplayHt) 1 else 0)
        }

        if (adOriginalPrice == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeFloat(adOriginalPrice)
        }

        out.writeString(adOriginalCurrencyCode)

        if (adPriceVendor == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeFloat(adPriceVendor)
        }

        if (adAuctionPrice == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeFloat(adAuctionPrice)
        }

        if (adCatalogType == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            // The enum is written by constant name. On reading, valueOf throws
            // IllegalArgumentException if the name matches no CatalogType constant.
            out.writeString(adCatalogType.name)
        }

        // The size goes first so the reader can presize its list and loop exactly that many times.
        out.writeInt(adContacts.size)

        for (contact in adContacts)
        {
            // writeParcelable records the element's class name before its content. The reader
            // resolves that name with AdViewUIModel's class loader.
            out.writeParcelable(contact, flags)
        }

        out.writeInt(adImages.size)

        for (image in adImages)
        {
            out.writeParcelable(image, flags)
        }

        out.writeInt(adOriginalImages.size)

        for (image in adOriginalImages)
        {
            out.writeParcelable(image, flags)
        }

        // writeParcelable encodes a null value itself, and readParcelable returns it as null. This
        // is why these three nullable fields, unlike the ones below, carry no separate presence
        // flag.
        out.writeParcelable(adAccount, flags)
        out.writeParcelable(adAddress, flags)
        out.writeParcelable(adRubric, flags)

        if (adAuction == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            // Calling writeToParcel directly writes no class name. The reader must therefore call
            // ModelAuction's creator directly, and the explicit flag is what covers null.
            adAuction.writeToParcel(out, flags)
        }

        if (adRental == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            adRental.writeToParcel(out, flags)
        }

        out.writeParcelable(adThumbnail, flags)

        out.writeInt(adOrderedProperties.size)

        for (property in adOrderedProperties)
        {
            out.writeParcelable(property, flags)
        }

        // The layout is the flag, then the entry count, then each entry as key followed by value,
        // in the map's iteration order.
        if (adValues == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(adValues.size)

            for (entry in adValues.entries)
            {
                out.writeParcelable(entry.key, flags)
                out.writeParcelable(entry.value, flags)
            }
        }

        // adNbImages is a non-null Int, so it is written bare.
        out.writeInt(adNbImages)

        if (adFavorite == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(if (adFavorite) 1 else 0)
        }

        // adFocus is non-null, so its 1 or 0 goes out without a presence flag.
        out.writeInt(if (adFocus) 1 else 0)
        // URL is Serializable. writeSerializable handles null itself, and the reader casts the
        // result back to URL?.
        out.writeSerializable(adUrl)

        if (adParameters == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            adParameters.writeToParcel(out, flags)
        }

        if (adFlash == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            adFlash.writeToParcel(out, flags)
        }

        if (adShouldDisplayRefreshImage == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(if (adShouldDisplayRefreshImage) 1 else 0)
        }

        out.writeString(adSeeOtherAds)

        if (adIsFollowing == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(if (adIsFollowing) 1 else 0)
        }

        if (adTransportable == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(if (adTransportable) 1 else 0)
        }

        if (adComparable == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            out.writeInt(if (adComparable) 1 else 0)
        }

        if (adPartners == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            adPartners.writeToParcel(out,flags)
        }

        // Options are written as a count followed by each option's own writeToParcel output, with
        // no per-element flag or class name. Elements are non-null, and the reader uses
        // ModelClassifiedOptions.CREATOR for each one.
        out.writeInt(adOptions.size)

        for (option in adOptions)
        {
            option.writeToParcel(out, flags)
        }

        if (adCalmeNo == null) out.writeInt(0)
        else
        {
            out.writeInt(1)
            adCalmeNo.writeToParcel(out, flags)
        }

        // The non-null category is written directly and is the final item, matching the last read
        // in createFromParcel.
        adCategory.writeToParcel(out, flags)
    }

    // This is the Creator instance stored in the companion's CREATOR field.
    private class AdViewCreator : Parcelable.Creator<AdViewUIModel>
    {
        /**
         * Mirrors writeToParcel exactly, reading presence flags, sizes and values in the same
         * sequence, then passing them to the constructor positionally.
         */
        override fun createFromParcel(parcel: Parcel): AdViewUIModel
        {

            // Each nullable field follows the same pattern: read the flag, and read the value only
            // when the flag is nonzero.
            val pAdId: Int?

            if (parcel.readInt() == 0) pAdId = null
            else
            {
                pAdId = parcel.readInt()
            }

            val pAdTitle = parcel.readString()

            val pAdPrice: Float?

            if (parcel.readInt() == 0) pAdPrice = null
            else
            {
                pAdPrice = parcel.readFloat()
            }

            val pAdDisplayHt: Boolean?

            if (parcel.readInt() == 0) pAdDisplayHt = null
            else
            {
                pAdDisplayHt = parcel.readInt() != 0
            }

            val pAdOriginalPrice: Float?

            if (parcel.readInt() == 0) pAdOriginalPrice = null
            else
            {
                pAdOriginalPrice = parcel.readFloat()
            }

            val pAdOriginalCurrencyCode = parcel.readString()

            val pAdPriceVendor: Float?

            if (parcel.readInt() == 0) pAdPriceVendor = null
            else
            {
                pAdPriceVendor = parcel.readFloat()
            }

            val pAdAuctionPrice: Float?

            if (parcel.readInt() == 0) pAdAuctionPrice = null
            else
            {
                pAdAuctionPrice = parcel.readFloat()
            }

            val pAdCatalogType: CatalogType?

            if (parcel.readInt() == 0) pAdCatalogType = null
            else
            {
                // A present flag with a null name string throws at the !! operator, and an unknown
                // name throws in valueOf.
                pAdCatalogType = CatalogType.valueOf(parcel.readString()!!)
            }

            val pAdContacts: MutableList<ModelUserWrapper>
            val contactsSize = parcel.readInt()
            // The size is used only as the initial capacity. A size of 0 yields an empty list, and
            // a negative size makes ArrayList throw IllegalArgumentException.
            pAdContacts = ArrayList(contactsSize)

            for (i in 0 until contactsSize)
            {
                // AdViewUIModel's class loader resolves the element class names that
                // writeParcelable recorded.
                pAdContacts.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader))
            }

            val pAdImages: MutableList<ImageDescriptor>
            val imagesSize = parcel.readInt()
            pAdImages = java.util.ArrayList(imagesSize)

            for (i in 0 until imagesSize)
            {
                pAdImages.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader))
            }

            val pAdOriginalImages: MutableList<ImageDescriptor>
            val originalImagesSize = parcel.readInt()
            pAdOriginalImages = java.util.ArrayList(originalImagesSize)

            for (i in 0 until originalImagesSize)
            {
                pAdOriginalImages.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader))
            }

            // These three fields can come back null, because writeParcelable encoded null without
            // a flag.
            val pAdAccount: ModelAccount? = parcel.readParcelable(AdViewUIModel::class.java.classLoader)
            val pAdAddress: ModelAddress? = parcel.readParcelable(AdViewUIModel::class.java.classLoader)
            val pAdRubric: ModelRubric? = parcel.readParcelable(AdViewUIModel::class.java.classLoader)

            val pAdAuction: ModelAuction?

            if (parcel.readInt() == 0) pAdAuction = null
            else
            {
                // parcelableCreator from kotlinx.parcelize supplies ModelAuction's creator. The
                // type is fixed here because no class name was written.
                pAdAuction = parcelableCreator<ModelAuction>().createFromParcel(parcel)
            }

            val pAdRental: ModelRental?

            if (parcel.readInt() == 0) pAdRental = null
            else
            {
                pAdRental = ModelRental.CREATOR.createFromParcel(parcel)
            }

            val pAdThumbnail: ImageDescriptor? = parcel.readParcelable(AdViewUIModel::class.java.classLoader)

            val pAdOrderedProperties: MutableList<ModelProperty>
            val orderedPropertiesSize = parcel.readInt()
            pAdOrderedProperties = java.util.ArrayList(orderedPropertiesSize)

            for (i in 0 until orderedPropertiesSize)
            {
                pAdOrderedProperties.add(parcel.readParcelable(AdViewUIModel::class.java.classLoader))
            }

            val pAdValues: LinkedHashMap<ModelProperty, FieldValue>?

            if (parcel.readInt() == 0) pAdValues = null
            else
            {
                val valuesSize = parcel.readInt()
                // The LinkedHashMap is presized to the entry count, and the entries are reinserted
                // in the order they were written.
                pAdValues = LinkedHashMap(valuesSize)

                for (i in 0 until valuesSize)
                {
                    // Kotlin evaluates the index before the assigned value, so the key is read
                    // first, matching the write order. A key equal to an earlier one overwrites
                    // it, leaving fewer entries than valuesSize.
                    pAdValues[parcel.readParcelable(AdViewUIModel::class.java.classLoader)] = parcel.readParcelable(AdViewUIModel::class.java.classLoader)
                }
            }

            // This non-null Int was written without a flag.
            val pAdNbImages = parcel.readInt()

            val pAdFavorite: Boolean?

            if (parcel.readInt() == 0) pAdFavorite = null
            else
            {
                pAdFavorite = parcel.readInt() != 0
            }

            // This is a bare 1 or 0 with no presence flag, matching how adFocus was written.
            val pAdFocus = parcel.readInt() != 0
            // A null URL written by writeSerializable reads back as null and passes this nullable
            // cast.
            val pAdUrl = parcel.readSerializable() as URL?

            val pAdParameters: ModelPubParams?

            if (parcel.readInt() == 0) pAdParameters = null
            else
            {
                pAdParameters = ModelPubParams.CREATOR.createFromParcel(parcel)
            }

            val pAdFlash: ModelFlash?

            if (parcel.readInt() == 0) pAdFlash = null
            else
            {
                pAdFlash = ModelFlash.CREATOR.createFromParcel(parcel)
            }

            val pAdShouldDisplayRefreshImage: Boolean?

            if (parcel.readInt() == 0) pAdShouldDisplayRefreshImage = null
            else
            {
                pAdShouldDisplayRefreshImage = parcel.readInt() != 0
            }

            val pAdSeeOtherAds = parcel.readString()

            val pAdIsFollowing: Boolean?

            if (parcel.readInt() == 0) pAdIsFollowing = null
            else
            {
                pAdIsFollowing = parcel.readInt() != 0
            }

            val pAdTransportable: Boolean?

            if (parcel.readInt() == 0) pAdTransportable = null
            else
            {
                pAdTransportable = parcel.readInt() != 0
            }

            val pAdComparable: Boolean?

            if (parcel.readInt() == 0) pAdComparable = null
            else
            {
                pAdComparable = parcel.readInt() != 0
            }

            val pAdPartners: ModelPartners?

            if(parcel.readInt() == 0) pAdPartners = null
            else
            {
                pAdPartners = ModelPartners.CREATOR.createFromParcel(parcel)
            }

            val pAdOptions: MutableList<ModelClassifiedOptions>
            val optionsSize = parcel.readInt()
            pAdOptions = java.util.ArrayList(optionsSize)

            for (i in 0 until optionsSize)
            {
                // Each option is read by its creator in sequence, with no presence flag, mirroring
                // the write loop.
                pAdOptions.add(ModelClassifiedOptions.CREATOR.createFromParcel(parcel))
            }

            val pAdCalmeNo: ModelRelatedClassifieds?

            if (parcel.readInt() == 0) pAdCalmeNo = null
            else
            {
                pAdCalmeNo = ModelRelatedClassifieds.CREATOR.createFromParcel(parcel)
            }

            // The category is read last, because it was the last value written.
            val pAdCategory = AdCategory.CREATOR.createFromParcel(parcel)

            // Values are passed in the constructor's parameter order, the same order in which they
            // were read.
            return AdViewUIModel(pAdId,
                                  pAdTitle,
                                  pAdPrice,
                                  pAdDisplayHt,
                                  pAdOriginalPrice,
                                  pAdOriginalCurrencyCode,
                                  pAdPriceVendor,
                                  pAdAuctionPrice,
                                  pAdCatalogType,
                                  pAdContacts,
                                  pAdImages,
                                  pAdOriginalImages,
                                  pAdAccount,
                                  pAdAddress,
                                  pAdRubric,
                                  pAdAuction,
                                  pAdRental,
                                  pAdThumbnail,
                                  pAdOrderedProperties,
                                  pAdValues,
                                  pAdNbImages,
                                  pAdFavorite,
                                  pAdFocus,
                                  pAdUrl,
                                  pAdParameters,
                                  pAdFlash,
                                  pAdShouldDisplayRefreshImage,
                                  pAdSeeOtherAds,
                                  pAdIsFollowing,
                                  pAdTransportable,
                                  pAdComparable,
                                  pAdPartners,
                                  pAdOptions,
                                  pAdCalmeNo,
                                  pAdCategory)
        }

        /**
         * Android calls this to allocate typed arrays of the model; every slot starts as null.
         */
        override fun newArray(size: Int): Array<AdViewUIModel?> = arrayOfNulls(size)
    }
}
