/*
 * Converts a ModelClassified to and from a single JSON object with Moshi. The constructor asks
 * Moshi once for one adapter per value type, and both directions reuse those adapters, many of
 * them for several keys. fromJson matches each key against one fixed name table and reads its
 * value into a local. It then checks the three required keys, builds the model from the first 38
 * keys and patches 29 more properties on the new instance. toJson writes the same 67 names in
 * table order, so its output can be read back through fromJson.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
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

/**
 * Moshi JSON adapter for [ModelClassified]. The "ad*" values are applied after construction and
 * only replace the model's own values when they were present in the JSON.
 */
class ModelClassifiedJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ModelClassified>() {
	/**
	 * selectName returns a key's position in this table, and the when branches in fromJson are
	 * keyed by those positions. Inserting, removing or reordering a name therefore shifts every
	 * later branch. Positions 0 to 37 feed the constructor, and 38 to 66 are the ad-prefixed keys:
	 * "adAccount" is 38 and "adUrl" is 66. Names match exactly, so "adTitle" and "title" are
	 * separate keys.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of(
            "id", "title", "price", "display_ht", "vendor_price", "auction_price", "rubric",
            "type", "rental", "flash", "str_properties", "location", "image", "nb_images", "favorite",
            "origin_price", "origin_currency_code", "account", "address", "auction", "creation_date",
            "properties", "images", "original_images", "account_users", "focus", "url", "pub",
            "display_picto_refresh", "display_picto_urgent", "xiti", "see_other_ads", "is_follower",
            "transportable", "comparable", "partners", "other_ads", "urgent",

            "adAccount", "adAddress", "adAuction", "adAuctionPrice", "adCatalogType", "adComparable",
            "adContacts", "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing",
            "adNbImages", "adOriginalCurrencyCode", "adOriginalPrice", "adParameters", "adPartners",
            "adPrice", "adPriceVendor", "adRental", "adRubric", "adSeeOtherAds",
            "adShouldDisplayRefreshImage", "adShouldDisplayUrgentImage", "adThumbnail", "adTitle",
            "adTransportable", "adUrl"
	    )

	/**
	 * Shared by "id", "nb_images" and "adId". javaObjectType asks for the boxed Integer type,
	 * which matches the nullable Kotlin type.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> =
		moshi.adapter(
			Int::class.javaObjectType,
			emptySet(),
			"id"
		)

	/**
	 * Used only for "title". It is looked up with the same String class as nullableStringAdapter,
	 * so the non-null Kotlin type is not enforced by the lookup. fromJson checks the value it
	 * returns and fails on null.
	 */
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(
			String::class.java,
			emptySet(),
			"title"
		)

	/**
	 * Shared by eight keys: "price", "vendor_price", "auction_price", "origin_price",
	 * "adAuctionPrice", "adOriginalPrice", "adPrice" and "adPriceVendor".
	 */
	private val nullableFloatAdapter: JsonAdapter<Float?> =
		moshi.adapter(
			Float::class.javaObjectType,
			emptySet(),
			"price"
		)

	/**
	 * Shared by fifteen keys, eight from the constructor block and seven ad-prefixed ones.
	 */
	private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
		moshi.adapter(
			Boolean::class.javaObjectType,
			emptySet(),
			"displayHt"
		)

	/**
	 * Serves the required "rubric". nullableModelRubricAdapter asks for the same class but is
	 * typed nullable for "adRubric", where a null is allowed.
	 */
	private val modelRubricAdapter: JsonAdapter<ModelRubric> =
		moshi.adapter(
			ModelRubric::class.java,
			emptySet(),
			"rubric"
		)

	/**
	 * Serves the required "type". The nullable twin below serves "adCatalogType", which may be
	 * null.
	 */
	private val catalogTypeAdapter: JsonAdapter<CatalogType> =
		moshi.adapter(
			CatalogType::class.java,
			emptySet(),
			"type"
		)

	private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
		moshi.adapter(
			ModelRental::class.java,
			emptySet(),
			"rental"
		)

	private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
		moshi.adapter(
			ModelFlash::class.java,
			emptySet(),
			"flash"
		)

	/**
	 * The trailing string in each adapter call is not the JSON key the adapter serves. This one is
	 * labelled "subtitle" but reads and writes "str_properties", "location" and six other keys.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(
			String::class.java,
			emptySet(),
			"subtitle"
		)

	private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
		moshi.adapter(
			ImageDescriptor::class.java,
			emptySet(),
			"thumbnail"
		)

	private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
		moshi.adapter(
			ModelAccount::class.java,
			emptySet(),
			"account"
		)

	private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
		moshi.adapter(
			ModelAddress::class.java,
			emptySet(),
			"address"
		)

	private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
		moshi.adapter(
			ModelAuction::class.java,
			emptySet(),
			"auction"
		)

	/**
	 * Type arguments erase at runtime, so Types.newParameterizedType builds List<ModelProperty>
	 * explicitly. That lets Moshi pick the element adapter.
	 */
	private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
		moshi.adapter(
			Types.newParameterizedType(
				List::class.java,
				ModelProperty::class.java
			),
			emptySet(),
			"properties"
		)

	/**
	 * Shared by "images" and "original_images".
	 */
	private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
		moshi.adapter(
			Types.newParameterizedType(
				List::class.java,
				ImageDescriptor::class.java
			),
			emptySet(),
			"images"
		)

	/**
	 * The same List<ModelUserWrapper> type as listOfModelUserWrapperAdapter. This nullable one
	 * serves "account_users", and the non-null one serves "adContacts".
	 */
	private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
		moshi.adapter(
			Types.newParameterizedType(
				List::class.java,
				ModelUserWrapper::class.java
			),
			emptySet(),
			"accountUsers"
		)

	private val nullableURLAdapter: JsonAdapter<URL?> =
		moshi.adapter(
			URL::class.java,
			emptySet(),
			"url"
		)

	private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
		moshi.adapter(
			ModelAdParams::class.java,
			emptySet(),
			"adParams"
		)

	private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
		moshi.adapter(
			ModelXiti::class.java,
			emptySet(),
			"xitiParams"
		)

	private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
		moshi.adapter(
			ModelPartners::class.java,
			emptySet(),
			"partnerActions"
		)

	/**
	 * Serves the "other_ads" key, whose value lands in adCalmeNo.
	 */
	private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
		moshi.adapter(
			ModelRelatedClassifieds::class.java,
			emptySet(),
			"adCalmeNo"
		)

	private val nullableModelClassifiedUrgentAdapter: JsonAdapter<ModelClassifiedUrgent?> =
		moshi.adapter(
			ModelClassifiedUrgent::class.java,
			emptySet(),
			"urgent"
		)

	private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
		moshi.adapter(
			CatalogType::class.java,
			emptySet(),
			"adCatalogType"
		)

	/**
	 * fromJson rejects a JSON null for "adContacts" after calling this adapter.
	 */
	private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
		moshi.adapter(
			Types.newParameterizedType(
				List::class.java,
				ModelUserWrapper::class.java
			),
			emptySet(),
			"adContacts"
		)

	/**
	 * javaPrimitiveType is nullable in Kotlin's API, hence the !!. This adapter serves "adFocus",
	 * which fromJson refuses to read as null.
	 */
	private val booleanAdapter: JsonAdapter<Boolean> =
		moshi.adapter(
			Boolean::class.javaPrimitiveType!!,
			emptySet(),
			"adFocus"
		)

	/**
	 * Primitive int adapter for "adNbImages". Like adFocus and adContacts, a JSON null for it
	 * makes fromJson throw.
	 */
	private val intAdapter: JsonAdapter<Int> =
		moshi.adapter(
			Int::class.javaPrimitiveType!!,
			emptySet(),
			"adNbImages"
		)

	private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
		moshi.adapter(
			ModelPubParams::class.java,
			emptySet(),
			"adParameters"
		)

	private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
		moshi.adapter(
			ModelRubric::class.java,
			emptySet(),
			"adRubric"
		)

	/**
	 * Reads one JSON object and returns a new ModelClassified. Keys may come in any order, and a
	 * repeated key simply overwrites its local, so the last one wins. It throws when title, rubric
	 * or type is missing or null, or when adContacts, adFocus or adNbImages is present as null.
	 */
	override fun fromJson(reader: JsonReader): ModelClassified {
		reader.beginObject()
		// Every local starts null, so an absent key and a JSON null look alike here. That is
		// enough for the optional constructor arguments, and the three required ones are checked
		// after the loop.
		var id1: Int? = null
		var title1: String? = null
		var price1: Float? = null
		var displayHt1: Boolean? = null
		var vendorPrice1: Float? = null
		var auctionPrice1: Float? = null
		var rubric1: ModelRubric? = null
		var type1: CatalogType? = null
		var rental1: ModelRental? = null
		var flash1: ModelFlash? = null
		var subtitle2: String? = null
		var location1: String? = null
		var thumbnail1: ImageDescriptor? = null
		var nbImages1: Int? = null
		var favorite1: Boolean? = null
		var originalPrice1: Float? = null
		var originalCurrencyCode1: String? = null
		var account1: ModelAccount? = null
		var address1: ModelAddress? = null
		var auction1: ModelAuction? = null
		var creationDate1: String? = null
		var properties1: List<ModelProperty>? = null
		var images1: List<ImageDescriptor>? = null
		var originalImages1: List<ImageDescriptor>? = null
		var accountUsers1: List<ModelUserWrapper>? = null
		var focus1: Boolean? = null
		var url1: URL? = null
		var adParams1: ModelAdParams? = null
		var displayRefreshImage1: Boolean? = null
		var displayUrgentImage1: Boolean? = null
		var xitiParams1: ModelXiti? = null
		var seeOtherAds1: String? = null
		var following1: Boolean? = null
		var transportable1: Boolean? = null
		var comparable1: Boolean? = null
		var partnerActions1: ModelPartners? = null
		var otherAds1: ModelRelatedClassifieds? = null
		var urgent1: ModelClassifiedUrgent? = null
		// Locals for the ad-prefixed keys. Their values are assigned to properties after
		// construction rather than passed to the constructor.
		var accountCopy1: ModelAccount? = null
		var addressCopy1: ModelAddress? = null
		var auctionCopy1: ModelAuction? = null
		var auctionPriceCopy1: Float? = null
		var catalogTypeCopy1: CatalogType? = null
		var comparableCopy1: Boolean? = null
		var activeUsers1: List<ModelUserWrapper>? = null
		var displayHtCopy1: Boolean? = null
		var favoriteCopy1: Boolean? = null
		var flashCopy1: ModelFlash? = null
		var ready1: Boolean? = null
		var pendingId1: Int? = null
		var followingCopy1: Boolean? = null
		var nbImagesCopy1: Int? = null
		var originalCurrencyCodeCopy1: String? = null
		var originalPriceCopy1: Float? = null
		var pubParams1: ModelPubParams? = null
		var partnersCopy1: ModelPartners? = null
		var priceCopy1: Float? = null
		var vendorPriceCopy1: Float? = null
		var rentalCopy1: ModelRental? = null
		var hitCountHandler1: ModelRubric? = null
		var seeOtherAdsCopy1: String? = null
		var displayRefreshCopy1: Boolean? = null
		var displayUrgentCopy1: Boolean? = null
		var thumbnailCopy1: ImageDescriptor? = null
		var titleCopy1: String? = null
		var transportableCopy1: Boolean? = null
		var urlCopy1: URL? = null
		// One flag per nullable ad-prefixed key records that the key appeared, so a JSON null
		// still overwrites the property. For example, {"adPrice": null} sets priceCopy to null,
		// while a body without "adPrice" keeps the value ModelClassified starts with. adContacts,
		// adFocus and adNbImages have no flag, because a null for them throws and a non-null local
		// already means the key was present.
		var accountCopy1Set = false
		var addressCopy1Set = false
		var auctionCopy1Set = false
		var auctionPriceCopy1Set = false
		var catalogTypeCopy1Set = false
		var comparableCopy1Set = false
		var displayHtCopy1Set = false
		var favoriteCopy1Set = false
		var flashCopy1Set = false
		var pendingId1Set = false
		var followingCopy1Set = false
		var originalCurrencyCodeCopy1Set = false
		var originalPriceCopy1Set = false
		var pubParams1Set = false
		var partnersCopy1Set = false
		var priceCopy1Set = false
		var vendorPriceCopy1Set = false
		var rentalCopy1Set = false
		var hitCountHandler1Set = false
		var seeOtherAdsCopy1Set = false
		var displayRefreshCopy1Set = false
		var displayUrgentCopy1Set = false
		var thumbnailCopy1Set = false
		var titleCopy1Set = false
		var transportableCopy1Set = false
		var urlCopy1Set = false
		// Each pass must consume exactly one name and its value. A branch that left its value
		// unread would make the next selectName see a value instead of a name.
		while (reader.hasNext()) {
			// Compares the next name against options and returns its index, or -1 when the name is
			// not in the table.
			when (reader.selectName(options)) {
				0 -> id1 = nullableIntAdapter.fromJson(reader)
				1 -> {
					title1 = stringAdapter.fromJson(reader)
					// An explicit JSON null for title fails here with unexpectedNull. A missing
					// title is only detectable after the loop and fails there with
					// missingProperty.
					if (title1 == null) {
						throw Util.unexpectedNull(
							"title", "title", reader
						)
					}
				}
				2 -> price1 = nullableFloatAdapter.fromJson(reader)
				3 -> displayHt1 = nullableBooleanAdapter.fromJson(reader)
				4 -> vendorPrice1 = nullableFloatAdapter.fromJson(reader)
				5 -> auctionPrice1 = nullableFloatAdapter.fromJson(reader)
				6 -> {
					rubric1 = modelRubricAdapter.fromJson(reader)
					if (rubric1 == null) {
						throw Util.unexpectedNull(
							"rubric", "rubric", reader
						)
					}
				}
				7 -> {
					type1 = catalogTypeAdapter.fromJson(reader)
					if (type1 == null) {
						throw Util.unexpectedNull(
							"type", "type", reader
						)
					}
				}
				8 -> rental1 = nullableModelRentalAdapter.fromJson(reader)
				9 -> flash1 = nullableModelFlashAdapter.fromJson(reader)
				10 -> subtitle2 = nullableStringAdapter.fromJson(reader)
				11 -> location1 = nullableStringAdapter.fromJson(reader)
				12 -> thumbnail1 = nullableImageDescriptorAdapter.fromJson(reader)
				13 -> nbImages1 = nullableIntAdapter.fromJson(reader)
				14 -> favorite1 = nullableBooleanAdapter.fromJson(reader)
				15 -> originalPrice1 = nullableFloatAdapter.fromJson(reader)
				16 -> originalCurrencyCode1 = nullableStringAdapter.fromJson(reader)
				17 -> account1 = nullableModelAccountAdapter.fromJson(reader)
				18 -> address1 = nullableModelAddressAdapter.fromJson(reader)
				19 -> auction1 = nullableModelAuctionAdapter.fromJson(reader)
				20 -> creationDate1 = nullableStringAdapter.fromJson(reader)
				21 -> properties1 = nullableListOfModelPropertyAdapter.fromJson(reader)
				22 -> images1 = nullableListOfImageDescriptorAdapter.fromJson(reader)
				23 -> originalImages1 = nullableListOfImageDescriptorAdapter.fromJson(reader)
				24 -> accountUsers1 = nullableListOfModelUserWrapperAdapter.fromJson(reader)
				25 -> focus1 = nullableBooleanAdapter.fromJson(reader)
				26 -> url1 = nullableURLAdapter.fromJson(reader)
				27 -> adParams1 = nullableModelAdParamsAdapter.fromJson(reader)
				28 -> displayRefreshImage1 = nullableBooleanAdapter.fromJson(reader)
				29 -> displayUrgentImage1 = nullableBooleanAdapter.fromJson(reader)
				30 -> xitiParams1 = nullableModelXitiAdapter.fromJson(reader)
				31 -> seeOtherAds1 = nullableStringAdapter.fromJson(reader)
				32 -> following1 = nullableBooleanAdapter.fromJson(reader)
				33 -> transportable1 = nullableBooleanAdapter.fromJson(reader)
				34 -> comparable1 = nullableBooleanAdapter.fromJson(reader)
				35 -> partnerActions1 = nullableModelPartnersAdapter.fromJson(reader)
				36 -> otherAds1 = nullableModelRelatedClassifiedsAdapter.fromJson(reader)
				37 -> urgent1 = nullableModelClassifiedUrgentAdapter.fromJson(reader)

				// From index 38 on, each nullable branch stores the value and raises its flag,
				// even when the stored value is null.
				38 -> {
					accountCopy1 = nullableModelAccountAdapter.fromJson(reader)
					accountCopy1Set = true
				}
				39 -> {
					addressCopy1 = nullableModelAddressAdapter.fromJson(reader)
					addressCopy1Set = true
				}
				40 -> {
					auctionCopy1 = nullableModelAuctionAdapter.fromJson(reader)
					auctionCopy1Set = true
				}
				41 -> {
					auctionPriceCopy1 = nullableFloatAdapter.fromJson(reader)
					auctionPriceCopy1Set = true
				}
				42 -> {
					catalogTypeCopy1 = nullableCatalogTypeAdapter.fromJson(reader)
					catalogTypeCopy1Set = true
				}
				43 -> {
					comparableCopy1 = nullableBooleanAdapter.fromJson(reader)
					comparableCopy1Set = true
				}
				44 -> {
					activeUsers1 = listOfModelUserWrapperAdapter.fromJson(reader)
					// An absent "adContacts" leaves activeUsers1 null, so users keeps its initial
					// value. Only an explicit null reaches this throw.
					if (activeUsers1 == null) {
						throw Util.unexpectedNull(
							"adContacts", "adContacts", reader
						)
					}
				}
				45 -> {
					displayHtCopy1 = nullableBooleanAdapter.fromJson(reader)
					displayHtCopy1Set = true
				}
				46 -> {
					favoriteCopy1 = nullableBooleanAdapter.fromJson(reader)
					favoriteCopy1Set = true
				}
				47 -> {
					flashCopy1 = nullableModelFlashAdapter.fromJson(reader)
					flashCopy1Set = true
				}
				// The "adFocus" value is held in ready1 and ends up in isExpired.
				48 -> {
					ready1 = booleanAdapter.fromJson(reader)
					if (ready1 == null) {
						throw Util.unexpectedNull(
							"adFocus", "adFocus", reader
						)
					}
				}
				49 -> {
					pendingId1 = nullableIntAdapter.fromJson(reader)
					pendingId1Set = true
				}
				50 -> {
					followingCopy1 = nullableBooleanAdapter.fromJson(reader)
					followingCopy1Set = true
				}
				51 -> {
					// The int adapter yields a non-null Int for a number, so the null check below
					// only catches an explicit null.
					nbImagesCopy1 = intAdapter.fromJson(reader)
					if (nbImagesCopy1 == null) {
						throw Util.unexpectedNull(
							"adNbImages", "adNbImages", reader
						)
					}
				}
				52 -> {
					originalCurrencyCodeCopy1 = nullableStringAdapter.fromJson(reader)
					originalCurrencyCodeCopy1Set = true
				}
				53 -> {
					originalPriceCopy1 = nullableFloatAdapter.fromJson(reader)
					originalPriceCopy1Set = true
				}
				54 -> {
					pubParams1 = nullableModelPubParamsAdapter.fromJson(reader)
					pubParams1Set = true
				}
				55 -> {
					partnersCopy1 = nullableModelPartnersAdapter.fromJson(reader)
					partnersCopy1Set = true
				}
				56 -> {
					priceCopy1 = nullableFloatAdapter.fromJson(reader)
					priceCopy1Set = true
				}
				57 -> {
					vendorPriceCopy1 = nullableFloatAdapter.fromJson(reader)
					vendorPriceCopy1Set = true
				}
				58 -> {
					rentalCopy1 = nullableModelRentalAdapter.fromJson(reader)
					rentalCopy1Set = true
				}
				59 -> {
					hitCountHandler1 = nullableModelRubricAdapter.fromJson(reader)
					hitCountHandler1Set = true
				}
				60 -> {
					seeOtherAdsCopy1 = nullableStringAdapter.fromJson(reader)
					seeOtherAdsCopy1Set = true
				}
				61 -> {
					displayRefreshCopy1 = nullableBooleanAdapter.fromJson(reader)
					displayRefreshCopy1Set = true
				}
				62 -> {
					displayUrgentCopy1 = nullableBooleanAdapter.fromJson(reader)
					displayUrgentCopy1Set = true
				}
				63 -> {
					thumbnailCopy1 = nullableImageDescriptorAdapter.fromJson(reader)
					thumbnailCopy1Set = true
				}
				64 -> {
					titleCopy1 = nullableStringAdapter.fromJson(reader)
					titleCopy1Set = true
				}
				65 -> {
					transportableCopy1 = nullableBooleanAdapter.fromJson(reader)
					transportableCopy1Set = true
				}
				66 -> {
					urlCopy1 = nullableURLAdapter.fromJson(reader)
					urlCopy1Set = true
				}
				-1 -> {
					// selectName leaves an unmatched name unread, so the name and then its whole
					// value are skipped before the next key. For example, an unknown "extra":
					// {"a": 1} is consumed entirely, nested object included.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		// The required checks run after the object is closed, so a required key counts wherever it
		// appears among the others.
		reader.endObject()
		// Here title, rubric and type can only be null if their keys never appeared. For example,
		// a body with "title" and "rubric" but no "type" passes the first two checks and fails on
		// type. After these checks, smart casts let the three locals pass as non-null arguments.
		if (title1 == null) {
			throw Util.missingProperty("title", "title", reader)
		}
		if (rubric1 == null) {
			throw Util.missingProperty("rubric", "rubric", reader)
		}
		if (type1 == null) {
			throw Util.missingProperty("type", "type", reader)
		}
		// Only the values from positions 0 to 37 go through the constructor. The arguments are
		// positional, so their order must follow the constructor's parameter order exactly.
		val result= ModelClassified(
			id1,
			title1,
			price1,
			displayHt1,
			vendorPrice1,
			auctionPrice1,
			rubric1,
			type1,
			rental1,
			flash1,
			subtitle2,
			location1,
			thumbnail1,
			nbImages1,
			favorite1,
			originalPrice1,
			originalCurrencyCode1,
			account1,
			address1,
			auction1,
			creationDate1,
			properties1,
			images1,
			originalImages1,
			accountUsers1,
			focus1,
			url1,
			adParams1,
			displayRefreshImage1,
			displayUrgentImage1,
			xitiParams1,
			seeOtherAds1,
			following1,
			transportable1,
			comparable1,
			partnerActions1,
			otherAds1,
			urgent1
		).apply {
			// Runs on the instance just built, so each this.x on the right is the value
			// ModelClassified gave that property at construction. Keys and properties do not
			// always share a name: "adAuctionPrice" sets oldPrice and "adComparable" sets
			// isReserved. toJson writes both back under the same keys.
			this.accountCopy = if (accountCopy1Set) accountCopy1 else this.accountCopy
			this.addressCopy = if (addressCopy1Set) addressCopy1 else this.addressCopy
			this.auctionCopy = if (auctionCopy1Set) auctionCopy1 else this.auctionCopy
			this.oldPrice = if (auctionPriceCopy1Set) auctionPriceCopy1 else this.oldPrice
			this.catalogType = if (catalogTypeCopy1Set) catalogTypeCopy1 else this.catalogType
			this.isReserved = if (comparableCopy1Set) comparableCopy1 else this.isReserved
			// users, isExpired and count use the elvis form instead of a flag, because their
			// locals are null only when the key was absent.
			this.users = activeUsers1 ?: this.users
			// "adDisplayHt" sets isFeatured and "adFavorite" sets isNegotiable.
			this.isFeatured = if (displayHtCopy1Set) displayHtCopy1 else this.isFeatured
			this.isNegotiable = if (favoriteCopy1Set) favoriteCopy1 else this.isNegotiable
			this.flashCopy = if (flashCopy1Set) flashCopy1 else this.flashCopy
			this.isExpired = ready1 ?: this.isExpired
			// "adId" sets views, which is separate from the id passed to the constructor, although
			// both are read with the same Int? adapter.
			this.views = if (pendingId1Set) pendingId1 else this.views
			// "adIsFollowing" sets isPromoted, not the isFollowing read from "is_follower".
			this.isPromoted = if (followingCopy1Set) followingCopy1 else this.isPromoted
			// "adNbImages" follows the same rule. For example, JSON without "adNbImages" leaves
			// count at whatever ModelClassified sets for it.
			this.count = nbImagesCopy1 ?: this.count
			// "adOriginalCurrencyCode" sets description and "adOriginalPrice" sets amount. toJson
			// mirrors both pairs.
			this.description = if (originalCurrencyCodeCopy1Set) originalCurrencyCodeCopy1 else this.description
			this.amount = if (originalPriceCopy1Set) originalPriceCopy1 else this.amount
			this.publishParams = if (pubParams1Set) pubParams1 else this.publishParams
			this.partners = if (partnersCopy1Set) partnersCopy1 else this.partners
			this.priceCopy = if (priceCopy1Set) priceCopy1 else this.priceCopy
			// "adPriceVendor" sets distance, and "adParameters" above set publishParams.
			this.distance = if (vendorPriceCopy1Set) vendorPriceCopy1 else this.distance
			this.rentalCopy = if (rentalCopy1Set) rentalCopy1 else this.rentalCopy
			// "adRubric" sets activeRubric, separate from the required rubric given to the
			// constructor. A JSON null here clears activeRubric without touching rubric.
			this.activeRubric = if (hitCountHandler1Set) hitCountHandler1 else this.activeRubric
			this.seeOtherAdsValue = if (seeOtherAdsCopy1Set) seeOtherAdsCopy1 else this.seeOtherAdsValue
			// The two display-image keys set isActive and isHighlighted, and "adThumbnail" sets
			// mainImage, separate from the thumbnail read from "image".
			this.isActive = if (displayRefreshCopy1Set) displayRefreshCopy1 else this.isActive
			this.isHighlighted = if (displayUrgentCopy1Set) displayUrgentCopy1 else this.isHighlighted
			this.mainImage = if (thumbnailCopy1Set) thumbnailCopy1 else this.mainImage
			// The "adTitle" key maps to slug, not to the required "title" that goes
			// through the constructor. A null adTitle is allowed even though title is not.
			this.slug = if (titleCopy1Set) titleCopy1 else this.slug
			// "adTransportable" sets isVerified, and "adUrl" sets urlCopy.
			this.isVerified = if (transportableCopy1Set) transportableCopy1 else this.isVerified
			this.urlCopy = if (urlCopy1Set) urlCopy1 else this.urlCopy
		}
		return result
	}

	/**
	 * Writes value as one JSON object containing all 67 names from options, in the same order.
	 * Whether a null property shows up depends on the writer: Moshi's JsonWriter drops a null
	 * value together with its name unless serializeNulls is set.
	 */
	override fun toJson(
		writer: JsonWriter,
		value: ModelClassified?
	) {
		// Only non-null values are accepted. Callers that may hold null wrap this adapter with
		// nullSafe(), which writes the null before this method is reached.
		if (value == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		// The first 38 names mirror the constructor block of options. Property names differ from
		// keys in places: subtitle goes under "str_properties", thumbnail under "image" and
		// adParams under "pub".
		writer.name("id")
		nullableIntAdapter.toJson(writer, value.id)
		writer.name("title")
		stringAdapter.toJson(writer, value.title)
		writer.name("price")
		nullableFloatAdapter.toJson(writer, value.price)
		writer.name("display_ht")
		nullableBooleanAdapter.toJson(writer, value.displayHt)
		writer.name("vendor_price")
		nullableFloatAdapter.toJson(writer, value.vendorPrice)
		writer.name("auction_price")
		nullableFloatAdapter.toJson(writer, value.auctionPrice)
		writer.name("rubric")
		modelRubricAdapter.toJson(writer, value.rubric)
		writer.name("type")
		catalogTypeAdapter.toJson(writer, value.type)
		writer.name("rental")
		nullableModelRentalAdapter.toJson(writer, value.rental)
		writer.name("flash")
		nullableModelFlashAdapter.toJson(writer, value.flash)
		writer.name("str_properties")
		nullableStringAdapter.toJson(writer, value.subtitle)
		writer.name("location")
		nullableStringAdapter.toJson(writer, value.location)
		writer.name("image")
		nullableImageDescriptorAdapter.toJson(writer, value.thumbnail)
		writer.name("nb_images")
		nullableIntAdapter.toJson(writer, value.nbImages)
		writer.name("favorite")
		nullableBooleanAdapter.toJson(writer, value.isFavorite)
		writer.name("origin_price")
		nullableFloatAdapter.toJson(writer, value.originalPrice)
		writer.name("origin_currency_code")
		nullableStringAdapter.toJson(writer, value.originalCurrencyCode)
		writer.name("account")
		nullableModelAccountAdapter.toJson(writer, value.account)
		writer.name("address")
		nullableModelAddressAdapter.toJson(writer, value.address)
		writer.name("auction")
		nullableModelAuctionAdapter.toJson(writer, value.auction)
		writer.name("creation_date")
		nullableStringAdapter.toJson(writer, value.creationDate)
		writer.name("properties")
		nullableListOfModelPropertyAdapter.toJson(writer, value.properties)
		writer.name("images")
		nullableListOfImageDescriptorAdapter.toJson(writer, value.images)
		writer.name("original_images")
		nullableListOfImageDescriptorAdapter.toJson(writer, value.originalImages)
		writer.name("account_users")
		nullableListOfModelUserWrapperAdapter.toJson(writer, value.accountUsers)
		writer.name("focus")
		nullableBooleanAdapter.toJson(writer, value.focus)
		writer.name("url")
		nullableURLAdapter.toJson(writer, value.url)
		writer.name("pub")
		nullableModelAdParamsAdapter.toJson(writer, value.adParams)
		writer.name("display_picto_refresh")
		nullableBooleanAdapter.toJson(writer, value.displayRefreshImage)
		writer.name("display_picto_urgent")
		nullableBooleanAdapter.toJson(writer, value.displayUrgentImage)
		writer.name("xiti")
		nullableModelXitiAdapter.toJson(writer, value.xitiParams)
		writer.name("see_other_ads")
		nullableStringAdapter.toJson(writer, value.seeOtherAds)
		writer.name("is_follower")
		// isFollowing goes under "is_follower", the key fromJson passes to the constructor's
		// following argument.
		nullableBooleanAdapter.toJson(writer, value.isFollowing)
		writer.name("transportable")
		nullableBooleanAdapter.toJson(writer, value.transportable)
		writer.name("comparable")
		nullableBooleanAdapter.toJson(writer, value.comparable)
		writer.name("partners")
		nullableModelPartnersAdapter.toJson(writer, value.partnerActions)
		writer.name("other_ads")
		// adCalmeNo is written under "other_ads", the key fromJson reads it from.
		nullableModelRelatedClassifiedsAdapter.toJson(writer, value.adCalmeNo)
		writer.name("urgent")
		nullableModelClassifiedUrgentAdapter.toJson(writer, value.urgent)

		// Each ad-prefixed property is written under the key fromJson reads it from. Reading this
		// output back therefore restores these properties instead of leaving their constructed
		// values.
		writer.name("adAccount")
		nullableModelAccountAdapter.toJson(writer, value.accountCopy)
		writer.name("adAddress")
		nullableModelAddressAdapter.toJson(writer, value.addressCopy)
		writer.name("adAuction")
		nullableModelAuctionAdapter.toJson(writer, value.auctionCopy)
		writer.name("adAuctionPrice")
		nullableFloatAdapter.toJson(writer, value.oldPrice)
		writer.name("adCatalogType")
		nullableCatalogTypeAdapter.toJson(writer, value.catalogType)
		writer.name("adComparable")
		nullableBooleanAdapter.toJson(writer, value.isReserved)
		writer.name("adContacts")
		// users, isExpired and count go through non-null adapters. Writing a null from
		// any of them would produce JSON that fromJson rejects.
		listOfModelUserWrapperAdapter.toJson(writer, value.users)
		writer.name("adDisplayHt")
		nullableBooleanAdapter.toJson(writer, value.isFeatured)
		writer.name("adFavorite")
		nullableBooleanAdapter.toJson(writer, value.isNegotiable)
		writer.name("adFlash")
		nullableModelFlashAdapter.toJson(writer, value.flashCopy)
		writer.name("adFocus")
		// isExpired goes out under "adFocus" and views under "adId", matching the assignments in
		// fromJson.
		booleanAdapter.toJson(writer, value.isExpired)
		writer.name("adId")
		nullableIntAdapter.toJson(writer, value.views)
		writer.name("adIsFollowing")
		nullableBooleanAdapter.toJson(writer, value.isPromoted)
		writer.name("adNbImages")
		// count is written under "adNbImages", apart from nbImages, which went out under
		// "nb_images".
		intAdapter.toJson(writer, value.count)
		writer.name("adOriginalCurrencyCode")
		nullableStringAdapter.toJson(writer, value.description)
		writer.name("adOriginalPrice")
		nullableFloatAdapter.toJson(writer, value.amount)
		writer.name("adParameters")
		nullableModelPubParamsAdapter.toJson(writer, value.publishParams)
		writer.name("adPartners")
		nullableModelPartnersAdapter.toJson(writer, value.partners)
		writer.name("adPrice")
		nullableFloatAdapter.toJson(writer, value.priceCopy)
		writer.name("adPriceVendor")
		nullableFloatAdapter.toJson(writer, value.distance)
		writer.name("adRental")
		nullableModelRentalAdapter.toJson(writer, value.rentalCopy)
		writer.name("adRubric")
		nullableModelRubricAdapter.toJson(writer, value.activeRubric)
		writer.name("adSeeOtherAds")
		nullableStringAdapter.toJson(writer, value.seeOtherAdsValue)
		writer.name("adShouldDisplayRefreshImage")
		nullableBooleanAdapter.toJson(writer, value.isActive)
		writer.name("adShouldDisplayUrgentImage")
		nullableBooleanAdapter.toJson(writer, value.isHighlighted)
		writer.name("adThumbnail")
		nullableImageDescriptorAdapter.toJson(writer, value.mainImage)
		writer.name("adTitle")
		nullableStringAdapter.toJson(writer, value.slug)
		writer.name("adTransportable")
		nullableBooleanAdapter.toJson(writer, value.isVerified)
		writer.name("adUrl")
		nullableURLAdapter.toJson(writer, value.urlCopy)
		writer.endObject()
	}

	/**
	 * Returns a fixed label naming ModelClassified, shown when the adapter itself is printed or
	 * logged.
	 */
	override fun toString(): String = ("GeneratedJsonAdapter(" + "ModelClassified" + ")")
}
