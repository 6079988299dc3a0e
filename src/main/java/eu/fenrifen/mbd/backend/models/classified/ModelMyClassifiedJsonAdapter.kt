/*
 * Converts ModelMyClassified objects to and from JSON objects with Moshi, covering 46 JSON keys.
 * The constructor builds one sub-adapter per value type from the given Moshi, and the instance
 * keeps no other state. fromJson reads in two phases: the first 16 keys go to the constructor,
 * then the other 30 are copied onto mutable properties only when their key was present in the
 * input. toJson writes the same 46 names, so its output uses exactly the keys fromJson recognises.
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
import eu.fenrifen.core.models.ModelRubric
import eu.fenrifen.core.models.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelClassifiedIndicators
import eu.fenrifen.mbd.backend.models.ModelClassifiedStatus
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import java.net.URL

/**
 * All parsing state lives in local variables of fromJson, so the fields below are set once at
 * construction and are not changed by later reads or writes.
 */
class ModelMyClassifiedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelMyClassified>() {
  /**
   * selectName returns a name's position in this list, and the branch numbers in fromJson depend
   * on it: "id" is 0, "image" is 15, "adAccount" is 16 and "adUrl" is 45. Inserting or reordering
   * a name without renumbering every later branch sends values into the wrong variable.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "rubric",
      "str_properties", "nb_images", "creation_date", "end_date", "end_date_title", "str_price",
      "display_ht", "str_discounted_price", "status", "options", "sticky", "indicators", "image",
      "adAccount", "adAddress", "adAuction", "adAuctionPrice", "adCatalogType", "adComparable",
      "adContacts", "adDisplayHt", "adFavorite", "adFlash", "adFocus", "adId", "adIsFollowing",
      "adNbImages", "adOriginalCurrencyCode", "adOriginalPrice", "adParameters", "adPartners",
      "adPrice", "adPriceVendor", "adCalmeNo", "adRental", "adRubric", "adSeeOtherAds",
      "adShouldDisplayRefreshImage", "adShouldDisplayUrgentImage", "adThumbnail", "adTitle",
      "adTransportable", "adUrl")

  /**
   * The third argument only labels errors raised if Moshi cannot find an adapter. This same
   * instance also reads "nb_images" and "adId", so the "id" label does not limit where it is used.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * This one instance serves ten string keys, including the date strings, "str_price",
   * "adOriginalCurrencyCode", "adSeeOtherAds" and "adTitle".
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * javaObjectType selects boxed Boolean, whose adapter accepts a JSON null and returns null. That
   * is the difference from booleanAdapter further down.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "displayHt")

  private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
      moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")

  private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java),
      emptySet(), "options")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sticky")

  private val nullableModelClassifiedIndicatorsAdapter: JsonAdapter<ModelClassifiedIndicators?> =
      moshi.adapter(ModelClassifiedIndicators::class.java, emptySet(), "indicators")

  /**
   * Shared by "image" (constructor thumbnail) and "adThumbnail" (mainImage property), two separate
   * keys that fill two separate properties.
   */
  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")

  private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
      moshi.adapter(ModelAccount::class.java, emptySet(), "adAccount")

  private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
      moshi.adapter(ModelAddress::class.java, emptySet(), "adAddress")

  private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
      moshi.adapter(ModelAuction::class.java, emptySet(), "adAuction")

  /**
   * Used for four keys: "adAuctionPrice", "adOriginalPrice", "adPrice" and "adPriceVendor".
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "adAuctionPrice")

  private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
      moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")

  /**
   * The declared type is non-null, but a JSON null can still come back as null here. fromJson
   * turns that case into an error.
   */
  private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
      emptySet(), "adContacts")

  private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
      moshi.adapter(ModelFlash::class.java, emptySet(), "adFlash")

  /**
   * Boolean::class.java is the primitive boolean, so this adapter has no null to return. It feeds
   * isExpired, which fromJson and toJson treat as non-null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "adFocus")

  /**
   * The primitive int counterpart of booleanAdapter, used only for "adNbImages" into count.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "adNbImages")

  private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
      moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")

  private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
      moshi.adapter(ModelPartners::class.java, emptySet(), "adPartners")

  /**
   * Reads "adCalmeNo", whose value is stored in the related property.
   */
  private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
      moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(), "adCalmeNo")

  private val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
      moshi.adapter(ModelRental::class.java, emptySet(), "adRental")

  private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
      moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")

  private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(),
      "adUrl")

  /**
   * The capacity 39 equals the label's exact length: 21 characters for the prefix and opening
   * bracket, 17 for the type name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("ModelMyClassified").append(')')
  }

  /**
   * Expects the reader at the start of a JSON object. Keys may arrive in any order. A repeated key
   * overwrites the earlier value, because each branch only reassigns its local.
   */
  override fun fromJson(reader: JsonReader): ModelMyClassified {
    // These 16 locals need no presence flag. They go straight into the constructor, where an
    // absent key and an explicit null are both passed as null.
    var classifiedIdGen: Int? = null
    var titleGen: String? = null
    var rubricNameGen: String? = null
    var propertiesGen: String? = null
    var imageCountGen: Int? = null
    var creationDateGen: String? = null
    var expirationDateGen: String? = null
    var expirationDateTitleGen: String? = null
    var priceGen: String? = null
    var displayHtGen: Boolean? = null
    var discountedPriceGen: String? = null
    var statusGen: ModelClassifiedStatus? = null
    var optionsGen: List<ModelClassifiedOptions>? = null
    var stickyTagsGen: List<String>? = null
    var indicatorsGen: ModelClassifiedIndicators? = null
    var imageGen: ImageDescriptor? = null

    // Each Set flag records that the key appeared, even with a null value. The property is then
    // overwritten with null only when the input says so, and keeps its initial value when the key
    // is missing.
    var adAccountGen: ModelAccount? = null
    var accountSet = false

    var adAddressGen: ModelAddress? = null
    var addressSet = false

    var adAuctionGen: ModelAuction? = null
    var auctionSet = false

    var adAuctionPriceGen: Float? = null
    var auctionPriceSet = false

    var adCatalogTypeGen: CatalogType? = null
    var catalogTypeSet = false

    var adComparableGen: Boolean? = null
    // Flag names do not always echo their key: hiddenSet tracks "adComparable" and availableSet
    // tracks "adDisplayHt". Pair each flag with its key through the branch that sets it.
    var hiddenSet = false

    // "adContacts", "adFocus" and "adNbImages" have no flag. A null value for them throws, so a
    // non-null local alone proves the key was seen.
    var adContactsGen: List<ModelUserWrapper>? = null

    var adDisplayHtGen: Boolean? = null
    var availableSet = false

    var adFavoriteGen: Boolean? = null
    var favoriteSet = false

    var adFlashGen: ModelFlash? = null
    var flashSet = false

    var adFocusGen: Boolean? = null

    var adIdGen: Int? = null
    var adIdSet = false

    var adIsFollowingGen: Boolean? = null
    var isFollowingSet = false

    var adNbImagesGen: Int? = null

    var adOriginalCurrencyCodeGen: String? = null
    var originalCurrencyCodeSet = false

    var adOriginalPriceGen: Float? = null
    var originalPriceSet = false

    var adParametersGen: ModelPubParams? = null
    var parametersSet = false

    var adPartnersGen: ModelPartners? = null
    var partnersSet = false

    var adPriceGen: Float? = null
    var priceSet = false

    var adPriceVendorGen: Float? = null
    var priceVendorSet = false

    var adCalmeNoGen: ModelRelatedClassifieds? = null
    var calmeNoSet = false

    var adRentalGen: ModelRental? = null
    var rentalSet = false

    var adRubricGen: ModelRubric? = null
    var rubricSet = false

    var adSeeOtherAdsGen: String? = null
    var seeOtherAdsSet = false

    var adShouldDisplayRefreshImageGen: Boolean? = null
    var shouldDisplayRefreshImageSet = false

    var adShouldDisplayUrgentImageGen: Boolean? = null
    var shouldDisplayUrgentImageSet = false

    var adThumbnailGen: ImageDescriptor? = null
    var thumbnailSet = false

    var adTitleGen: String? = null
    var titleSet = false

    var adTransportableGen: Boolean? = null
    var transportableSet = false

    var adUrlGen: URL? = null
    var urlSet = false

    // Fails unless the next token begins an object. This is the precondition stated for fromJson.
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        0 -> {
          classifiedIdGen = nullableIntAdapter.fromJson(reader)
        }

        1 -> {
          titleGen = nullableStringAdapter.fromJson(reader)
        }

        2 -> {
          rubricNameGen = nullableStringAdapter.fromJson(reader)
        }

        3 -> {
          propertiesGen = nullableStringAdapter.fromJson(reader)
        }

        4 -> {
          imageCountGen = nullableIntAdapter.fromJson(reader)
        }

        5 -> {
          creationDateGen = nullableStringAdapter.fromJson(reader)
        }

        6 -> {
          expirationDateGen = nullableStringAdapter.fromJson(reader)
        }

        7 -> {
          expirationDateTitleGen = nullableStringAdapter.fromJson(reader)
        }

        8 -> {
          priceGen = nullableStringAdapter.fromJson(reader)
        }

        9 -> {
          displayHtGen = nullableBooleanAdapter.fromJson(reader)
        }

        10 -> {
          discountedPriceGen = nullableStringAdapter.fromJson(reader)
        }

        11 -> {
          statusGen = nullableModelClassifiedStatusAdapter.fromJson(reader)
        }

        12 -> {
          optionsGen = nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
        }

        13 -> {
          stickyTagsGen = nullableListOfStringAdapter.fromJson(reader)
        }

        14 -> {
          indicatorsGen = nullableModelClassifiedIndicatorsAdapter.fromJson(reader)
        }

        15 -> {
          imageGen = nullableImageDescriptorAdapter.fromJson(reader)
        }

        16 -> {
          // Setting the flag after the read means a failing nested read throws before the flag
          // changes.
          adAccountGen = nullableModelAccountAdapter.fromJson(reader)
          accountSet = true
        }

        17 -> {
          adAddressGen = nullableModelAddressAdapter.fromJson(reader)
          addressSet = true
        }

        18 -> {
          adAuctionGen = nullableModelAuctionAdapter.fromJson(reader)
          auctionSet = true
        }

        19 -> {
          adAuctionPriceGen = nullableFloatAdapter.fromJson(reader)
          auctionPriceSet = true
        }

        20 -> {
          adCatalogTypeGen = nullableCatalogTypeAdapter.fromJson(reader)
          catalogTypeSet = true
        }

        21 -> {
          adComparableGen = nullableBooleanAdapter.fromJson(reader)
          hiddenSet = true
        }

        22 -> {
          adContactsGen = listOfModelUserWrapperAdapter.fromJson(reader)
          if (adContactsGen == null) {
            // A JSON null for "adContacts" raises JsonDataException naming the key and the reader
            // path, so users is never assigned null. A missing key just leaves adContactsGen null.
            throw Util.unexpectedNull("adContacts", "adContacts", reader)
          }
        }

        23 -> {
          adDisplayHtGen = nullableBooleanAdapter.fromJson(reader)
          availableSet = true
        }

        24 -> {
          adFavoriteGen = nullableBooleanAdapter.fromJson(reader)
          favoriteSet = true
        }

        25 -> {
          adFlashGen = nullableModelFlashAdapter.fromJson(reader)
          flashSet = true
        }

        26 -> {
          adFocusGen = booleanAdapter.fromJson(reader)
          // Rejecting null here keeps adFocusGen either null for a missing key or a real value,
          // which the assignment to isExpired relies on.
          if (adFocusGen == null) {
            throw Util.unexpectedNull("adFocus", "adFocus", reader)
          }
        }

        27 -> {
          adIdGen = nullableIntAdapter.fromJson(reader)
          adIdSet = true
        }

        28 -> {
          adIsFollowingGen = nullableBooleanAdapter.fromJson(reader)
          isFollowingSet = true
        }

        29 -> {
          adNbImagesGen = intAdapter.fromJson(reader)
          // The same rule as adFocus: a non-null local later means "adNbImages" was present.
          if (adNbImagesGen == null) {
            throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
          }
        }

        30 -> {
          adOriginalCurrencyCodeGen = nullableStringAdapter.fromJson(reader)
          originalCurrencyCodeSet = true
        }

        31 -> {
          adOriginalPriceGen = nullableFloatAdapter.fromJson(reader)
          originalPriceSet = true
        }

        32 -> {
          adParametersGen = nullableModelPubParamsAdapter.fromJson(reader)
          parametersSet = true
        }

        33 -> {
          adPartnersGen = nullableModelPartnersAdapter.fromJson(reader)
          partnersSet = true
        }

        34 -> {
          adPriceGen = nullableFloatAdapter.fromJson(reader)
          priceSet = true
        }

        35 -> {
          adPriceVendorGen = nullableFloatAdapter.fromJson(reader)
          priceVendorSet = true
        }

        36 -> {
          adCalmeNoGen = nullableModelRelatedClassifiedsAdapter.fromJson(reader)
          calmeNoSet = true
        }

        37 -> {
          adRentalGen = nullableModelRentalAdapter.fromJson(reader)
          rentalSet = true
        }

        38 -> {
          adRubricGen = nullableModelRubricAdapter.fromJson(reader)
          rubricSet = true
        }

        39 -> {
          adSeeOtherAdsGen = nullableStringAdapter.fromJson(reader)
          seeOtherAdsSet = true
        }

        40 -> {
          adShouldDisplayRefreshImageGen = nullableBooleanAdapter.fromJson(reader)
          shouldDisplayRefreshImageSet = true
        }

        41 -> {
          adShouldDisplayUrgentImageGen = nullableBooleanAdapter.fromJson(reader)
          shouldDisplayUrgentImageSet = true
        }

        42 -> {
          adThumbnailGen = nullableImageDescriptorAdapter.fromJson(reader)
          thumbnailSet = true
        }

        43 -> {
          adTitleGen = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }

        44 -> {
          adTransportableGen = nullableBooleanAdapter.fromJson(reader)
          transportableSet = true
        }

        45 -> {
          adUrlGen = nullableURLAdapter.fromJson(reader)
          urlSet = true
        }

        -1 -> {
          // selectName leaves an unmatched name unread, so the name is skipped before its value.
          // Unknown keys are therefore ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. After this the reader sits past the whole object.
    reader.endObject()
    // All 16 arguments are passed explicitly, so any default parameter values the constructor
    // declares are never used here. Missing keys arrive as null.
    val classified = ModelMyClassified(
        id = classifiedIdGen,
        title = titleGen,
        rubric = rubricNameGen,
        properties = propertiesGen,
        nbImages = imageCountGen,
        creationDate = creationDateGen,
        expirationDate = expirationDateGen,
        expirationDateTitle = expirationDateTitleGen,
        price = priceGen,
        displayHt = displayHtGen,
        discountedPrice = discountedPriceGen,
        status = statusGen,
        options = optionsGen,
        sticky = stickyTagsGen,
        indicators = indicatorsGen,
        thumbnail = imageGen
    )
    // Each assignment keeps the constructed object's value when its key was absent. Example: with
    // input {"adAccount": null}, accountSet is true and accountCopy becomes null. With no
    // "adAccount" key, accountCopy keeps whatever ModelMyClassified initialised.
    classified.accountCopy = if (!accountSet) classified.accountCopy else adAccountGen
    classified.addressCopy = if (!addressSet) classified.addressCopy else adAddressGen
    classified.auctionCopy = if (!auctionSet) classified.auctionCopy else adAuctionGen
    // "adAuctionPrice" fills oldPrice. These pairings must match the toJson lines exactly, or a
    // written object will not read back into the same properties.
    classified.oldPrice = if (!auctionPriceSet) classified.oldPrice else adAuctionPriceGen
    classified.catalogType = if (!catalogTypeSet) classified.catalogType else adCatalogTypeGen
    // "adComparable" is stored in isReserved. The JSON key and the property name are mapped exactly
    // as written here, and toJson uses the same pairing, so the two stay symmetric.
    classified.isReserved = if (!hiddenSet) classified.isReserved else adComparableGen
    // For the three non-null keys, absence is detected by a null local. If "adContacts" is
    // missing, users keeps its initial value.
    classified.users = if (adContactsGen == null) classified.users else adContactsGen
    classified.isFeatured = if (!availableSet) classified.isFeatured else adDisplayHtGen
    classified.isNegotiable = if (!favoriteSet) classified.isNegotiable else adFavoriteGen
    classified.flashCopy = if (!flashSet) classified.flashCopy else adFlashGen
    // The !! follows the null test in the same expression, so it is only reached with a value that
    // the branch above already checked.
    classified.isExpired = if (adFocusGen == null) classified.isExpired else adFocusGen!!
    // "adId" fills views, not the constructor's id, which comes from the separate "id" key.
    classified.views = if (!adIdSet) classified.views else adIdGen
    classified.isPromoted = if (!isFollowingSet) classified.isPromoted else adIsFollowingGen
    // Example: {"adNbImages": 3} sets count to 3. Without the key, count keeps its initial value.
    classified.count = if (adNbImagesGen == null) classified.count else adNbImagesGen!!
    // "adOriginalCurrencyCode" is stored in description.
    classified.description = if (!originalCurrencyCodeSet) classified.description else
        adOriginalCurrencyCodeGen
    classified.amount = if (!originalPriceSet) classified.amount else adOriginalPriceGen
    classified.publishParams = if (!parametersSet) classified.publishParams else
        adParametersGen
    classified.partners = if (!partnersSet) classified.partners else adPartnersGen
    classified.priceCopy = if (!priceSet) classified.priceCopy else adPriceGen
    // "adPriceVendor" is stored in distance, while "adPrice" went to priceCopy on the line above.
    classified.distance = if (!priceVendorSet) classified.distance else adPriceVendorGen
    classified.related = if (!calmeNoSet) classified.related else
        adCalmeNoGen
    classified.rentalCopy = if (!rentalSet) classified.rentalCopy else adRentalGen
    classified.activeRubric = if (!rubricSet) classified.activeRubric else adRubricGen
    classified.seeOtherAdsValue = if (!seeOtherAdsSet) classified.seeOtherAdsValue else adSeeOtherAdsGen
    classified.isActive = if (!shouldDisplayRefreshImageSet) classified.isActive else
        adShouldDisplayRefreshImageGen
    classified.isHighlighted = if (!shouldDisplayUrgentImageSet) classified.isHighlighted else
        adShouldDisplayUrgentImageGen
    classified.mainImage = if (!thumbnailSet) classified.mainImage else adThumbnailGen
    // "adTitle" fills slug, separate from the constructor's title, which was read from "title".
    classified.slug = if (!titleSet) classified.slug else adTitleGen
    classified.isVerified = if (!transportableSet) classified.isVerified else adTransportableGen
    classified.urlCopy = if (!urlSet) classified.urlCopy else adUrlGen
    // The returned object combines constructor values and post-construction assignments.
    // Properties whose keys were absent show whatever ModelMyClassified set initially.
    return classified
  }

  /**
   * Throws NullPointerException for a null value. Wrapping the adapter with nullSafe() writes a
   * JSON null instead. Every key is emitted in options order, and each nullable value goes through
   * writer.nullValue. Unless the writer has serializeNulls enabled, those keys are dropped, and
   * reading such output back leaves the affected properties at their initial values instead of
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: ModelMyClassified?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The output order matches the options list, although fromJson does not require any order when
    // reading.
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("rubric")
    nullableStringAdapter.toJson(writer, value_.rubric)
    writer.name("str_properties")
    nullableStringAdapter.toJson(writer, value_.properties)
    writer.name("nb_images")
    nullableIntAdapter.toJson(writer, value_.nbImages)
    writer.name("creation_date")
    nullableStringAdapter.toJson(writer, value_.creationDate)
    writer.name("end_date")
    nullableStringAdapter.toJson(writer, value_.expirationDate)
    writer.name("end_date_title")
    nullableStringAdapter.toJson(writer, value_.expirationDateTitle)
    writer.name("str_price")
    nullableStringAdapter.toJson(writer, value_.price)
    writer.name("display_ht")
    nullableBooleanAdapter.toJson(writer, value_.displayHt)
    writer.name("str_discounted_price")
    nullableStringAdapter.toJson(writer, value_.discountedPrice)
    writer.name("status")
    nullableModelClassifiedStatusAdapter.toJson(writer, value_.status)
    writer.name("options")
    nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value_.options)
    writer.name("sticky")
    nullableListOfStringAdapter.toJson(writer, value_.sticky)
    writer.name("indicators")
    nullableModelClassifiedIndicatorsAdapter.toJson(writer, value_.indicators)
    writer.name("image")
    // The constructor's thumbnail is written under "image". The mainImage property goes under
    // "adThumbnail" below, mirroring fromJson.
    nullableImageDescriptorAdapter.toJson(writer, value_.thumbnail)
    writer.name("adAccount")
    nullableModelAccountAdapter.toJson(writer, value_.accountCopy)
    writer.name("adAddress")
    nullableModelAddressAdapter.toJson(writer, value_.addressCopy)
    writer.name("adAuction")
    nullableModelAuctionAdapter.toJson(writer, value_.auctionCopy)
    writer.name("adAuctionPrice")
    nullableFloatAdapter.toJson(writer, value_.oldPrice)
    writer.name("adCatalogType")
    nullableCatalogTypeAdapter.toJson(writer, value_.catalogType)
    writer.name("adComparable")
    // "adComparable" is written from isReserved, matching the read side, so this pairing
    // round-trips.
    nullableBooleanAdapter.toJson(writer, value_.isReserved)
    writer.name("adContacts")
    // users, isExpired and count go through the non-nullable adapters, so these
    // properties must hold values when serialised.
    listOfModelUserWrapperAdapter.toJson(writer, value_.users)
    writer.name("adDisplayHt")
    nullableBooleanAdapter.toJson(writer, value_.isFeatured)
    writer.name("adFavorite")
    nullableBooleanAdapter.toJson(writer, value_.isNegotiable)
    writer.name("adFlash")
    nullableModelFlashAdapter.toJson(writer, value_.flashCopy)
    writer.name("adFocus")
    // Written through the primitive boolean adapter, so isExpired always produces a JSON boolean
    // and never null.
    booleanAdapter.toJson(writer, value_.isExpired)
    writer.name("adId")
    // views goes back out under "adId", mirroring the read side.
    nullableIntAdapter.toJson(writer, value_.views)
    writer.name("adIsFollowing")
    nullableBooleanAdapter.toJson(writer, value_.isPromoted)
    writer.name("adNbImages")
    // Written through the primitive int adapter, so "adNbImages" is always present as a number.
    intAdapter.toJson(writer, value_.count)
    writer.name("adOriginalCurrencyCode")
    // description goes out under "adOriginalCurrencyCode", mirroring the read side.
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("adOriginalPrice")
    nullableFloatAdapter.toJson(writer, value_.amount)
    writer.name("adParameters")
    nullableModelPubParamsAdapter.toJson(writer, value_.publishParams)
    writer.name("adPartners")
    nullableModelPartnersAdapter.toJson(writer, value_.partners)
    writer.name("adPrice")
    nullableFloatAdapter.toJson(writer, value_.priceCopy)
    writer.name("adPriceVendor")
    nullableFloatAdapter.toJson(writer, value_.distance)
    writer.name("adCalmeNo")
    // related is written under "adCalmeNo", the same key fromJson reads it from.
    nullableModelRelatedClassifiedsAdapter.toJson(writer, value_.related)
    writer.name("adRental")
    nullableModelRentalAdapter.toJson(writer, value_.rentalCopy)
    writer.name("adRubric")
    nullableModelRubricAdapter.toJson(writer, value_.activeRubric)
    writer.name("adSeeOtherAds")
    nullableStringAdapter.toJson(writer, value_.seeOtherAdsValue)
    writer.name("adShouldDisplayRefreshImage")
    nullableBooleanAdapter.toJson(writer, value_.isActive)
    writer.name("adShouldDisplayUrgentImage")
    nullableBooleanAdapter.toJson(writer, value_.isHighlighted)
    writer.name("adThumbnail")
    nullableImageDescriptorAdapter.toJson(writer, value_.mainImage)
    writer.name("adTitle")
    // slug goes out as "adTitle", while title was written earlier under "title".
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("adTransportable")
    nullableBooleanAdapter.toJson(writer, value_.isVerified)
    writer.name("adUrl")
    nullableURLAdapter.toJson(writer, value_.urlCopy)
    // Closes the object opened at the start of toJson. Every name written since then is enclosed
    // in that single object.
    writer.endObject()
  }
}
