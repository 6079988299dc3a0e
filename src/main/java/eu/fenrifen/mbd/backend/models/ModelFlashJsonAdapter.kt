/*
 * Converts ModelFlash objects to and from JSON by hand with Moshi streaming calls. fromJson reads
 * up to five optional fields into locals, choosing each by the index selectName returns from
 * options. It builds a ModelFlash from four of them and sets endDate afterwards. toJson writes the
 * same five keys back in the same order, with flash_percent taken from flashPercentage.
 */
package eu.fenrifen.mbd.backend.models

import java.util.Date
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelFlashJsonAdapter(moshi: Moshi) : JsonAdapter<ModelFlash>() {

    /**
     * Order matters here: selectName returns 0 for "end_date" up to 4 for "endDate", and the when
     * branches in fromJson map those indexes to fields. Reordering this list without changing the
     * branches mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "end_date", "flash_price", "flash_percent", "average_price", "endDate"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "endDateString")
    /**
     * One adapter serves flash_price, flash_percent and average_price.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "flashPrice")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "endDate")

    override fun fromJson(reader: JsonReader): ModelFlash {
        var endDateString: String? = null
        var flashPrice: Float? = null
        var flashPercent: Float? = null
        var averagePrice: Float? = null
        var endDate: Date? = null
        // Tells an explicit "endDate": null apart from an absent key. The null is applied only
        // when the key appeared.
        var endDateSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> endDateString = nullableStringAdapter.fromJson(reader)
                1 -> flashPrice = nullableFloatAdapter.fromJson(reader)
                2 -> flashPercent = nullableFloatAdapter.fromJson(reader)
                3 -> averagePrice = nullableFloatAdapter.fromJson(reader)
                4 -> {
                    endDate = nullableDateAdapter.fromJson(reader)
                    endDateSet = true
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // fail parsing. A repeated known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = ModelFlash(endDateString, flashPrice, flashPercent, averagePrice)
        // Keep the instance's own endDate unless the JSON contained one
        result.endDate = if (endDateSet) endDate else result.endDate
        return result
    }

    override fun toJson(writer: JsonWriter, value: ModelFlash?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("end_date")
        nullableStringAdapter.toJson(writer, value.endDateString)
        writer.name("flash_price")
        nullableFloatAdapter.toJson(writer, value.flashPrice)
        writer.name("flash_percent")
        nullableFloatAdapter.toJson(writer, value.flashPercentage)
        writer.name("average_price")
        nullableFloatAdapter.toJson(writer, value.averagePrice)
        writer.name("endDate")
        nullableDateAdapter.toJson(writer, value.endDate)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(ModelFlash)": 21 + 10 + 1.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ModelFlash").append(')')
    }
}
