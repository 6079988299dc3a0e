/*
 * Converts ModelMyClassifiedDetails objects to and from JSON with Moshi, using one flat object
 * that carries two groups of keys. The snake_case keys such as "title", "rubric" and "is_follower"
 * become constructor arguments. The camelCase keys starting with "ad" are copied afterwards onto
 * mutable properties of the built object. The constructor builds the delegate adapters and a
 * JsonReader.Options table once, and fromJson and toJson reuse them on every call. fromJson
 * matches keys by their index in that table, so the table order, the when branch numbers and the
 * key names written by toJson must stay in step.
 */
package eu.fenrifen.mbd.backend.models.classified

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
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.net.URL

/**
 * Keeps only the delegate adapters and the options table, all assigned once in init and never
 * changed afterwards, so fromJson and toJson carry no state from one call to the next.
 */
class ModelMyClassifiedDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMyClassifiedDetails>() {
    /**
     * Key table for reader.selectName: the index of a key in it is its branch number in fromJson,
     * e.g. "title" is at index 1 and "adUrl" at index 66, so inserting a key in the middle shifts
     * every later branch.
     */
    private val options: JsonReader.Options
    /**
     * Boxed Int adapter shared by "id", "nb_images" and "adId", all of which may be absent or
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val stringAdapter: JsonAdapter<String>
    private val nullableFloatAdapter: JsonAdapter<Float?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val modelRubricAdapter: JsonAdapter<ModelRubric>
    private val catalogTypeAdapter: JsonAdapter<CatalogType>
    /**
     * Shared by "account" and "adAccount", both optional.
     */
    private val nullableModelAccountAdapter: JsonAdapter<ModelAccount?>
    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?>
    private val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?>
    private val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?>
    /**
     * Used for both "image" and "adThumbnail"; "thumbnail" in init is only the property name it is
     * requested under.
     */
    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?>
    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?>
    private val nullableModelFlashAdapter: JsonAdapter<ModelFlash?>
    private val nullableModelRentalAdapter: JsonAdapter<ModelRental?>
    private val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?>
    private val nullableURLAdapter: JsonAdapter<URL?>
    /**
     * Adapter for the primitive boolean class, used for the flags that must not be null:
     * "active_tool_bar", "is_follower" and "adFocus". fromJson still checks each result and throws
     * on null.
     */
    private val booleanAdapter: JsonAdapter<Boolean>
    /**
     * One adapter serves "no_option", "no_price" and "no_image", each required and non-null.
     */
    private val modelTextButtonAdapter: JsonAdapter<ModelTextButton>
    private val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?>
    private val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?>
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?>
    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?>
    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?>
    /**
     * Asks for the same CatalogType class as catalogTypeAdapter; only the declared nullability
     * differs, so "adCatalogType" may be null while "type" may not.
     */
    private val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?>
    /**
     * Same List<ModelUserWrapper> type as nullableListOfModelUserWrapperAdapter. "adContacts" uses
     * this non-null field and fromJson rejects a null result, while "account_users" accepts null.
     */
    private val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>>
    /**
     * Primitive int adapter for "adNbImages", the only int key that rejects null.
     */
    private val intAdapter: JsonAdapter<Int>
    private val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?>
    private val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?>
    private val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?>
    /**
     * Same ModelRubric class as modelRubricAdapter, but used for "adRubric", which may be null,
     * unlike the required "rubric".
     */
    private val nullableModelRubricAdapter: JsonAdapter<ModelRubric?>

    init {
        // The order here carries meaning: selectName returns the position of the matched string,
        // and the when branches in fromJson are numbered against it from 0 ("id") to 66 ("adUrl").
        val options = JsonReader.Options.of("id", "title", "price", "display_ht", "origin_price",
            "origin_currency_code", "vendor_price", "auction_price", "rubric", "type",
            "account", "see_other_ads", "address", "creation_date", "properties", "images",
            "original_images", "image", "nb_images", "account_users", "focus",
            "display_picto_refresh", "display_picto_urgent", "flash", "rental", "auction", "url",
            "active_tool_bar", "no_option", "no_price", "no_image", "status", "options", "sticky",
            "pub", "xiti", "is_follower", "adAccount", "adAddress", "adAuction", "adAuctionPrice",
            "adCatalogType", "adComparable", "adContacts", "adDisplayHt", "adFavorite", "adFlash",
            "adFocus", "adId", "adIsFollowing", "adNbImages", "adOriginalCurrencyCode",
            "adOriginalPrice", "adParameters", "adPartners", "adPrice", "adPriceVendor",
            "adCalmeNo", "adRental", "adRubric", "adSeeOtherAds", "adShouldDisplayRefreshImage",
            "adShouldDisplayUrgentImage", "adThumbnail", "adTitle", "adTransportable", "adUrl")
        this.options = options
        // javaObjectType asks for the boxed Integer class, so the adapter's value type can hold
        // null. The third argument names the property the adapter is requested for.
        val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
        this.nullableIntAdapter = nullableIntAdapter
        // String::class.java is the same class nullableStringAdapter asks for below; the two
        // fields differ only in Kotlin nullability, and fromJson enforces the non-null case for
        // "title" by hand.
        val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
        this.stringAdapter = stringAdapter
        // Serves every price key, both "price", "origin_price", "vendor_price", "auction_price"
        // and their "ad" counterparts, all of them optional.
        val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "price")
        this.nullableFloatAdapter = nullableFloatAdapter
        // Boxed Boolean adapter for the optional flags, such as "display_ht", "focus" and
        // "adComparable"; required flags use booleanAdapter instead.
        val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "displayHt")
        this.nullableBooleanAdapter = nullableBooleanAdapter
        // Serves the optional string keys "origin_currency_code", "see_other_ads",
        // "creation_date", "adOriginalCurrencyCode", "adSeeOtherAds" and "adTitle".
        val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "originalCurrencyCode")
        this.nullableStringAdapter = nullableStringAdapter
        val modelRubricAdapter: JsonAdapter<ModelRubric> =
            moshi.adapter(ModelRubric::class.java, emptySet(), "rubric")
        this.modelRubricAdapter = modelRubricAdapter
        val catalogTypeAdapter: JsonAdapter<CatalogType> =
            moshi.adapter(CatalogType::class.java, emptySet(), "type")
        this.catalogTypeAdapter = catalogTypeAdapter
        val nullableModelAccountAdapter: JsonAdapter<ModelAccount?> =
            moshi.adapter(ModelAccount::class.java, emptySet(), "account")
        this.nullableModelAccountAdapter = nullableModelAccountAdapter
        val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
            moshi.adapter(ModelAddress::class.java, emptySet(), "address")
        this.nullableModelAddressAdapter = nullableModelAddressAdapter
        // Types.newParameterizedType builds the List<ModelProperty> type at runtime, so Moshi
        // resolves an adapter that knows the element type rather than one for a raw List.
        val nullableListOfModelPropertyAdapter: JsonAdapter<List<ModelProperty>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelProperty::class.java),
                emptySet(), "properties")
        this.nullableListOfModelPropertyAdapter = nullableListOfModelPropertyAdapter
        val nullableListOfImageDescriptorAdapter: JsonAdapter<List<ImageDescriptor>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ImageDescriptor::class.java),
                emptySet(), "images")
        this.nullableListOfImageDescriptorAdapter = nullableListOfImageDescriptorAdapter
        val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter(ImageDescriptor::class.java, emptySet(), "thumbnail")
        this.nullableImageDescriptorAdapter = nullableImageDescriptorAdapter
        // Used only for the optional "account_users" key; "adContacts" has its own non-null field
        // with the same list type.
        val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
                emptySet(), "accountUsers")
        this.nullableListOfModelUserWrapperAdapter = nullableListOfModelUserWrapperAdapter
        val nullableModelFlashAdapter: JsonAdapter<ModelFlash?> =
            moshi.adapter(ModelFlash::class.java, emptySet(), "flash")
        this.nullableModelFlashAdapter = nullableModelFlashAdapter
        val nullableModelRentalAdapter: JsonAdapter<ModelRental?> =
            moshi.adapter(ModelRental::class.java, emptySet(), "rental")
        this.nullableModelRentalAdapter = nullableModelRentalAdapter
        val nullableModelAuctionAdapter: JsonAdapter<ModelAuction?> =
            moshi.adapter(ModelAuction::class.java, emptySet(), "auction")
        this.nullableModelAuctionAdapter = nullableModelAuctionAdapter
        val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(), "url")
        this.nullableURLAdapter = nullableURLAdapter
        // Boolean::class.java is Kotlin's primitive boolean class, unlike
        // Boolean::class.javaObjectType used for nullableBooleanAdapter above.
        val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "activeToolBar")
        this.booleanAdapter = booleanAdapter
        val modelTextButtonAdapter: JsonAdapter<ModelTextButton> =
            moshi.adapter(ModelTextButton::class.java, emptySet(), "noOption")
        this.modelTextButtonAdapter = modelTextButtonAdapter
        val nullableModelClassifiedStatusAdapter: JsonAdapter<ModelClassifiedStatus?> =
            moshi.adapter(ModelClassifiedStatus::class.java, emptySet(), "status")
        this.nullableModelClassifiedStatusAdapter = nullableModelClassifiedStatusAdapter
        val nullableListOfModelClassifiedOptionsAdapter: JsonAdapter<List<ModelClassifiedOptions>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelClassifiedOptions::class.java),
                emptySet(), "options")
        this.nullableListOfModelClassifiedOptionsAdapter =
            nullableListOfModelClassifiedOptionsAdapter
        // Serves the "sticky" key. toJson fills it from adActionsBarOptions, and fromJson passes
        // it positionally to the constructor through its sticky local.
        val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "adActionsBarOptions")
        this.nullableListOfStringAdapter = nullableListOfStringAdapter
        val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?> =
            moshi.adapter(ModelAdParams::class.java, emptySet(), "adParams")
        this.nullableModelAdParamsAdapter = nullableModelAdParamsAdapter
        val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> =
            moshi.adapter(ModelXiti::class.java, emptySet(), "xitiParams")
        this.nullableModelXitiAdapter = nullableModelXitiAdapter
        val nullableCatalogTypeAdapter: JsonAdapter<CatalogType?> =
            moshi.adapter(CatalogType::class.java, emptySet(), "adCatalogType")
        this.nullableCatalogTypeAdapter = nullableCatalogTypeAdapter
        val listOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java),
                emptySet(), "adContacts")
        this.listOfModelUserWrapperAdapter = listOfModelUserWrapperAdapter
        // Int::class.java is the primitive int class, so unlike nullableIntAdapter its value type
        // cannot hold null.
        val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adNbImages")
        this.intAdapter = intAdapter
        val nullableModelPubParamsAdapter: JsonAdapter<ModelPubParams?> =
            moshi.adapter(ModelPubParams::class.java, emptySet(), "adParameters")
        this.nullableModelPubParamsAdapter = nullableModelPubParamsAdapter
        val nullableModelPartnersAdapter: JsonAdapter<ModelPartners?> =
            moshi.adapter(ModelPartners::class.java, emptySet(), "adPartners")
        this.nullableModelPartnersAdapter = nullableModelPartnersAdapter
        // Requested under the name "adCalmeNo" and used for the JSON key of the same name.
        val nullableModelRelatedClassifiedsAdapter: JsonAdapter<ModelRelatedClassifieds?> =
            moshi.adapter(ModelRelatedClassifieds::class.java, emptySet(), "adCalmeNo")
        this.nullableModelRelatedClassifiedsAdapter = nullableModelRelatedClassifiedsAdapter
        val nullableModelRubricAdapter: JsonAdapter<ModelRubric?> =
            moshi.adapter(ModelRubric::class.java, emptySet(), "adRubric")
        this.nullableModelRubricAdapter = nullableModelRubricAdapter
    }

    /**
     * Reads one JSON object in a single pass. Every recognised key is decoded into a local, the
     * object is built from the constructor keys once the JSON object is closed, and then the "ad"
     * keys are applied to the new instance. Unknown keys are skipped, a repeated key keeps its
     * last value, and a required key that is missing or null ends the read with an exception.
     */
    override fun fromJson(reader: JsonReader): ModelMyClassifiedDetails {
        // The input must be a JSON object; the matching endObject comes only after every name in
        // it has been consumed.
        reader.beginObject()
        // A null local means either that the key was absent or that it held JSON null. For the
        // constructor keys both cases lead to the same result, except for the required keys, which
        // are checked separately.
        var classifiedId: Int? = null
        var title: String? = null
        var price: Float? = null
        var displayHt: Boolean? = null
        var originalPrice: Float? = null
        var originalCurrencyCode: String? = null
        var vendorPrice: Float? = null
        var auctionPrice: Float? = null
        var rubric: ModelRubric? = null
        var type: CatalogType? = null
        var account: ModelAccount? = null
        var seeOtherAds: String? = null
        var address: ModelAddress? = null
        var creationDate: String? = null
        var properties: List<ModelProperty>? = null
        var images: List<ImageDescriptor>? = null
        var originalImages: List<ImageDescriptor>? = null
        var thumbnail: ImageDescriptor? = null
        var imageCount: Int? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var focus: Boolean? = null
        var displayPictoRefresh: Boolean? = null
        var displayPictoUrgent: Boolean? = null
        var flash: ModelFlash? = null
        var rental: ModelRental? = null
        var auction: ModelAuction? = null
        var url: URL? = null
        var activeToolBar: Boolean? = null
        var noOption: ModelTextButton? = null
        var noPrice: ModelTextButton? = null
        var noImage: ModelTextButton? = null
        var status: ModelClassifiedStatus? = null
        var options: List<ModelClassifiedOptions>? = null
        var sticky: List<String>? = null
        var pub: ModelAdParams? = null
        var xiti: ModelXiti? = null
        var isFollower: Boolean? = null
        var adAccount: ModelAccount? = null
        // Each Set flag becomes 1 as soon as its key is read, even when the value is null. After
        // endObject this separates an explicit null, which overwrites the property, from an absent
        // key, which keeps the value the constructor left.
        var adAccountSet = 0
        var adAddress: ModelAddress? = null
        var adAddressSet = 0
        var adAuction: ModelAuction? = null
        var adAuctionSet = 0
        var adAuctionPrice: Float? = null
        var adAuctionPriceSet = 0
        var adCatalogType: CatalogType? = null
        var adCatalogTypeSet = 0
        var adComparable: Boolean? = null
        var adComparableSet = 0
        // adContacts, adFocus and adNbImages have no flag. Their values cannot be null once read,
        // so a null local alone shows that the key was absent.
        var adContacts: List<ModelUserWrapper>? = null
        var adDisplayHt: Boolean? = null
        var adDisplayHtSet = 0
        var adFavorite: Boolean? = null
        var adFavoriteSet = 0
        var adFlash: ModelFlash? = null
        var adFlashSet = 0
        var adFocus: Boolean? = null
        var adId: Int? = null
        var adIdSet = 0
        var adIsFollowing: Boolean? = null
        var adIsFollowingSet = 0
        var adNbImages: Int? = null
        var adOriginalCurrencyCode: String? = null
        var adOriginalCurrencyCodeSet = 0
        var adOriginalPrice: Float? = null
        var adOriginalPriceSet = 0
        var adParameters: ModelPubParams? = null
        var adParametersSet = 0
        var adPartners: ModelPartners? = null
        var adPartnersSet = 0
        var adPrice: Float? = null
        var adPriceSet = 0
        var adPriceVendor: Float? = null
        var adPriceVendorSet = 0
        var adCalmeNo: ModelRelatedClassifieds? = null
        var adCalmeNoSet = 0
        var adRental: ModelRental? = null
        var adRentalSet = 0
        var adRubric: ModelRubric? = null
        var adRubricSet = 0
        var adSeeOtherAds: String? = null
        var adSeeOtherAdsSet = 0
        var adShouldDisplayRefreshImage: Boolean? = null
        var adShouldDisplayRefreshImageSet = 0
        var adShouldDisplayUrgentImage: Boolean? = null
        var adShouldDisplayUrgentImageSet = 0
        var adThumbnail: ImageDescriptor? = null
        var adThumbnailSet = 0
        var adTitle: String? = null
        var adTitleSet = 0
        var adTransportable: Boolean? = null
        var adTransportableSet = 0
        var adUrl: URL? = null
        var adUrlSet = 0
        // hasNext turns false at the closing brace, so the loop ends after the last name and value
        // of this object.
        while (reader.hasNext()) {
            // selectName compares the next name against the options table and returns its index,
            // or -1 when no entry matches.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // On -1 the unmatched name has not been consumed yet. skipName consumes it,
                    // and skipValue then discards the whole value, including nested objects and
                    // arrays. Dropping either call would leave the reader out of step with the
                    // JSON.
                    reader.skipName()
                    reader.skipValue()
                }
                // Optional keys: a JSON null or a later duplicate simply replaces the local.
                0 -> classifiedId = nullableIntAdapter.fromJson(reader)
                // Required key: a null result fails here, and the error names both the property
                // "title" and its JSON key. An absent key is caught separately after endObject.
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> price = nullableFloatAdapter.fromJson(reader)
                3 -> displayHt = nullableBooleanAdapter.fromJson(reader)
                4 -> originalPrice = nullableFloatAdapter.fromJson(reader)
                5 -> originalCurrencyCode = nullableStringAdapter.fromJson(reader)
                6 -> vendorPrice = nullableFloatAdapter.fromJson(reader)
                7 -> auctionPrice = nullableFloatAdapter.fromJson(reader)
                // "rubric" and "type" follow the same pattern as "title". The checks after
                // endObject also require them, so either a null value here or an absent key ends
                // the read.
                8 -> {
                    rubric = modelRubricAdapter.fromJson(reader)
                    if (rubric == null) {
                        throw Util.unexpectedNull("rubric", "rubric", reader)
                    }
                }
                9 -> {
                    type = catalogTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // Nested objects are decoded by their own adapters; a JSON null here just leaves
                // account null.
                10 -> account = nullableModelAccountAdapter.fromJson(reader)
                11 -> seeOtherAds = nullableStringAdapter.fromJson(reader)
                12 -> address = nullableModelAddressAdapter.fromJson(reader)
                13 -> creationDate = nullableStringAdapter.fromJson(reader)
                14 -> properties = nullableListOfModelPropertyAdapter.fromJson(reader)
                15 -> images = nullableListOfImageDescriptorAdapter.fromJson(reader)
                16 -> originalImages = nullableListOfImageDescriptorAdapter.fromJson(reader)
                17 -> thumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                18 -> imageCount = nullableIntAdapter.fromJson(reader)
                19 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
                20 -> focus = nullableBooleanAdapter.fromJson(reader)
                21 -> displayPictoRefresh = nullableBooleanAdapter.fromJson(reader)
                22 -> displayPictoUrgent = nullableBooleanAdapter.fromJson(reader)
                23 -> flash = nullableModelFlashAdapter.fromJson(reader)
                24 -> rental = nullableModelRentalAdapter.fromJson(reader)
                25 -> auction = nullableModelAuctionAdapter.fromJson(reader)
                26 -> url = nullableURLAdapter.fromJson(reader)
                // From here to "no_image" the same check guards the toolbar flag and the three
                // button values, and each error names its property and its JSON key.
                27 -> {
                    activeToolBar = booleanAdapter.fromJson(reader)
                    if (activeToolBar == null) {
                        throw Util.unexpectedNull("activeToolBar", "active_tool_bar", reader)
                    }
                }
                28 -> {
                    noOption = modelTextButtonAdapter.fromJson(reader)
                    if (noOption == null) {
                        throw Util.unexpectedNull("noOption", "no_option", reader)
                    }
                }
                29 -> {
                    noPrice = modelTextButtonAdapter.fromJson(reader)
                    if (noPrice == null) {
                        throw Util.unexpectedNull("noPrice", "no_price", reader)
                    }
                }
                30 -> {
                    noImage = modelTextButtonAdapter.fromJson(reader)
                    if (noImage == null) {
                        throw Util.unexpectedNull("noImage", "no_image", reader)
                    }
                }
                // "status", "options", "sticky", "pub" and "xiti" are optional and go straight
                // into constructor arguments.
                31 -> status = nullableModelClassifiedStatusAdapter.fromJson(reader)
                32 -> options = nullableListOfModelClassifiedOptionsAdapter.fromJson(reader)
                33 -> sticky = nullableListOfStringAdapter.fromJson(reader)
                34 -> pub = nullableModelAdParamsAdapter.fromJson(reader)
                35 -> xiti = nullableModelXitiAdapter.fromJson(reader)
                // The error names the property "isFollowing" while the JSON key is "is_follower".
                // The value is passed to the constructor as its last argument.
                36 -> {
                    isFollower = booleanAdapter.fromJson(reader)
                    if (isFollower == null) {
                        throw Util.unexpectedNull("isFollowing", "is_follower", reader)
                    }
                }
                // First body key. The value, null included, is stored and its flag is set, so it
                // overrides the default later. A second "adAccount" overwrites the first and
                // leaves the flag at 1.
                37 -> {
                    adAccount = nullableModelAccountAdapter.fromJson(reader)
                    adAccountSet = 1
                }
                38 -> {
                    adAddress = nullableModelAddressAdapter.fromJson(reader)
                    adAddressSet = 1
                }
                39 -> {
                    adAuction = nullableModelAuctionAdapter.fromJson(reader)
                    adAuctionSet = 1
                }
                40 -> {
                    adAuctionPrice = nullableFloatAdapter.fromJson(reader)
                    adAuctionPriceSet = 1
                }
                41 -> {
                    adCatalogType = nullableCatalogTypeAdapter.fromJson(reader)
                    adCatalogTypeSet = 1
                }
                42 -> {
                    adComparable = nullableBooleanAdapter.fromJson(reader)
                    adComparableSet = 1
                }
                // adContacts is decoded with the non-null list adapter and rejected when null, but
                // no flag is kept for it. If the key is absent, the existing list stays; see the
                // assignment after construction.
                43 -> {
                    adContacts = listOfModelUserWrapperAdapter.fromJson(reader)
                    if (adContacts == null) {
                        throw Util.unexpectedNull("adContacts", "adContacts", reader)
                    }
                }
                44 -> {
                    adDisplayHt = nullableBooleanAdapter.fromJson(reader)
                    adDisplayHtSet = 1
                }
                45 -> {
                    adFavorite = nullableBooleanAdapter.fromJson(reader)
                    adFavoriteSet = 1
                }
                46 -> {
                    adFlash = nullableModelFlashAdapter.fromJson(reader)
                    adFlashSet = 1
                }
                // Like "adContacts": a null value throws, and an absent key leaves focused at its
                // current value.
                47 -> {
                    adFocus = booleanAdapter.fromJson(reader)
                    if (adFocus == null) {
                        throw Util.unexpectedNull("adFocus", "adFocus", reader)
                    }
                }
                48 -> {
                    adId = nullableIntAdapter.fromJson(reader)
                    adIdSet = 1
                }
                49 -> {
                    adIsFollowing = nullableBooleanAdapter.fromJson(reader)
                    adIsFollowingSet = 1
                }
                // Same rule for "adNbImages", which is read through the primitive int adapter.
                50 -> {
                    adNbImages = intAdapter.fromJson(reader)
                    if (adNbImages == null) {
                        throw Util.unexpectedNull("adNbImages", "adNbImages", reader)
                    }
                }
                51 -> {
                    adOriginalCurrencyCode = nullableStringAdapter.fromJson(reader)
                    adOriginalCurrencyCodeSet = 1
                }
                52 -> {
                    adOriginalPrice = nullableFloatAdapter.fromJson(reader)
                    adOriginalPriceSet = 1
                }
                53 -> {
                    adParameters = nullableModelPubParamsAdapter.fromJson(reader)
                    adParametersSet = 1
                }
                54 -> {
                    adPartners = nullableModelPartnersAdapter.fromJson(reader)
                    adPartnersSet = 1
                }
                55 -> {
                    adPrice = nullableFloatAdapter.fromJson(reader)
                    adPriceSet = 1
                }
                56 -> {
                    adPriceVendor = nullableFloatAdapter.fromJson(reader)
                    adPriceVendorSet = 1
                }
                57 -> {
                    // The value under "adCalmeNo" goes to relatedClassifieds on the result.
                    adCalmeNo = nullableModelRelatedClassifiedsAdapter.fromJson(reader)
                    adCalmeNoSet = 1
                }
                58 -> {
                    adRental = nullableModelRentalAdapter.fromJson(reader)
                    adRentalSet = 1
                }
                59 -> {
                    adRubric = nullableModelRubricAdapter.fromJson(reader)
                    adRubricSet = 1
                }
                60 -> {
                    adSeeOtherAds = nullableStringAdapter.fromJson(reader)
                    adSeeOtherAdsSet = 1
                }
                61 -> {
                    adShouldDisplayRefreshImage = nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayRefreshImageSet = 1
                }
                62 -> {
                    adShouldDisplayUrgentImage = nullableBooleanAdapter.fromJson(reader)
                    adShouldDisplayUrgentImageSet = 1
                }
                63 -> {
                    adThumbnail = nullableImageDescriptorAdapter.fromJson(reader)
                    adThumbnailSet = 1
                }
                64 -> {
                    adTitle = nullableStringAdapter.fromJson(reader)
                    adTitleSet = 1
                }
                65 -> {
                    adTransportable = nullableBooleanAdapter.fromJson(reader)
                    adTransportableSet = 1
                }
                66 -> {
                    adUrl = nullableURLAdapter.fromJson(reader)
                    adUrlSet = 1
                }
            }
        }
        // The required-key checks below run only after the object is closed, so a required key may
        // appear anywhere in it.
        reader.endObject()
        // At this point a null local for a required key can only mean the key never appeared,
        // because a present null already threw inside the loop. For example, an object without
        // "no_price" fails here with a missing-property error for noPrice.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (rubric == null) {
            throw Util.missingProperty("rubric", "rubric", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (activeToolBar == null) {
            throw Util.missingProperty("activeToolBar", "active_tool_bar", reader)
        }
        if (noOption == null) {
            throw Util.missingProperty("noOption", "no_option", reader)
        }
        if (noPrice == null) {
            throw Util.missingProperty("noPrice", "no_price", reader)
        }
        if (noImage == null) {
            throw Util.missingProperty("noImage", "no_image", reader)
        }
        if (isFollower == null) {
            throw Util.missingProperty("isFollowing", "is_follower", reader)
        }
        // Arguments are passed by position, so their order must follow the constructor's parameter
        // order. title, rubric, type, activeToolBar, noOption, noPrice, noImage and isFollower are
        // non-null here because of the checks above.
        val result = ModelMyClassifiedDetails(classifiedId,
            title,
            price,
            displayHt,
            originalPrice,
            originalCurrencyCode,
            vendorPrice,
            auctionPrice,
            rubric,
            type,
            account,
            seeOtherAds,
            address,
            creationDate,
            properties,
            images,
            originalImages,
            thumbnail,
            imageCount,
            accountUsers,
            focus,
            displayPictoRefresh,
            displayPictoUrgent,
            flash,
            rental,
            auction,
            url,
            activeToolBar,
            noOption,
            noPrice,
            noImage,
            status,
            options,
            sticky,
            pub,
            xiti,
            isFollower)
        // Body properties keep their defaults unless their key was present in the JSON
        result.currentAccount = if (adAccountSet == 0) result.currentAccount else adAccount
        // When the flag is 0, each line writes the property's own current value back through its
        // setter. For example, {"adAddress": null} sets currentAddress to null, while JSON without
        // "adAddress" leaves currentAddress as the constructor set it.
        result.currentAddress = if (adAddressSet == 0) result.currentAddress else adAddress
        result.currentAuction = if (adAuctionSet == 0) result.currentAuction else adAuction
        result.currentAuctionPrice =
            if (adAuctionPriceSet == 0) result.currentAuctionPrice else adAuctionPrice
        // The catalog type goes through resetCatalogType instead of an assignment. The call is
        // made even when "adCatalogType" is absent, and in that case it passes the current
        // catalogType back in.
        result.resetCatalogType(if (adCatalogTypeSet == 0) result.catalogType else adCatalogType)
        result.verified = if (adComparableSet == 0) result.verified else adComparable
        // There is no flag for adContacts: a list read from JSON replaces filteredAccountUsers,
        // and otherwise the existing value is kept.
        result.filteredAccountUsers = adContacts ?: result.filteredAccountUsers
        result.currentDisplayHighlight =
            if (adDisplayHtSet == 0) result.currentDisplayHighlight else adDisplayHt
        // "adFavorite" is stored in pending, and above, "adComparable" is stored in verified. The
        // JSON keys and property names differ, and toJson writes these properties back under the
        // same keys.
        result.pending =
            if (adFavoriteSet == 0) result.pending else adFavorite
        result.currentFlash = if (adFlashSet == 0) result.currentFlash else adFlash
        // The Elvis operator keeps focused unless "adFocus" was read. A JSON null never reaches
        // this point because it already threw in the loop.
        result.focused = adFocus ?: result.focused
        result.lastId = if (adIdSet == 0) result.lastId else adId
        result.currentFollowing =
            if (adIsFollowingSet == 0) result.currentFollowing else adIsFollowing
        // Same rule for imageTotal: e.g. "adNbImages": 3 sets it to 3, and an absent key keeps the
        // constructor's value.
        result.imageTotal = adNbImages ?: result.imageTotal
        result.currentOriginalCurrencyCode =
            if (adOriginalCurrencyCodeSet == 0) result.currentOriginalCurrencyCode else adOriginalCurrencyCode
        result.currentOriginalPrice = if (adOriginalPriceSet == 0) {
            result.currentOriginalPrice
        } else {
            adOriginalPrice
        }
        result.pubParams = if (adParametersSet == 0) result.pubParams else adParameters
        result.partnerActions = if (adPartnersSet == 0) result.partnerActions else adPartners
        result.currentPrice = if (adPriceSet == 0) result.currentPrice else adPrice
        result.currentVendorPrice = if (adPriceVendorSet == 0) {
            result.currentVendorPrice
        } else {
            adPriceVendor
        }
        result.relatedClassifieds = if (adCalmeNoSet == 0) result.relatedClassifieds else adCalmeNo
        result.currentRental = if (adRentalSet == 0) result.currentRental else adRental
        result.currentRubric = if (adRubricSet == 0) result.currentRubric else adRubric
        result.currentSeeOtherAds =
            if (adSeeOtherAdsSet == 0) result.currentSeeOtherAds else adSeeOtherAds
        result.currentDisplayRefreshImage = if (adShouldDisplayRefreshImageSet == 0) {
            result.currentDisplayRefreshImage
        } else {
            adShouldDisplayRefreshImage
        }
        result.currentDisplayUrgentImage = if (adShouldDisplayUrgentImageSet == 0) {
            result.currentDisplayUrgentImage
        } else {
            adShouldDisplayUrgentImage
        }
        result.currentThumbnail = if (adThumbnailSet == 0) result.currentThumbnail else adThumbnail
        result.currentTitle = if (adTitleSet == 0) result.currentTitle else adTitle
        // The value under "adTransportable" goes to the property flagged.
        result.flagged = if (adTransportableSet == 0) result.flagged else adTransportable
        result.currentUrl = if (adUrlSet == 0) result.currentUrl else adUrl

        // The returned object holds the constructor keys plus any "ad" keys present in the input.
        // "ad" keys absent from the input keep what the constructor set.
        return result
    }

    /**
     * Writes every key the reader knows, in the order of the options table, so the output of
     * toJson contains each key fromJson looks for.
     */
    override fun toJson(writer: JsonWriter, value: ModelMyClassifiedDetails?) {
        // A null top-level value is rejected; callers that need to write null must use nullSafe(),
        // as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name is followed by exactly one value from its delegate adapter. Whether null
        // values are written or their names dropped depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.classifiedId)

        // The constructor keys are written from the object's initial values, such as
        // getInitialTitle and initialRubric, while the matching "ad" keys below carry the current
        // values. Both values therefore appear in the output, one under each key.
        writer.name("title")
        stringAdapter.toJson(writer, value.getInitialTitle())

        // getInitialPrice feeds "price", while currentPrice is written later under "adPrice".
        writer.name("price")
        nullableFloatAdapter.toJson(writer, value.getInitialPrice())

        writer.name("display_ht")
        nullableBooleanAdapter.toJson(writer, value.displayHt)

        writer.name("origin_price")
        nullableFloatAdapter.toJson(writer, value.originalPrice)

        writer.name("origin_currency_code")
        nullableStringAdapter.toJson(writer, value.originalCurrencyCode)

        writer.name("vendor_price")
        nullableFloatAdapter.toJson(writer, value.vendorPrice)

        writer.name("auction_price")
        nullableFloatAdapter.toJson(writer, value.auctionPrice)

        // initialRubric goes through the non-null rubric adapter, which matches the read side,
        // where "rubric" is required.
        writer.name("rubric")
        modelRubricAdapter.toJson(writer, value.initialRubric)

        writer.name("type")
        catalogTypeAdapter.toJson(writer, value.initialCatalogType)

        writer.name("account")
        nullableModelAccountAdapter.toJson(writer, value.initialAccount)

        writer.name("see_other_ads")
        nullableStringAdapter.toJson(writer, value.seeOtherAds)

        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value.initialAddress)

        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, value.creationDate)

        writer.name("properties")
        nullableListOfModelPropertyAdapter.toJson(writer, value.properties)

        writer.name("images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value.initialImages)

        writer.name("original_images")
        nullableListOfImageDescriptorAdapter.toJson(writer, value.originalImages)

        writer.name("image")
        nullableImageDescriptorAdapter.toJson(writer, value.thumbnail)

        // nbImages feeds "nb_images", which fromJson reads into its imageCount local. The total
        // written under "adNbImages" comes from imageTotal.
        writer.name("nb_images")
        nullableIntAdapter.toJson(writer, value.nbImages)

        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value.accountUsers)

        writer.name("focus")
        nullableBooleanAdapter.toJson(writer, value.focus)

        writer.name("display_picto_refresh")
        nullableBooleanAdapter.toJson(writer, value.displayRefreshImage)

        writer.name("display_picto_urgent")
        nullableBooleanAdapter.toJson(writer, value.displayUrgentImage)

        writer.name("flash")
        nullableModelFlashAdapter.toJson(writer, value.initialFlash)

        writer.name("rental")
        nullableModelRentalAdapter.toJson(writer, value.initialRental)

        writer.name("auction")
        nullableModelAuctionAdapter.toJson(writer, value.initialAuction)

        writer.name("url")
        nullableURLAdapter.toJson(writer, value.getInitialUrl())

        // The primitive adapter writes isActiveToolBar here, and later isFollowing and focused.
        // These keys are required on read, so the written value must be a real boolean for the
        // output to be readable again.
        writer.name("active_tool_bar")
        booleanAdapter.toJson(writer, value.isActiveToolBar)

        writer.name("no_option")
        modelTextButtonAdapter.toJson(writer, value.noOption)

        writer.name("no_price")
        modelTextButtonAdapter.toJson(writer, value.noPrice)

        writer.name("no_image")
        modelTextButtonAdapter.toJson(writer, value.noImage)

        writer.name("status")
        nullableModelClassifiedStatusAdapter.toJson(writer, value.status)

        writer.name("options")
        nullableListOfModelClassifiedOptionsAdapter.toJson(writer, value.options)

        // The key "sticky" is filled from adActionsBarOptions. The names differ, but fromJson
        // reads the same key back into its sticky local.
        writer.name("sticky")
        nullableListOfStringAdapter.toJson(writer, value.adActionsBarOptions)

        writer.name("pub")
        nullableModelAdParamsAdapter.toJson(writer, value.adParams)

        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value.xitiParams)

        // Written under "is_follower" from isFollowing; fromJson requires this key.
        writer.name("is_follower")
        booleanAdapter.toJson(writer, value.isFollowing)

        // From here on, the "ad" keys are written from the mutable current properties that
        // fromJson sets after construction.
        writer.name("adAccount")
        nullableModelAccountAdapter.toJson(writer, value.currentAccount)

        writer.name("adAddress")
        nullableModelAddressAdapter.toJson(writer, value.currentAddress)

        writer.name("adAuction")
        nullableModelAuctionAdapter.toJson(writer, value.currentAuction)

        writer.name("adAuctionPrice")
        nullableFloatAdapter.toJson(writer, value.currentAuctionPrice)

        // Written from catalogType, the property whose value fromJson passes back through
        // resetCatalogType.
        writer.name("adCatalogType")
        nullableCatalogTypeAdapter.toJson(writer, value.catalogType)

        writer.name("adComparable")
        nullableBooleanAdapter.toJson(writer, value.verified)

        // filteredAccountUsers goes through the non-null list adapter because fromJson rejects a
        // null "adContacts".
        writer.name("adContacts")
        listOfModelUserWrapperAdapter.toJson(writer, value.filteredAccountUsers)

        writer.name("adDisplayHt")
        nullableBooleanAdapter.toJson(writer, value.currentDisplayHighlight)

        writer.name("adFavorite")
        nullableBooleanAdapter.toJson(writer, value.pending)

        writer.name("adFlash")
        nullableModelFlashAdapter.toJson(writer, value.currentFlash)

        // adFocus here, and adNbImages below, are written with the primitive adapters, matching
        // the non-null checks on read.
        writer.name("adFocus")
        booleanAdapter.toJson(writer, value.focused)

        // lastId is written under "adId", the key fromJson copies into lastId.
        writer.name("adId")
        nullableIntAdapter.toJson(writer, value.lastId)

        writer.name("adIsFollowing")
        nullableBooleanAdapter.toJson(writer, value.currentFollowing)

        writer.name("adNbImages")
        intAdapter.toJson(writer, value.imageTotal)

        writer.name("adOriginalCurrencyCode")
        nullableStringAdapter.toJson(writer, value.currentOriginalCurrencyCode)

        writer.name("adOriginalPrice")
        nullableFloatAdapter.toJson(writer, value.currentOriginalPrice)

        writer.name("adParameters")
        nullableModelPubParamsAdapter.toJson(writer, value.pubParams)

        writer.name("adPartners")
        nullableModelPartnersAdapter.toJson(writer, value.partners)

        writer.name("adPrice")
        nullableFloatAdapter.toJson(writer, value.currentPrice)

        writer.name("adPriceVendor")
        nullableFloatAdapter.toJson(writer, value.currentVendorPrice)

        // relatedClassifieds is stored under the key "adCalmeNo".
        writer.name("adCalmeNo")
        nullableModelRelatedClassifiedsAdapter.toJson(writer, value.relatedClassifieds)

        writer.name("adRental")
        nullableModelRentalAdapter.toJson(writer, value.currentRental)

        writer.name("adRubric")
        nullableModelRubricAdapter.toJson(writer, value.currentRubric)

        writer.name("adSeeOtherAds")
        nullableStringAdapter.toJson(writer, value.currentSeeOtherAds)

        writer.name("adShouldDisplayRefreshImage")
        nullableBooleanAdapter.toJson(writer, value.currentDisplayRefreshImage)

        writer.name("adShouldDisplayUrgentImage")
        nullableBooleanAdapter.toJson(writer, value.currentDisplayUrgentImage)

        writer.name("adThumbnail")
        nullableImageDescriptorAdapter.toJson(writer, value.currentThumbnail)

        writer.name("adTitle")
        nullableStringAdapter.toJson(writer, value.currentTitle)

        // flagged is stored under "adTransportable", the key fromJson reads into it.
        writer.name("adTransportable")
        nullableBooleanAdapter.toJson(writer, value.flagged)

        writer.name("adUrl")
        nullableURLAdapter.toJson(writer, value.currentUrl)

        // Closes the object opened above once every name has been written with its value.
        writer.endObject()
    }

    /**
     * Builds the text "GeneratedJsonAdapter(ModelMyClassifiedDetails)". Its 21 + 24 + 1 characters
     * match the initial capacity of 46 passed to buildString.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ModelMyClassifiedDetails").append(')')
    }
}
