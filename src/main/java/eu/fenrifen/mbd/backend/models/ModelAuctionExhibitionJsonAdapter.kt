/*
 * Converts ModelAuctionExhibition to and from a JSON object with optional "start" and "end" string
 * members. Reading walks the object key by key and matches each name against a fixed options
 * table. Writing always emits both keys in the same order, so its output reads back unchanged.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ModelAuctionExhibitionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAuctionExhibition?>() {
    /**
     * selectName returns the position in this table: "start" gives 0, "end" gives 1, and any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "start")
    override fun toString(): String = "GeneratedJsonAdapter(ModelAuctionExhibition)"
    override fun fromJson(reader: JsonReader): ModelAuctionExhibition {
        var start: String? = null
        var end: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value. An absent key and an explicit JSON
                // null both leave the field null, so the two cases cannot be told apart after
                // parsing.
                0 -> start = nullableStringAdapter.fromJson(reader)
                1 -> end = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelAuctionExhibition(
                start = start,
                end = end
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelAuctionExhibition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        nullableStringAdapter.toJson(writer, value_.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}
