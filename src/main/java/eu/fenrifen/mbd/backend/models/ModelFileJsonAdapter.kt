/*
 * Converts ModelFile to and from a JSON object with two required string keys, title and link.
 * fromJson gathers them in any order, skips unknown keys and throws if either is absent or null.
 * toJson writes title and then link.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelFileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelFile>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "link")

    /**
     * One String adapter serves both title and link.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    override fun fromJson(reader: JsonReader): ModelFile {
        var title: String? = null
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // A repeated key overwrites the earlier value. A JSON null is rejected at once
                // rather than at construction.
                1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"title":"a"}, this reaches link, finds it null and throws missingProperty naming
        // link.
        return ModelFile(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            link = link ?: throw Util.missingProperty("link", "link", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelFile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.endObject()
    }

    /**
     * The capacity 31 is 21 for GeneratedJsonAdapter(, plus 9 for ModelFile, plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("ModelFile").append(')')
        }
}
