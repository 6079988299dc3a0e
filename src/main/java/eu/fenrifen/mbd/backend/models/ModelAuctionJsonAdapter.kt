/*
 * Converts ModelAuction to and from the backend's JSON object. fromJson collects each recognised
 * member into a nullable local, then builds the auction once the object closes, failing if id,
 * auction_name or auction_type is null or absent. toJson writes all twelve keys in table order
 * using the same per-type adapters, so the output keys match what fromJson expects.
 */
package eu.fenrifen.mbd.backend.models

import eu.fenrifen.core.models.ModelAddress
import java.net.URL
import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModelAuctionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAuction?>() {
    /**
     * The index of each name here is the case number in fromJson's when. For example,
     * "auction_type" selects 8 and is stored in type, and "url_auction" selects 11.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "auction_name", "address",
            "date_start", "date_end", "exhibition_dates", "phone", "fax", "auction_type",
            "reserve_price", "online_auction", "url_auction")
    /**
     * Every delegate adapter is fetched from Moshi once, when this adapter is constructed. A Moshi
     * instance with no adapter for Date, URL, ModelAddress or AuctionType therefore fails at
     * construction rather than on the first parse.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")
    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> =
            moshi.adapter(ModelAddress::class.java, emptySet(), "address")
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "startDate")
    private val nullableModelAuctionExhibitionAdapter: JsonAdapter<ModelAuctionExhibition?> =
            moshi.adapter(ModelAuctionExhibition::class.java, emptySet(), "exhibitionDates")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "phone")
    private val auctionTypeAdapter: JsonAdapter<AuctionType> =
            moshi.adapter(AuctionType::class.java, emptySet(), "type")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReservePrice")
    private val nullableURLAdapter: JsonAdapter<URL?> =
            moshi.adapter(URL::class.java, emptySet(), "url")
    override fun toString(): String = "GeneratedJsonAdapter(ModelAuction)"
    override fun fromJson(reader: JsonReader): ModelAuction {
        var id: Int? = null
        var name: String? = null
        var address: ModelAddress? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var exhibitionDates: ModelAuctionExhibition? = null
        var phone: String? = null
        var fax: String? = null
        var type: AuctionType? = null
        var hasReservePrice: Boolean? = null
        var isOnline: Boolean? = null
        var url: URL? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required member that is present but null fails right here through
                // unexpectedNull, naming both the property and the JSON key. A member that is
                // missing altogether fails later in the constructor call through missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "auction_name", reader)
                // Optional members simply take whatever the adapter returns, null included. If a
                // key repeats, the later value replaces the earlier one.
                2 -> address = nullableModelAddressAdapter.fromJson(reader)
                3 -> startDate = nullableDateAdapter.fromJson(reader)
                4 -> endDate = nullableDateAdapter.fromJson(reader)
                5 -> exhibitionDates = nullableModelAuctionExhibitionAdapter.fromJson(reader)
                6 -> phone = nullableStringAdapter.fromJson(reader)
                7 -> fax = nullableStringAdapter.fromJson(reader)
                8 -> type = auctionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "auction_type", reader)
                9 -> hasReservePrice = nullableBooleanAdapter.fromJson(reader)
                10 -> isOnline = nullableBooleanAdapter.fromJson(reader)
                11 -> url = nullableURLAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after endObject, so a missing id, name or type is reported after the
        // whole object has been consumed. For example, JSON holding only {"id":3} reaches
        // missingProperty for "name".
        return ModelAuction(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name",
                        "auction_name", reader),
                address = address,
                startDate = startDate,
                endDate = endDate,
                exhibitionDates = exhibitionDates,
                phone = phone,
                fax = fax,
                type = type ?: throw Util.missingProperty("type", "auction_type", reader),
                hasReservePrice = hasReservePrice,
                isOnline = isOnline,
                url = url
        )
    }

    /**
     * Null optional members are still passed to the writer with their names. Whether they appear
     * in the output follows the JsonWriter's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ModelAuction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("auction_name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value_.address)
        writer.name("date_start")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("date_end")
        nullableDateAdapter.toJson(writer, value_.endDate)
        writer.name("exhibition_dates")
        nullableModelAuctionExhibitionAdapter.toJson(writer, value_.exhibitionDates)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("fax")
        nullableStringAdapter.toJson(writer, value_.fax)
        writer.name("auction_type")
        auctionTypeAdapter.toJson(writer, value_.type)
        writer.name("reserve_price")
        nullableBooleanAdapter.toJson(writer, value_.hasReservePrice)
        writer.name("online_auction")
        nullableBooleanAdapter.toJson(writer, value_.isOnline)
        writer.name("url_auction")
        nullableURLAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
