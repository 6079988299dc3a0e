/*
 * Reads and writes the JSON object for an insertion price list response, mapping eight keys to the
 * properties of GetInsertionPriceListResponseDto. fromJson fills one local per key as it walks the
 * object, then builds the DTO once the object is closed. Only has_non_free_price is required;
 * every other key may be absent or null, and in either case its property ends up null. toJson
 * writes all eight keys in a fixed order. Nested objects and lists go to adapters obtained from
 * Moshi once at construction, and several of these adapters serve more than one key.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

class GetInsertionPriceListResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInsertionPriceListResponseDto>() {
    /**
     * selectName returns each name's position in this list, so the branches 0 to 7 in fromJson
     * must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("has_non_free_price",
        "title_price_list", "prices", "renew_prices", "prices_message", "sub_sentences",
        "commercial_message", "bundle_lbc_single_ad")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "hasNonFreePrice")
    /**
     * One adapter serves title_price_list, prices_message and commercial_message, since all three
     * hold a HelperParameterApiDTO.
     */
    private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
        moshi.adapter(HelperParameterApiDTO::class.java, emptySet(),
        "titleParameter")
    /**
     * Builds the type List<List<HelperParameterApiDTO>> so that Moshi decodes a JSON array of
     * arrays; it is used for both prices and renew_prices.
     */
    private val nullableListOfListOfHelperParameterApiDTOAdapter: JsonAdapter<List<List<HelperParameterApiDTO>>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        Types.newParameterizedType(List::class.java, HelperParameterApiDTO::class.java)),
        emptySet(), "prices")
    /**
     * Decodes the sub_sentences object, whose renew and renewPrice parts toPresentation later
     * converts.
     */
    private val nullableGetInsertionPriceListSubSentencesResponseDtoAdapter: JsonAdapter<GetInsertionPriceListSubSentencesResponseDto?> =
        moshi.adapter(GetInsertionPriceListSubSentencesResponseDto::class.java, emptySet(),
        "subSentences")
    /**
     * Decodes bundle_lbc_single_ad, whose text and picture parts toPresentation converts
     * separately.
     */
    private val nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter: JsonAdapter<GetInsertionPriceListBundleLbcSingleAdResponseDto?> =
        moshi.adapter(GetInsertionPriceListBundleLbcSingleAdResponseDto::class.java, emptySet(),
        "bundleLbcSingleAdParameter")

    override fun fromJson(reader: JsonReader): GetInsertionPriceListResponseDto {
        var hasNonFreePrice: Boolean? = null
        var titleParameter: HelperParameterApiDTO? = null
        var prices: List<List<HelperParameterApiDTO>>? = null
        var renewPrices: List<List<HelperParameterApiDTO>>? = null
        var pricesMessageComponent: HelperParameterApiDTO? = null
        var subSentences: GetInsertionPriceListSubSentencesResponseDto? = null
        var commercialMessageParameter: HelperParameterApiDTO? = null
        var bundleLbcSingleAdParameter: GetInsertionPriceListBundleLbcSingleAdResponseDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped together with their value; if a key repeats,
            // the later value replaces the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for has_non_free_price throws unexpectedNull, unlike the
                // optional keys below, which keep a null as it is.
                0 -> hasNonFreePrice = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasNonFreePrice", "has_non_free_price",
                    reader)
                1 -> titleParameter = this.nullableHelperParameterApiDTOAdapter.fromJson(reader)
                2 -> prices = this.nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)
                3 -> renewPrices =
                    this.nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)
                4 -> pricesMessageComponent =
                    this.nullableHelperParameterApiDTOAdapter.fromJson(reader)
                5 -> subSentences =
                    this.nullableGetInsertionPriceListSubSentencesResponseDtoAdapter
                    .fromJson(reader)
                6 -> commercialMessageParameter =
                    this.nullableHelperParameterApiDTOAdapter.fromJson(reader)
                7 ->
                    bundleLbcSingleAdParameter =
                    this.nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter
                    .fromJson(reader)
            }
        }
        reader.endObject()
        // A missing has_non_free_price is detected only here, after the whole object is read; for
        // the other keys, an absent key and a null value give the same null property.
        return GetInsertionPriceListResponseDto(
            hasNonFreePrice = hasNonFreePrice ?: throw
                    Util.missingProperty("hasNonFreePrice", "has_non_free_price", reader),
            titleParameter = titleParameter,
            prices = prices,
            renewPrices = renewPrices,
            pricesMessageComponent = pricesMessageComponent,
            subSentences = subSentences,
            commercialMessageParameter = commercialMessageParameter,
            bundleLbcSingleAdParameter = bundleLbcSingleAdParameter
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetInsertionPriceListResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still passed to their adapters; whether they appear as null or are
        // left out depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("has_non_free_price")
        this.booleanAdapter.toJson(writer, value_.hasNonFreePrice)
        writer.name("title_price_list")
        this.nullableHelperParameterApiDTOAdapter.toJson(writer, value_.titleParameter)
        writer.name("prices")
        this.nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, value_.prices)
        writer.name("renew_prices")
        this.nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, value_.renewPrices)
        writer.name("prices_message")
        this.nullableHelperParameterApiDTOAdapter.toJson(writer, value_.pricesMessageComponent)
        writer.name("sub_sentences")
        this.nullableGetInsertionPriceListSubSentencesResponseDtoAdapter.toJson(writer,
            value_.subSentences)
        writer.name("commercial_message")
        this.nullableHelperParameterApiDTOAdapter.toJson(writer, value_.commercialMessageParameter)
        writer.name("bundle_lbc_single_ad")
        this.nullableGetInsertionPriceListBundleLbcSingleAdResponseDtoAdapter.toJson(writer,
            value_.bundleLbcSingleAdParameter)
        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(54)
            .append("GeneratedJsonAdapter(")
            .append("GetInsertionPriceListResponseDto")
            .append(')')
            .toString())
    }
}
