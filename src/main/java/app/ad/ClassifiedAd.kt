/*
 * Declares the read-only view of a classified ad that screens consume. It is Parcelable, so an ad
 * can be put in a Bundle or an Intent. Most members are nullable because a model may lack that
 * part of the data. The exceptions are the image lists, attributes, users, count, isExpired and
 * the original and parent links, which every implementation must supply. The extension properties
 * at the end only forward to the declared members and add no state of their own.
 */
package app.ad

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

/**
 * Classified ad data, as properties: the Kotlin models implement it with property overrides,
 * which a Java interface's getters cannot take (the Java copy ClassifiedAd.java stays out of the
 * build). Members whose plain name is a constructor property of ModelClassified carry that
 * class's names (priceCopy, accountCopy, ...); the extension properties below give callers the
 * plain names.
 */
interface ClassifiedAd : Parcelable {
    val slug: String?
    val seeOtherAdsValue: String?
    val description: String?
    val mainImage: ImageDescriptor?
    val nonNullImages: List<ImageDescriptor>
    val thumbnails: List<ImageDescriptor>

    /**
     * Prices, amounts and the distance are nullable floats, so callers must handle an ad with no
     * price rather than assume zero.
     */
    val priceCopy: Float?
    val oldPrice: Float?
    val amount: Float?
    val distance: Float?
    val isNegotiable: Boolean?
    val isReserved: Boolean?

    val isActive: Boolean?
    val isFeatured: Boolean?
    val isPromoted: Boolean?
    val isHighlighted: Boolean?
    val isVerified: Boolean?
    val isExpired: Boolean

    val activeRubric: ModelRubric?
    val accountCopy: ModelAccount?
    val addressCopy: ModelAddress?
    val publishParams: ModelPubParams?
    val auctionCopy: ModelAuction?
    val rentalCopy: ModelRental?
    val flashCopy: ModelFlash?
    val partners: ModelPartners?
    val related: ModelRelatedClassifieds?

    val attributes: List<ModelProperty>
    /**
     * A LinkedHashMap keeps the order in which properties were inserted. Unlike attributes, the
     * map itself may be null.
     */
    val attributeValues: LinkedHashMap<ModelProperty, FieldValue>?
    val users: List<ModelUserWrapper>

    val views: Int?
    val count: Int
    val urlCopy: URL?
    val catalogType: CatalogType?

    val original: ClassifiedAd
    val parent: ClassifiedAd
}

val ClassifiedAd.title: String? get() = seeOtherAdsValue
val ClassifiedAd.images: List<ImageDescriptor> get() = nonNullImages
/**
 * Extension properties are resolved statically, so an implementation cannot override them; it
 * changes these values only through the members they read.
 */
val ClassifiedAd.price: Float? get() = priceCopy
val ClassifiedAd.rubric: ModelRubric? get() = activeRubric
val ClassifiedAd.account: ModelAccount? get() = accountCopy
val ClassifiedAd.address: ModelAddress? get() = addressCopy
val ClassifiedAd.auction: ModelAuction? get() = auctionCopy
val ClassifiedAd.rental: ModelRental? get() = rentalCopy
val ClassifiedAd.flash: ModelFlash? get() = flashCopy
val ClassifiedAd.url: URL? get() = urlCopy
