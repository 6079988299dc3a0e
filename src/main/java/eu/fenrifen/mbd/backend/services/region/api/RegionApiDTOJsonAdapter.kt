/*
 * Builds a RegionApiDTO from a JSON object. It collects title and value in locals while walking
 * the keys in any order, then builds the DTO once the object ends. Both keys are strings and both
 * are required.
 */
package eu.fenrifen.mbd.backend.services.region.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Reads and writes [RegionApiDTO] as {"title": ..., "value": ...}. */
public class RegionApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<RegionApiDTO>() {
    /**
     * The position of each name here is its branch number in the when of fromJson: 0 for title, 1
     * for value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "title")

    public override fun fromJson(reader: JsonReader): RegionApiDTO {
        var title: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than title and value are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null fails here as unexpected; a key that never appears fails after the
                // loop as missing.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
            }
        }
        reader.endObject()
        return RegionApiDTO(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RegionApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(RegionApiDTO)"
}
